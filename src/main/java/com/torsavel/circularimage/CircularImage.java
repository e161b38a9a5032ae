/*
 * Clips the image to a circle centred in the view, with a radius of half the shorter side, and
 * then lets ImageView draw as usual inside that clip.
 */
package com.torsavel.circularimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cut to the largest circle that fits the view.
 */
public class CircularImage extends ImageView {
	private final Path mCircle = new Path();

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// One Path is reset and reused on each draw; a 200x100 view gives centre (100, 50) and
		// radius 50. save and restore keep the clip from reaching later drawing on the canvas.
		mCircle.reset();
		mCircle.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mCircle);
		super.onDraw(canvas);
		canvas.restore();
	}
}
