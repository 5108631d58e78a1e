/*
 * Animated radar on a SurfaceView. On the first measure it loads four asset images, scales them so
 * the line image spans the view width, and registers for surface callbacks. Each drawFrame locks
 * the surface, advances the sweep angle while running is set, draws the rotating sweep, the line
 * image and the center button, then posts the frame. start queues the RadarFrameRunnable loop on
 * this view's handler and arms the parent handler's delayed message; cancelFrames ends the loop.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class RadarView extends SurfaceView implements SurfaceHolder.Callback {

    private Context context;
    private Bitmap lineBitmap;
    private Bitmap centerNormalBitmap;
    private Bitmap centerSelectedBitmap;
    private Paint paint;
    private Canvas canvas;
    private static final int TIMEOUT_MS = 10000;
    private SurfaceHolder holder;
    private Bitmap sweepBitmap;
    private float scale = 1.0F;
    private float centerX;
    private float centerY;
    private int angle = 0;
    public ScanTimer timer;
    private Handler parentHandler;
    private Matrix rotationMatrix = new Matrix();
    private int width;
    private int measureSpec;
    private float offsetY = 0;
    /**
     * Frames per second for the loop. The runnable divides 1000 by it, so 0 would throw, and
     * values above 1000 give a zero delay.
     */
    int frameRate = 200;
    Handler handler = new Handler();
    Runnable frameRunnable = new RadarFrameRunnable(this);
    /**
     * Static, so stopping one RadarView or destroying its surface freezes the sweep of every
     * instance.
     */
    static boolean running;

    private static final String CENTER_NORMAL_IMAGE_PATH = "assets://" + "img/radar_btn_center_normal.png";
    private static final String SWEEP_IMAGE_PATH = "assets://" + "img/radar_img_light.png";
    private static final String LIGHT_IMAGE_PATH = "assets://" + "img/radar_img_light.png";
    private static final String LINE_IMAGE_PATH = "assets://" + "img/radar_img_line.png";


    public Handler getmParentHandler() {
        return parentHandler;
    }

    public void setmParentHandler(Handler cHandler) {
        this.parentHandler = cHandler;
    }

    class ScanTimer extends CountDownTimer {
        public ScanTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            this.cancel();
        }

        @Override
        public void onTick(long arg0) {
        }
    }

    public static class RadarModes {
        public final static int STATE_FIRST = 0x11;
        public final static int STATE_SECOND = 0x12;
        public final static int STATE_THIRD = 0x13;
        public final static int STATE_FOURTH = 0x14;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // width starts at 0, so init runs on the first measure. The measured size is taken
        // straight from both specs, whatever their modes.
        measureSpec = widthMeasureSpec;
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(sizeWidth, sizeHeight);
        if (width <= 0) {
            init();
        }
    }

    public RadarView(Context context) {
        super(context);
        this.context = context;
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RadarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private void init() {
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY, and falls back to
        // Constants.offsetX only when the spec is UNSPECIFIED.
        this.width = getDefaultSize((int) Constants.offsetX, measureSpec);
        holder = getHolder();
        holder.addCallback(this);
        setFocusableInTouchMode(true);
        running = true;
        this.timer = new ScanTimer(90000, 10);
        Bitmap centerNormTem = null, centerSeletedTem = null, lightTem = null, lineTem = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = 1;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            lightTem = BitmapFactory.decodeStream(context.getAssets().open(
                    "img/radar_img_light.png"), null, opts);
            lineTem = BitmapFactory.decodeStream(context.getAssets().open(
                    "img/radar_img_line.png"), null, opts);
            centerNormTem = BitmapFactory.decodeStream(context.getAssets()
                    .open("img/radar_btn_center_normal.png"), null, opts);
            InputStream csis = context.getAssets().open(
                    "img/radar_btn_center_selected.png");
            centerSeletedTem = BitmapFactory.decodeStream(csis, null, opts);
            csis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // One factor for all four images keeps their relative sizes: a 720-pixel view and a
        // 360-pixel line image give 2.0, which doubles each image.
        scale = ((float) width / lineTem.getWidth());
        paint = new Paint();
        paint.setAntiAlias(true);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        this.sweepBitmap = Bitmap.createBitmap(lightTem, 0, 0,
                lightTem.getWidth(), lightTem.getHeight(), matrix, true);
        this.lineBitmap = Bitmap.createBitmap(lineTem, 0, 0, lineTem.getWidth(),
                lineTem.getHeight(), matrix, true);
        this.centerNormalBitmap = Bitmap.createBitmap(centerNormTem, 0, 0,
                centerNormTem.getWidth(), centerNormTem.getHeight(), matrix,
                true);
        this.centerSelectedBitmap = Bitmap.createBitmap(centerSeletedTem, 0, 0,
                centerSeletedTem.getWidth(), centerSeletedTem.getHeight(),
                matrix, true);
        lightTem.recycle();
        lineTem.recycle();
        centerNormTem.recycle();
        centerSeletedTem.recycle();
        // Integer division happens before the float store: width 720 and a 121-pixel button give
        // 299, which centers the button horizontally. centerY centers it within the line image,
        // shifted by offsetY.
        centerX = (this.width - centerSelectedBitmap.getWidth()) / 2;
        centerY = (this.lineBitmap.getHeight() - centerSelectedBitmap
                .getHeight()) / 2 + offsetY;
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        // Draws one frame as soon as the surface exists, without waiting for start.
        running = true;
        drawFrame();
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
    }

    private float angleStep = 2;

    public void drawFrame() {
        canvas = holder.lockCanvas();
        // lockCanvas returns null when no surface is available, and the frame is then skipped.
        if (canvas != null) {
            canvas.drawColor(Color.BLACK);

            updateAngle();

            drawRadar(canvas, paint);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Clearing running only freezes the angle; the frame loop keeps drawing until cancelFrames.
     */
    public void stop() {
        running = false;
    }

    private void updateAngle() {
        // The matrix is rebuilt each frame. Rotating about the sweep image's right-edge midpoint,
        // then translating by (width/2 - sweepWidth, offsetY), puts that pivot at the view's
        // horizontal center, so the image turns around it.
        rotationMatrix.reset();
        rotationMatrix.postRotate(angle,
                sweepBitmap.getWidth(),
                sweepBitmap.getHeight() / 2);
        rotationMatrix.postTranslate(width / 2 - sweepBitmap.getWidth(), offsetY);
        if (running) {
            // angle is an int, so += with the float step truncates. At 2 degrees per frame, a turn
            // takes 180 frames, at least 0.9 s at the 5 ms delay, before it wraps to 0.
            angle += angleStep;
        }
        if (angle >= 360) {
            angle = 0;
        }
    }

    protected void drawRadar(Canvas canvas, Paint paint) {
        canvas.scale(1f, 1f);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(sweepBitmap, rotationMatrix, paint);
        canvas.drawBitmap(this.lineBitmap, (width - lineBitmap.getWidth()) / 2, offsetY, paint);
        canvas.drawBitmap(centerSelectedBitmap, centerX, centerY, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;

            case MotionEvent.ACTION_UP:

                break;
        }

        // Consumes every touch, so events never reach views behind the radar.
        return true;
    }

    public void start() {
        // Removing any pending frame first keeps repeated start calls from running two loops at
        // once.
        handler.removeCallbacks(frameRunnable);
        if (parentHandler != null) {
            // The parent handler gets an empty message with what 0x201 after TIMEOUT_MS (10 s),
            // whether or not frames are still running.
            parentHandler
                    .sendEmptyMessageDelayed(0x201, TIMEOUT_MS);
        }
        handler.post(frameRunnable);
    }

    public void cancelFrames() {
        handler.removeCallbacks(frameRunnable);
    }
}
