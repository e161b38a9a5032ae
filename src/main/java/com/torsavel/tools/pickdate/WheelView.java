package com.torsavel.tools.pickdate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** SKELETON: to be filled (issue 6). */
public class WheelView extends View {
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
