/*
 * Clips the image to a rounded rectangle that fills the view. A white rounded shape is drawn into
 * one offscreen layer, and the image is drawn into a second layer whose paint uses SRC_IN, so that
 * when the second layer is restored, only pixels over the white shape remain.
 */
package com.gartenix.Quick.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

//圆角的ImageView
public class RoundImageView extends ImageView {

	private final RectF bounds = new RectF();
	/**
	 * In pixels: initPaints turns the default 6 into 6dp, while setRectAdius stores its argument
	 * as pixels with no density scaling.
	 */
	private float cornerRadius = 6;
	private final Paint imagePaint = new Paint();
	private final Paint maskPaint = new Paint();

	public RoundImageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initPaints();
	}

	public RoundImageView(Context context) {
		super(context);
		initPaints();
	}

	private void initPaints() {
		imagePaint.setAntiAlias(true);
		imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		maskPaint.setAntiAlias(true);
		maskPaint.setColor(0xFFFFFFFF);

		float density = getResources().getDisplayMetrics().density;
		cornerRadius = cornerRadius * density;
	}

	public void setRectAdius(float radius) {
		this.cornerRadius = radius;
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int w = getWidth();
		int h = getHeight();
		// These bounds are used for both layers and for the rounded shape.
		bounds.set(0, 0, w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			
			// 防止XFER模式作用到整个画布
			int saveCount = canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
			canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, maskPaint);
	
			// 图片以SRC_IN模式绘制到圆角区域内
			saveCount = canvas.saveLayer(bounds, imagePaint, Canvas.ALL_SAVE_FLAG);
			super.onDraw(canvas);
			canvas.restore();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
