/*
 * Draws a QR scanning overlay: a dimmed mask around a centred square frame, L-shaped corner marks,
 * a line of hint text below the frame and a scan line that slides down inside it. onMeasure
 * computes the frame, the four masks and the scan line's starting bounds from the measured size.
 * onDraw reads those and advances scanRect on each pass, then schedules its own redraw of the
 * frame area, so the animation keeps running while the view draws.
 */
package com.gartenix.Quick.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.gartenix.Quick.R;

//二维码扫描相关类
public class QRView extends View {

	/**
	 * Milliseconds between animation frames, passed to postInvalidateDelayed.
	 */
	private final static long refreshDelay = 30;

	private int cornerLength; // 四角显示的长度
	/**
	 * Raw pixels, not scaled by density, unlike cornerLength.
	 */
	private final static int cornerThickness = 10; // 四角的高度

	/**
	 * Static, so it is shared by every instance; textSize and textOffset are dp values multiplied
	 * by it when drawing.
	 */
	private static float density;

	private final static int textSize = 16;
	private final static int textOffset = 30;

	private Paint maskPaint;
	private Paint cornerPaint;

	private Drawable scanLine;

	private int viewHeight;
	private int viewWidth;
	/**
	 * Height in pixels of the scan line's bounds; each frame moves the line by half of it.
	 */
	private int scanLineHeight;

	private Context context;

	/**
	 * 四周遮罩的Rect
	 */
	private Rect topMask = new Rect();
	private Rect bottomMask = new Rect();
	private Rect rightMask = new Rect();
	private Rect leftMask = new Rect();

	private Rect frameRect = new Rect();
	private Rect scanRect = new Rect();

	public QRView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public QRView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawRect(leftMask, maskPaint);
		canvas.drawRect(topMask, maskPaint);
		canvas.drawRect(rightMask, maskPaint);
		canvas.drawRect(bottomMask, maskPaint);

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// The same Paint is later switched to white with alpha 0x70 for the text, so the corner
		// colour must be set again each frame; setColor also replaces that alpha.
		cornerPaint.setColor(context.getResources().getColor(R.color.qr_color));

		// Each corner is an L made of a cornerLength by cornerThickness bar and a cornerThickness
		// by cornerLength bar, drawn inside the frame.
		canvas.drawRect(frameRect.left, frameRect.top, frameRect.left
				+ cornerLength, frameRect.top + cornerThickness, cornerPaint);
		canvas.drawRect(frameRect.left, frameRect.top, frameRect.left
				+ cornerThickness, frameRect.top + cornerLength, cornerPaint);
		canvas.drawRect(frameRect.right - cornerLength, frameRect.top,
				frameRect.right, frameRect.top + cornerThickness, cornerPaint);
		canvas.drawRect(frameRect.right - cornerThickness, frameRect.top,
				frameRect.right, frameRect.top + cornerLength, cornerPaint);
		canvas.drawRect(frameRect.left, frameRect.bottom - cornerThickness,
				frameRect.left + cornerLength, frameRect.bottom, cornerPaint);
		canvas.drawRect(frameRect.left, frameRect.bottom - cornerLength,
				frameRect.left + cornerThickness, frameRect.bottom, cornerPaint);
		canvas.drawRect(frameRect.right - cornerLength, frameRect.bottom
				- cornerThickness, frameRect.right, frameRect.bottom,
				cornerPaint);
		canvas.drawRect(frameRect.right - cornerThickness, frameRect.bottom
				- cornerLength, frameRect.right, frameRect.bottom, cornerPaint);

		cornerPaint.setColor(Color.WHITE);
		cornerPaint.setTextSize(textSize * density);
		cornerPaint.setAlpha(0x70);
		cornerPaint.setTypeface(Typeface.create("System", Typeface.BOLD));
		cornerPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(getResources().getString(R.string.scan_text), width / 2, frameRect.bottom
				+ textOffset * density, cornerPaint);

		// Bounds are set before the step, so the line is drawn at its previous position. With
		// scanLineHeight 30 it drops 15 px per frame, and once its bottom reaches the frame bottom
		// it jumps back to the top.
		if (scanRect.bottom < frameRect.bottom) {
			scanLine.setBounds(scanRect);
			scanRect.top = scanRect.top + scanLineHeight / 2;
			scanRect.bottom = scanRect.bottom + scanLineHeight / 2;
		} else {
			scanRect.set(frameRect);
			scanRect.bottom = scanRect.top + scanLineHeight;
			scanLine.setBounds(scanRect);
		}
		scanLine.draw(canvas);
		
		postInvalidateDelayed(refreshDelay, frameRect.left, frameRect.top,
				frameRect.right, frameRect.bottom);
	}

	private void init(Context context) {

		cornerPaint = new Paint();

		density = context.getResources().getDisplayMetrics().density;
		// 四角长度为20dp
		cornerLength = (int) (20 * density);

		int maskColor = context.getResources().getColor(R.color.finder_mask);
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskPaint.setColor(maskColor);

		scanLine = context.getResources().getDrawable(R.drawable.qr_img_line);
		scanLineHeight = 30;
	}

	/**
	 * 根据预览图的大小去转换扫描的Rect
	 * 
	 * @param previewWidth
	 * @param previewHeight
	 */
	public Rect getScaledFrame(int previewWidth, int previewHeight) {
		// Needs onMeasure to have set viewHeight. Only top and bottom are scaled: a 1920 px view
		// and a 1080 px preview give scale 0.5625, so a frame from 640 to 1280 becomes 360 to 720.
		Rect scaledRect = new Rect();
		scaledRect.left = this.frameRect.left;
		scaledRect.right = this.frameRect.right;
		float scale = (float) previewHeight / this.viewHeight;
		scaledRect.top = (int) (this.frameRect.top * scale);
		scaledRect.bottom = (int) (this.frameRect.bottom * scale);
		return scaledRect;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		// The frame is a centred square, half the width plus 100 px: a 1080 by 1920 view gives
		// size 640 and left 220, top 640, right 860, bottom 1280.
		int size = viewWidth/2+100;
		frameRect.set((viewWidth-size)/2, (viewHeight-size)/2, (viewWidth-size)/2+size, size+(viewHeight-size)/2);
		scanRect.set(frameRect);
		scanRect.bottom = scanRect.top + scanLineHeight;

		// The masks cover everything outside the frame without overlap: top and bottom span the
		// full width, while left and right span only the frame's rows.
		leftMask.set(0, frameRect.top, frameRect.left, frameRect.bottom);
		topMask.set(0, 0, viewWidth, frameRect.top);
		rightMask.set(frameRect.right, frameRect.top, viewWidth, frameRect.bottom);
		bottomMask.set(0, frameRect.bottom, viewWidth, viewHeight);
	}	
}
