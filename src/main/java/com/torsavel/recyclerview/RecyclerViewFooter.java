package com.torsavel.recyclerview;

import android.content.Context;
import android.widget.LinearLayout;

/** SKELETON: to be filled (issue 7). */
public class RecyclerViewFooter extends LinearLayout {
	public static int STATE_CURRENT = 0;

	public RecyclerViewFooter(Context context) {
		super(context);
	}

	public void setState(int state) {
		STATE_CURRENT = state;
	}

	public void show() {
	}

	public void hide() {
	}

	public int getBottomMargin() {
		return 0;
	}

	public void setBottomMargin(int height) {
	}
}
