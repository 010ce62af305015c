/*
 * Turns a view about its vertical centre line over 700 ms. The first half turns fromView to
 * edge-on, and the second half shows toView turning from edge-on to flat. In the forward
 * direction, time 0.75 gives 135 degrees, minus 180 gives -45, negated gives 45. reverse swaps the
 * views and the turning direction and must be called before the animation starts.
 */
package com.brasatia.tudien_persian_english.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** 3-D card flip from fromView to toView; the views swap visibility at the half-way point. */
public class FlipAnimation extends Animation {
	private Camera camera;
	private View fromView, toView;
	private float centerX, centerY;
	private boolean forward = true;

	public FlipAnimation(View fromView, View toView) {
		this.fromView = fromView;
		this.toView = toView;
		setDuration(700);
		setFillAfter(false);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	public void reverse() {
		forward = false;
		View temp = toView;
		toView = fromView;
		fromView = temp;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The centre can be known only here, once the size is given.
		centerX = width / 2f;
		centerY = height / 2f;
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = 180f * interpolatedTime;
		// past the edge-on point the hidden side is shown, turned the rest of the way
		if (interpolatedTime >= 0.5f) {
			degrees -= 180f;
			fromView.setVisibility(View.GONE);
			toView.setVisibility(View.VISIBLE);
		}
		if (forward)
			degrees = -degrees;
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving to the centre and back makes the turn pivot on the centre instead of the top-left
		// corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
