/*
 * Draws the drawable passed to initialize, centred in the view at the bezel size kept in
 * CommonSharedData and turned about the view's centre by the shared bearing. It draws nothing
 * until initialize has run, and each redraw reads the current bearing.
 */
package com.seldarel.androdev.compass.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.seldarel.androdev.compass.data.CommonSharedData;

/**
 * Draws the theme's compass rose at the bezel's size, turned by the bearing so that its north
 * points to north.
 */
public class CompassView extends View {

	private Drawable rose;

	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(Context context, int roseId) {
		rose = context.getResources().getDrawable(roseId);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Before initialize sets a drawable, onDraw leaves the view empty.
		if (rose == null) {
			return;
		}
		int w = CommonSharedData.getBezelWidth();
		int h = CommonSharedData.getBezelHeight();
		// This centres the rose: a view 400 wide with a bezel 300 wide gives left 50.
		int left = (getWidth() - w) / 2;
		int top = (getHeight() - h) / 2;
		canvas.save();
		// The angle is negated, so a bearing of 90 turns the rose 90 degrees anticlockwise and its
		// north points left.
		canvas.rotate(-CommonSharedData.getBearing(), getWidth() / 2f, getHeight() / 2f);
		rose.setBounds(left, top, left + w, top + h);
		rose.draw(canvas);
		// Restoring undoes the rotation, so later drawing on this canvas is not turned.
		canvas.restore();
	}
}
