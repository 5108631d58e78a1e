/*
 * Application subclass that holds process-wide state: a static instance, a list of open
 * activities, the last known location, an HTTP request sender and two image loaders. onCreate sets
 * up the Universal Image Loader and the ImageCache wrapper and records the instance, while the
 * HTTP sender is only built when orders are first fetched. startGpsService can arm a repeating
 * five-minute broadcast and then starts GPSService, and stopGpsService cancels that alarm and asks
 * the service to stop. refreshExecutingOrders posts a request for in-progress orders, and a reply
 * with status 0 and zero executing orders turns GPS tracking off.
 */
package com.gartenix.Quick.common;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.packet.FetchExecutingOrdersRequest;
import com.gartenix.aafoundation.packet.FetchExecutingOrdersResponse;
import com.gartenix.amap.GPSAlarmReceiver;
import com.gartenix.amap.GPSService;
import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.RequestCallback;
import unnamed.ImageCache;
import unnamed.RequestSender;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import unnamed.Constants;
import unnamed.SysInfoHandler;
import android.support.v4.app.FragmentActivity;

public class SysInfoApp extends Application {

    public RequestSender httpClient;
    public ImageCache imageLoader;
    private AlarmManager alarmManager;
    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    private static SysInfoApp instance;
    private PendingIntent gpsPendingIntent;
    private static final int FETCH_ORDERS_REQUEST_CODE = 257;
    private static final long CACHE_EXPIRY_SECONDS = 432000L;
    /**
     * Filled by addActivity and removeActivity and walked by exitApp and finishAllSilently; it is
     * created in onCreate, so neither add nor remove may run before that.
     */
    private ArrayList<FragmentActivity> activities;
    /**
     * Built once when the application object is constructed and passed with every dispatchRequest
     * call.
     */
    RequestCallback callback = new SysInfoHandler(this, this);


    /**
     * Also exposed through getLocation and setLocation; AllTabActivity.refresh writes it only
     * while it is still null.
     */
    public AMapLocation location;

    public AMapLocation getLocation() {
        return location;
    }

    public void setLocation(AMapLocation location) {
        this.location = location;
    }

    // 2.初始化URL
    private void initHttpClient() {

        // Called from fetchExecutingOrders only while httpClient is null, so one sender is reused;
        // both timeouts are 1000 * 10 = 10000 ms.
        httpClient = new RequestSender(this);
        RequestSender.setDebug(true);
        httpClient.setConnectionTimeout(1000 * 10);
        httpClient.setSocketTimeout(1000 * 10);
        httpClient.setUrl("https://api2.service.example/api21");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The global ImageLoader is initialised here, before initImageLoader sets up the separate
        // ImageCache singleton.
        this.configImageLoader(getApplicationContext());
        activities = new ArrayList<FragmentActivity>();
        instance = this;
        initImageLoader();

    }

    public void configImageLoader(Context context) {

        StorageUtils.getOwnCacheDirectory(this.getApplicationContext(),
                Constants.UPLOAD_DIR_RELATIVE);
        // Five worker threads at priority NORM_PRIORITY - 3 (5 - 3 = 2), a disk cache of 1024 *
        // 1024 * 10 = 10,485,760 bytes with MD5-hashed file names, and LIFO order so the most
        // recently requested images load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(5).
                threadPriority(Thread.NORM_PRIORITY - 3).writeDebugLogs()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(1024 * 1024 * 10).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
        ImageLoader.getInstance().init(config);

    }

