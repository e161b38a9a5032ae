/*
 * Shows one text row per string in mDatas and one extra footer after them. getItemViewType marks
 * the position just past the data as the footer. onCreateViewHolder builds a RecyclerViewFooter
 * for that position and inflates item_recyclerview for the rest. onBindViewHolder fills and wires
 * only data rows, sending clicks to the listener when one is set.
 */
package com.torsavel.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsavel.main.R;

import java.util.List;

/**
 * 列表适配器：每个数据一行，最后一项是加载更多的底部
 */
public class RecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_FOOTER = 1;
	private Context mContext;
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

	/**
	 * Only the list reference is swapped; no change notification is sent from here.
	 */
	public void setData(List<String> datas) {
		mDatas = datas;
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	@Override
	public int getItemViewType(int position) {
		// With three strings, positions 0 to 2 are items and position 3 is the footer; an empty
		// list shows the footer alone.
		return position == mDatas.size() ? TYPE_FOOTER : TYPE_ITEM;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		if (viewType == TYPE_FOOTER) {
			view = new RecyclerViewFooter(mContext);
			view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview, parent, false);
		}
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == TYPE_FOOTER) {
			return;
		}
		((TextView) holder.itemView.findViewById(R.id.id_num)).setText(mDatas.get(position));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickLitener != null) {
					// The position is read when the click happens, so it follows rows that have
					// moved since binding.
					mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
				}
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mOnItemClickLitener != null) {
					mOnItemClickLitener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
				}
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
	}

	/**
	 * 底部第一次显示时打开它的点击加载（LoadMoreRecyclerView 只能给已显示的底部设监听）
	 */
	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		// Footers that already have a click listener are skipped. The footer's parent is cast to
		// LoadMoreRecyclerView, so this adapter needs that view as its host.
		if (holder.itemView instanceof RecyclerViewFooter && !holder.itemView.hasOnClickListeners()) {
			((LoadMoreRecyclerView) holder.itemView.getParent()).setPullLoadEnable(true);
		}
	}

	@Override
	public int getItemCount() {
		return mDatas.size() + 1;
	}
}
