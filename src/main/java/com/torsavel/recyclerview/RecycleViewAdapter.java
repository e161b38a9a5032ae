package com.torsavel.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** SKELETON: to be filled (issue 7). */
public class RecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final Context mContext;
	private List<String> mDatas;
	private OnItemClickLitener mOnItemClickLitener;

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	public RecycleViewAdapter(Context context, List<String> datas) {
		mContext = context;
		mDatas = datas;
	}

	public void setData(List<String> datas) {
		mDatas = datas;
	}

	public void setOnItemClickLitener(OnItemClickLitener l) {
		mOnItemClickLitener = l;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RecyclerView.ViewHolder(new TextView(mContext)) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}
}
