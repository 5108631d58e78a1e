/*
 * Runs a camera preview on a SurfaceView and decodes barcodes and QR codes from it with a zbar
 * ImageScanner. The camera is opened in surfaceCreated, configured in surfaceChanged with the
 * preview and autofocus callback objects, and released in surfaceDestroyed. A ScanTask decodes one
 * zbar Image on a background thread and joins the data of every symbol found into one string. A
 * non-empty result triggers a single beep and vibration, then opens ScanResultActivity with the
 * string. The resultShown flag, which is reset in each onResume, allows only one result per
 * resume. Static accessors give the helper callback classes, which are built with this activity,
 * access to its private camera, handler, task, finder view and focus runnable.
 */
package com.gartenix.Quick.ui;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.widgets.QRView;

import java.io.IOException;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import unnamed.ScanAutoFocusCallback;
import unnamed.ScanAutoFocusRunnable;
import unnamed.ScanPlaybackCompletionListener;
import unnamed.ScanPreviewCallback;
import unnamed.StringUtils;

/**
 * 二维码识别
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Left and right channel volume passed to MediaPlayer.setVolume, on its 0.0 to 1.0 scale, so
     * the beep plays at 10% of the stream volume.
     */
    private static final float VOLUME_LEVEL = 0.10F;
    /**
     * Vibration length in milliseconds for Vibrator.vibrate.
     */
    private static final long VIBRATE_DURATION = 200L;
    static {
        // Runs once when the class is loaded, before any instance exists. A missing library is
        // swallowed here, so the class still loads.
        try {
            System.loadLibrary("iconv");
        } catch (UnsatisfiedLinkError e) {
            // 没有原生库的扫描器(如zxing实现)无需iconv
        }
    }

    /**
     * Replaced in every onResume. onPause and onDestroy remove every callback and message pending
     * on it.
     */
    private Handler handler;
    private boolean beepEnabled;
    private boolean vibrateEnabled;
    /**
     * Gates the beep, vibration and result screen so that they happen once per resume. onResume
     * resets it.
     */
    private boolean resultShown;
    /**
     * Prepared once by playBeep and released in onDestroy. It stays null while the beep is
     * disabled or when preparation failed.
     */
    private MediaPlayer player;
    private ImageScanner scanner;
    private QRView finderView;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * An AsyncTask instance can execute only once, so a new one is made in each onResume and can
     * be swapped in through setScanTask.
     */
    private ScanTask scanTask;
    /**
     * Set in surfaceCreated. It is null when Camera.open failed or after surfaceDestroyed.
     */
    private Camera camera;
    /**
     * These helpers are built during construction, before onCreate, and receive this activity.
     * surfaceChanged registers the preview and autofocus callbacks with the camera.
     */
    Camera.PreviewCallback previewCallback = new ScanPreviewCallback(this);
    public Camera.AutoFocusCallback autoFocusCallback = new ScanAutoFocusCallback(this);
    private Runnable autoFocusRunnable = new ScanAutoFocusRunnable(this);// 自动聚焦
    private static String TAG = "DEMO";
    private final MediaPlayer.OnCompletionListener completionListener = new ScanPlaybackCompletionListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.activity_scan);
        setTitle(R.string.title_scan);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.btn_back).setBackgroundResource(R.color.diaphaneity);
        findViewById(R.id.btn_right).setBackgroundResource(R.color.diaphaneity);
        findViewById(R.id.title_layout).setBackgroundResource(R.color.black);
        // Registers the surface callback. Because of this, the camera is opened only once the
        // surface exists.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        beepEnabled = true;
        resultShown = false;
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Any ringer mode other than normal (silent or vibrate) turns the beep off for this
        // resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            beepEnabled = false;
        }
        // Only prepares the player and does not play it. It does nothing if the beep is off or the
        // player already exists.
        playBeep();
        vibrateEnabled = true;
        handler = new Handler();
        scanTask = new ScanTask();
        // After a pause the surface and the open camera can survive, because onPause only stopped
        // the preview. This restarts the preview. On the first resume the camera is still null, so
        // this step is skipped.
        if (surfaceHolder.getSurface() != null && camera != null) {
            camera.startPreview();
        }
    }

    private void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        finderView = (QRView) findViewById(R.id.finder_view);
        surfaceHolder = surfaceView.getHolder();
        // Push buffers are needed for a camera preview on old Android releases. Newer releases
        // ignore this setting.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        scanner = new ImageScanner();
        // Symbol type 0 applies the setting to every symbology. A density of 3 makes zbar scan
        // every third row and column, trading accuracy for speed.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (surfaceHolder.getSurface() == null) {
            return;
        }
        // The preview may not be running yet, so any failure is ignored. If the camera is null,
        // the NullPointerException here and in the block below is caught, and only a log line
        // results.
        try {
            camera.stopPreview();
        } catch (Exception e) {
            // Ignore...
        }
        try {
            // Rotates the preview image 90 degrees clockwise on the display.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            // Autofocus needs a running preview, so it is called after startPreview.
            camera.autoFocus(autoFocusCallback);// 聚焦
        } catch (Exception e) {
            Log.d("DBG", "Error starting camera preview: " + e.getMessage());
        }

    }

    /**
     * Returns the current field value, which may be null.
     */
    public static Camera getCamera(ScanActivity scanActivity) {
        return scanActivity.camera;
    }

    public static Handler getHandler(ScanActivity scanActivity) {
        return scanActivity.handler;
    }

    public static ScanTask getScanTask(ScanActivity scanActivity) {
        return scanActivity.scanTask;
    }

    /**
     * Installs a replacement task, because a finished AsyncTask cannot be run again.
     */
    public static void setScanTask(ScanActivity scanActivity, ScanTask task) {
        scanActivity.scanTask = task;
    }

    public static QRView getFinderView(ScanActivity scanActivity) {
        return scanActivity.finderView;
    }

    public static Runnable getAutoFocusRunnable(ScanActivity scanActivity) {
        return scanActivity.autoFocusRunnable;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Opens the first back-facing camera. It throws when the camera is busy or permission
            // is missing, and that case leaves camera null.
            camera = Camera.open();
        } catch (Exception e) {
            camera = null;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The preview callback is detached before release so that no frame reaches a released
            // camera. Setting the field to null tells the rest of the code that no camera is open.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * 准备扫描成功提示音
     */
    private void playBeep() {
        if (beepEnabled && player == null) {
            // While this activity is in front, the volume keys adjust the music stream that the
            // beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(completionListener);
            AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.qrcode_found);
            try {
                // Plays only the byte range that the descriptor gives inside the packed raw
                // resource. The descriptor is closed right after it is handed over.
                player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                fileDescriptor.close();
                player.setVolume(VOLUME_LEVEL, VOLUME_LEVEL);
                player.prepare();
            } catch (IOException e) {
                // With a null player, playAndVibrate skips the sound but still vibrates.
                player = null;
            }
        }
    }

    /**
     * 扫描成功，震动播放声音
     */
    private void playAndVibrate() {
        // A second detection during the same resume is ignored here.
        if (!resultShown) {
            if (beepEnabled && player != null) {
                player.start();
            }
            if (vibrateEnabled) {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(VIBRATE_DURATION);
            }
            resultShown = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cancel(true) interrupts a decode that is still running, so its onPostExecute is not
        // delivered.
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (camera != null) {
            // Only stops the preview and keeps the camera open. The release happens in
            // surfaceDestroyed.
            camera.stopPreview();
        }
    }

    /**
     * doInBackground runs on a worker thread. onPostExecute runs on the main thread and delivers
     * the string.
     */
    public class ScanTask extends AsyncTask {
        /**
         * Starts true. decode sets it false when it begins, and handleResult sets it true again
         * whether the result was empty or not.
         */
        private boolean decoding = true;
        private String resultText = "";

        @Override
        protected Object doInBackground(Object... params) {
            // The first argument must be a zbar Image, otherwise a ClassCastException is thrown.
            return decode((Image) params[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected String decode(Image... params) {
            decoding = false;
            StringBuilder sb = new StringBuilder();
            Image image = params[0];

            // scanImage returns the number of symbols found, and 0 means none were found.
            int result = scanner.scanImage(image);
            if (result != 0) {
                SymbolSet symbols = scanner.getResults();
                // Each branch appends the data in the same way, and only the log line differs. The
                // values are joined with no separator, so symbols "A" and "B" give "AB".
                for (Symbol sym : symbols) {
                    switch (sym.getType()) {
                        case Symbol.NONE:
                            Log.d(TAG, "未知   : " + sym.getData());
                            sb.append(sym.getData());// 没有识别的结果
                            break;
                        case Symbol.CODE128:
                            Log.d(TAG, "128编码格式二维码:  " + sym.getData());
                            sb.append(sym.getData());
                            break;
                        case Symbol.QRCODE:
                            Log.d(TAG, "QR码二维码  :" + sym.getData());
                            sb.append(sym.getData());
                            break;
                        case Symbol.ISBN10:
                            Log.d(TAG, "ISBN10图书查询  :   " + sym.getData());
                            sb.append(sym.getData());
                            break;
                        case Symbol.ISBN13:
                            Log.d(TAG, "ISBN13图书查询   : " + sym.getData());
                            sb.append(sym.getData());
                            break;
                        case Symbol.CODABAR:
                            Log.d(TAG, "条形码  " + sym.getData());
                            sb.append(sym.getData());
                            break;
                        default:
                            Log.d(TAG, "其他:   " + sym.getData());
                            sb.append(sym.getData());
                            break;
                    }
                }
            }
            // When nothing was found, this is the empty string.
            resultText = sb.toString();
            return resultText;
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            if (!StringUtils.isEmpty(result)) {
                decoding = true;// 一定要开始下次识别
                if (!resultShown) {
                    // playAndVibrate runs first, then the screen opens. ScanResultActivity reads
                    // the string back under the key "result".
                    playAndVibrate();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", result);
                    openActivityWithBundle(getApplicationContext() , ScanResultActivity.class , bundle);
                    resultShown = true;
                }
            }else{
                decoding = true;// 一定要开始下次识别
            }
        }

        /**
         * False only between the start of a decode and the handling of its result.
         */
        public boolean isDecoding() {
            return decoding;
        }
    }
    @Override
    public void onClick_Event(View v) {
        // Only the back button is handled, and any other view id is ignored.
        switch (v.getId()) {
            case R.id.btn_back: 
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the native player resources.
        if (player != null) {
            player.release();
            player = null;
        }
        scanTask = null;
        // Only drops the reference here. Releasing the camera happens in surfaceDestroyed.
        if (camera != null) {
        	camera = null;
		}
        if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			scanTask = null;
		}
    }
}
