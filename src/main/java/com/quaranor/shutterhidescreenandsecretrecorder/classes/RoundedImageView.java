/*
 * Clips the canvas to a rounded rectangle before ImageView draws, so the image shows rounded
 * corners; the constructors pass straight through, for use from code or layouts.
 */
package com.quaranor.shutterhidescreenandsecretrecorder.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path clipPath = new Path();
		RectF rectf = new RectF(0.0f, 0.0f, getWidth(), getHeight());
		// Rebuilt each draw from the current size, with a 25-pixel corner radius.
		clipPath.addRoundRect(rectf,25.0f,25.0f, Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}
