/*
 * Paints a level as two sine waves, each filled from a water line down to the bottom. progress
 * sets the line, the colour pair comes from XML attributes or setBillColor, and yZoom sets the
 * amplitude. Each setter calls invalidate so that onDraw repaints with the new values.
 */
package com.cy.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.BribeNo.battery.R;

/**
 * Shows a battery level as a filled wave: two waves, the lower one behind, rise with the
 * percent.
 */
public class WaveView extends View {
	/**
	 * Above and below wave colours for the low, middle and high levels of setBillColor.
	 */
	private static final int[][] BILL_COLORS = {
			{ R.color.billow_above_red, R.color.billow_blow_red },
			{ R.color.billow_above_yellow, R.color.billow_blow_yellow },
			{ R.color.billow_above_green, R.color.billow_blow_green } };

	private int aboveColor;
	private int blowColor;
	private int progress;
	private int yZoom = 8;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WaveView);
		aboveColor = ta.getColor(R.styleable.WaveView_above_wave_color, getResources().getColor(BILL_COLORS[2][0]));
		blowColor = ta.getColor(R.styleable.WaveView_blow_wave_color, getResources().getColor(BILL_COLORS[2][1]));
		progress = ta.getInt(R.styleable.WaveView_progress, 0);
		ta.recycle();
	}

	public void setProgress(int percent) {
		// Clamped into 0..100, e.g. 130 becomes 100 and -5 becomes 0, so the water line stays
		// inside the view.
		progress = Math.max(0, Math.min(100, percent));
		invalidate();
	}

	/**
	 * 0 low, 1 middle, 2 high.
	 */
	public void setBillColor(int level) {
		// level indexes BILL_COLORS directly, so only 0, 1 and 2 are accepted.
		aboveColor = getResources().getColor(BILL_COLORS[level][0]);
		blowColor = getResources().getColor(BILL_COLORS[level][1]);
		invalidate();
	}

	/**
	 * Wave height in pixels.
	 */
	public void setYZoom(int zoom) {
		yZoom = zoom;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Distance of the water line from the top: at 76 percent on a 200-pixel view it is
		// 200*24/100 = 48.
		float level = getHeight() * (100 - progress) / 100f;
		// The back wave is drawn first, half a period out of step, so the front wave paints over
		// it and their crests alternate.
		drawWave(canvas, blowColor, level, (float) Math.PI);
		drawWave(canvas, aboveColor, level, 0);
	}

	private void drawWave(Canvas canvas, int color, float level, float phase) {
		int w = getWidth();
		int h = getHeight();
		path.reset();
		path.moveTo(0, h);
		for (int x = 0; x <= w; x += 4) {
			// x/w spans one full period across the width; max(w,1) avoids dividing by zero before
			// layout.
			path.lineTo(x, level + yZoom * (float) Math.sin(2 * Math.PI * x / Math.max(w, 1) + phase));
		}
		path.lineTo(w, h);
		path.close();
		paint.setColor(color);
		canvas.drawPath(path, paint);
	}
}