    /**
     * The cache directory and the base URL are both set from the same UPLOAD_DIR_RELATIVE
     * constant, and the launcher icon serves as the default bitmap.
     */
    private void initImageLoader() {
        // 2. 获得ImageCache
        imageLoader = ImageCache.getInstance();
        // 4. 设置缓存目录
        ImageCache.setCacheDir(Constants.UPLOAD_DIR_RELATIVE);
        // 6. 设置默认显示图片
        ImageCache.setDefaultBitmap(getApplicationContext(),
                R.drawable.ic_launcher);
        // 7. 设置前端baseUrl
        ImageCache.setBaseUrl(Constants.UPLOAD_DIR_RELATIVE);
        ImageCache.setDebugEnabled(true);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    public static SysInfoApp getInstance() {
        return instance;
    }

    public void removeActivity(FragmentActivity activity) {

        activities.remove(activity);
    }

    public void addActivity(FragmentActivity activity) {
        activities.add(activity);


    }



    /**
     * The finally block kills the process and exits with status 1 whether or not finishing the
     * activities threw, so this call never returns normally.
     */
    public void exitApp() {
        try {
            for (FragmentActivity ac : activities) {

                if (null != ac) {
                    ac.finish();
                }
            }
        } catch (Exception e) {
        } finally {
            // 结束应用程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllSilently() {
        // An exception from any finish() leaves the loop, so later activities in the list stay
        // open; the exception is swallowed and the process keeps running.
        try {
            for (FragmentActivity ac : activities) {
                if (null != ac) {
                    ac.finish();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 启动GPS定位服务，可选用定时器定时触发定位
     *
     * @param useAlarm 是否启动定时器
     */
    public void startGpsService(boolean useAlarm) {
        Intent intent;
        if (useAlarm) {

            // Fetched lazily and cached; stopGpsService clears it, so the next start fetches it
            // again.
            if (this.alarmManager == null) {
                this.alarmManager = (AlarmManager) this
                        .getSystemService(Context.ALARM_SERVICE);
            }
            //5分钟执行一次定位请求
            intent = new Intent(getApplicationContext(), GPSAlarmReceiver.class);
            //定时器
            if (this.gpsPendingIntent == null) {
                // Created once with request code 0 and FLAG_UPDATE_CURRENT and kept, so later
                // cancel calls match the same PendingIntent.
                this.gpsPendingIntent = PendingIntent.getBroadcast(
                        getApplicationContext(), 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            //定时刷新
            long updateTime5 = SystemClock.elapsedRealtime();
            // Clears any earlier schedule for this PendingIntent before re-arming it with an
            // interval of 1000 * 60 * 5 = 300000 ms.
            this.alarmManager.cancel(this.gpsPendingIntent);
            this.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    updateTime5, 1000 * 60 * 5, this.gpsPendingIntent);
        }

        //启动GPS定位服务
        this.startService(new Intent(getApplicationContext(), GPSService.class));
    }

    /**
     * Public entry point for the private order fetch.
     */
    public void refreshExecutingOrders() {
        this.fetchExecutingOrders();
    }

    /**
     * 停止GPS定位服务
     */
    public void stopGpsService() {
        // The alarm is cancelled only if a manager was obtained by an earlier start with useAlarm
        // set.
        if (this.alarmManager != null) {
            if (this.gpsPendingIntent != null)
                this.alarmManager.cancel(this.gpsPendingIntent);
            this.alarmManager = null;
        }
        // GPSService is sent a start intent carrying canStop=true rather than being stopped
        // directly, so what happens next depends on how the service handles that extra.
        Intent intent = new Intent(getApplicationContext(), GPSService.class);
        intent.putExtra("canStop", true);
        this.startService(intent);
    }

    /**
     * 获取进行中的订单
     */
    private void fetchExecutingOrders() {
        // The request is serialised to a JSON string and sent under the "json" key; any failure,
        // including in building the sender, is only printed.
        try {
            FetchExecutingOrdersRequest request = new FetchExecutingOrdersRequest();
            String jsonPacket = request.valueToDictionary(request);
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("json", jsonPacket);
            if (httpClient == null) {
                this.initHttpClient();
            }
            httpClient.dispatchRequest(data, callback, FETCH_ORDERS_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 服务端返回进行中的订单
     *
     * @param json
     */
    public static void onOrdersResponse(SysInfoApp sysApp, String json) {
        // Static entry point that hands a response string to the given instance's private parser.
        sysApp.parseExecutingOrders(json);
    }

    /**
     * 解析订单响应，处理订单
     *
     * @param json
     */
    private void parseExecutingOrders(String json) {
        try {
            // The top-level value is cast to JSONObject, so an array or bare string throws
            // ClassCastException and malformed or empty text throws JSONException; both are caught
            // below and printed.
            JSONObject jsonObject = (JSONObject) new JSONTokener(json)
                    .nextValue();
            FetchExecutingOrdersResponse response = new FetchExecutingOrdersResponse();
            response = (FetchExecutingOrdersResponse) response.valueFromDictionary(jsonObject, response);
            // GPS stops only when both values are 0; for example status 0 with 2 executing orders,
            // or any non-zero status, leaves tracking running.
            if (response.getQuery().getStatus() == 0
                    && response.getQuery().getExecutingOrders() == 0) {
                this.stopGpsService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
