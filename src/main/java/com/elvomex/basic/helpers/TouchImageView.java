/*
 * Keeps one Matrix as the image transform. fit() resets it to scale the drawable, centered, into
 * the view and sets zoom back to 1. Pinch gestures post-scale it around the gesture's focus, with
 * the total zoom clamped between 1 and maxZoom, and single-pointer moves post-translate it. fit
 * runs after every new drawable and every size change, so either one discards any zoom and pan.
 */
package com.elvomex.basic.helpers;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that shows its image fitted to the view, zooms with a pinch, between the fitted size
 * and the maximum zoom, and pans with a drag.
 */
public class TouchImageView extends ImageView
{
	private final Matrix matrix = new Matrix();
	private final PointF last = new PointF();
	private final ScaleGestureDetector detector;
	private float maxZoom = 3f;
	/**
	 * Zoom relative to the fitted size, not to the drawable's pixels; 1 means fitted.
	 */
	private float zoom = 1f;

	public TouchImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
		{
			@Override
			public boolean onScale(ScaleGestureDetector d)
			{
				// Clamps the target zoom, then turns it back into a step factor: with zoom 2.5,
				// maxZoom 3 and a gesture factor of 1.5, the target 3.75 clamps to 3, so factor is
				// 1.2 and zoom becomes 3.
				float factor = Math.max(1f, Math.min(maxZoom, zoom * d.getScaleFactor())) / zoom;
				zoom *= factor;
				matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private void fit()
	{
		Drawable d = getDrawable();
		// Width 0 means the view is not yet laid out; onSizeChanged calls fit again once it has a
		// size.
		if (d == null || getWidth() == 0)
			return;
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		zoom = 1f;
		setImageMatrix(matrix);
	}

	/**
	 * Applies from the next pinch step on; the current zoom is not re-clamped.
	 */
	public void setMaxZoom(float maxZoom)
	{
		this.maxZoom = maxZoom;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		detector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !detector.isInProgress())
		{
			// Moves by the distance since the previous event. last is updated on every event, the
			// down included, so a drag starts from its first touch point; moves during a pinch are
			// left to the scale detector.
			matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
			setImageMatrix(matrix);
		}
		last.set(event.getX(), event.getY());
		return true;
	}
}
