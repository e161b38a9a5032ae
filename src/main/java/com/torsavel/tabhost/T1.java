/*
 * Shows a numbered list in a LoadMoreRecyclerView inside a SwipeRefreshLayout and serves as that
 * view's MyRecyclerListener. mDatas is the one list shared with the adapter and is rebuilt in
 * place. A swipe refresh resets it to fourteen entries after 3 s. Load-more grows it by four after
 * 3 s and then calls stopLoadMore. stopLoading discards a pending load.
 */
package com.torsavel.tabhost;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.torsavel.main.R;
import com.torsavel.recyclerview.DividerItemDecoration;
import com.torsavel.recyclerview.LoadMoreRecyclerView;
import com.torsavel.recyclerview.RecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class T1 extends Activity implements LoadMoreRecyclerView.MyRecyclerListener{
	private LoadMoreRecyclerView mRecyclerView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private RecycleViewAdapter mRecycleViewAdapter;
	private List<String> mDatas;
	// 加载更多的延时任务，下拉取消时移除
	private Handler mLoadHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recyclerview);
		
		initViewBind();
		initViewData();
		initListener();
	}
	private void initViewBind() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.recyclerview_swiperefresh);
		mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recyclerview_loadmore);
	}

	/* 构建数据 */
	private void initViewData() {
		// This list has to exist before initData clears it.
		mDatas = new ArrayList<String>();

		initData();

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

		mRecyclerView.setLayoutManager(linearLayoutManager);
		// The view reads this same manager in its touch and scroll code, so it must receive it
		// here.
		mRecyclerView.initLinearLayoutManagere(linearLayoutManager);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
				LinearLayoutManager.VERTICAL));
		// The adapter gets mDatas; the later setData calls hand back that same list.
		mRecyclerView.setAdapter(mRecycleViewAdapter = new RecycleViewAdapter(
				this, mDatas));
	}

	/* 注册监听 */
	private void initListener() {
		mRecyclerView
				.addOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrolled(RecyclerView recyclerView, int dx,
							int dy) {
						super.onScrolled(recyclerView, dx, dy);

					}

					@Override
					public void onScrollStateChanged(
							RecyclerView recyclerView, int newState) {
						super.onScrollStateChanged(recyclerView, newState);
					}
				});

		mRecycleViewAdapter
				.setOnItemClickLitener(new RecycleViewAdapter.OnItemClickLitener() {
					@Override
					public void onItemLongClick(View view, int position) {
						Toast.makeText(T1.this,
								position + "-long click", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onItemClick(View view, int position) {

						Toast.makeText(T1.this,
								position + "-click", Toast.LENGTH_SHORT).show();
					}
				});
		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						Toast.makeText(T1.this, "refresh",
								Toast.LENGTH_SHORT).show();
						// The runnable runs after 3000 ms. It refills only if the spinner is still
						// active, but it always notifies the adapter and stops the spinner.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mSwipeRefreshLayout.isRefreshing()) {
									mRecycleViewAdapter
											.setData(initData());
								}

								mRecycleViewAdapter.notifyDataSetChanged();
								mSwipeRefreshLayout
										.setRefreshing(false);
							}
						}, 3000);
					}
				});
	}

	/**
	 * Resets the list to "1" through "14", since the loop stops before 15.
	 */
	protected List<String> initData() {
		mDatas.clear();
		for (int i = 1; i < 15; i++) {
			mDatas.add("" + i);
		}
		return mDatas;
	}

	/**
	 * Rebuilds the list as "1" up to beforeSize + 4; from 14 entries it goes to "1".."18".
	 */
	protected List<String> getInitDataRefresh() {
		int beforeSize = mDatas.size();
		mDatas.clear();
		for (int i = 1; i < beforeSize + 5; i++) {
			mDatas.add("" + i);
		}
		return mDatas;
	}

	@Override
	public void onLoadMore() {
		// Posting on mLoadHandler lets stopLoading remove this task.
		mLoadHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mRecycleViewAdapter.setData(getInitDataRefresh());
				mRecycleViewAdapter.notifyDataSetChanged();
				// Tells the view the load finished, so its footer leaves the loading state.
				mRecyclerView.stopLoadMore();
			}
		}, 3000);
	}

	@Override
	public void stopLoading() {
		// Called by the view when the user drags down during a load: the pending load is dropped.
		mLoadHandler.removeCallbacksAndMessages(null);
		Toast.makeText(this, "stop loading", Toast.LENGTH_SHORT).show();
	}
}
