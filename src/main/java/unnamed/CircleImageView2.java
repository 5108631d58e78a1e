/*
 * Draws the view's normal content clipped to a circle with a white rim. A white disc is painted
 * into an offscreen layer. The usual drawing goes into a second layer that is merged with SRC_IN,
 * so only pixels over the disc survive. Two stroke circles then form the rim. The layer bounds are
 * set in onLayout, so drawing relies on layout having run.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView2 extends ImageView {

	private final RectF rect = new RectF();
	private final Paint maskPaint = new Paint();
	private final Paint fillPaint = new Paint();
	private final Paint borderPaint = new Paint();

	public CircleImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public CircleImageView2(Context context) {
		super(context);
		initPaints();
	}

	private void initPaints() {
		// Keeps only the image pixels inside the circle
		maskPaint.setAntiAlias(true);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Fill of the circle shape
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(0xFFFFFFFF);
		// Border
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(0xFFFFFFFF);
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	public void setRectAdius(float rectAdius) {
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int w = getWidth();
		int h = getHeight();
		rect.set(0, 0, w, h);

	}

	@Override
	public void draw(Canvas canvas) {

		try {
			// layer for the circle shape
			canvas.saveLayer(rect, fillPaint, Canvas.ALL_SAVE_FLAG);
			// draw the circle
			canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, getWidth() >> 1,
					fillPaint);

			// image clipped to the circle
			canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
			// Restoring the inner layer applies SRC_IN: image pixels stay only where the disc was
			// drawn, so the corners of a square image vanish.
			super.draw(canvas);
			canvas.restore();

			// draw circle border

			canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, getWidth() >> 1,
					borderPaint);
			// A second ring one pixel smaller thickens the hairline rim; with a 100-pixel width
			// the rings have radii 50 and 49.
			canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, (getWidth() >> 1) - 1,
					borderPaint);
		} catch (Exception e) {
           e.printStackTrace();
		}
	}
}
