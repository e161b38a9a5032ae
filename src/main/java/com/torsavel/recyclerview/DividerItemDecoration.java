package com.torsavel.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/** SKELETON: to be filled (issue 7). */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
	public DividerItemDecoration(Context context, int orientation) {
	}
}
