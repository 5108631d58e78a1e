/*
 * Runs the settings screen: it shows the app version and cache size, hides the account and logout
 * rows when no user is logged in, and routes taps to sub-screens, cache clearing, update checks,
 * feedback and logout. Server calls all go through the inherited httpClient with the shared
 * responseCallback, and the replies are handed to handleUserDetails, handleLogoutResult or
 * handleVersionResponse. An update check stores downloadUrl, and startDownload later uses it to
 * enqueue an APK with DownloadManager. The download id is kept in default SharedPreferences under
 * "downloadId", so repeated starts and the completion receiver check the same record. A finished
 * download is installed only if its package name and signatures match the installed app.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.packet.ComomnUtil;
import com.gartenix.aafoundation.packet.UserDetailsRequest;
import com.gartenix.aafoundation.packet.UserDetailsResponse;
import com.gartenix.aafoundation.packet.UserLogoutRequest;
import com.gartenix.aafoundation.packet.UserLogoutResponse;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.RequestCallback;
import unnamed.SharePlatform;
import unnamed.ShareControllerFactory;
import unnamed.PlatformInstallChecker;
import unnamed.Constants;
import unnamed.SetCacheHandler;
import unnamed.SocializeAuthListener;
import unnamed.SetActivityCallback;
import unnamed.ClearCacheRunnable;
import unnamed.CalcCacheRunnable;
import unnamed.SetDialogClickListener;
import unnamed.DialogDismissListener;

/**
 * Depends on httpClient, loadingDialog, setTitleText, openActivity and the other helpers inherited
 * from BaseActivity. The public getters and setters let the helper classes that are built with
 * this activity read and change its state.
 */
public class SetActivity extends BaseActivity {

    private TextView versionText;
    private TextView cacheText;
    private TextView accountText;
    private Button logoutButton;
    private UMSocialService socialService;
    /**
     * Only reached through getPendingText and setPendingText; nothing inside this class reads it.
     */
    private String pendingText;
    /**
     * These three flags start as the install check for each platform in onCreate, and outside code
     * can overwrite them through the setters.
     */
    private boolean sinaBound;
    private boolean qqBound;

    /**
     * Hands the cache-size label to code outside this class, such as the runnables that receive
     * this activity.
     */
    public TextView getCacheText() {
        return this.cacheText;
    }

    public String getPendingText() {
        return this.pendingText;
    }

    public void setPendingText(String pendingText) {
        this.pendingText = pendingText;
    }

    public void setSinaBound(boolean b) {
        this.sinaBound = b;
    }

    public void setQqBound(boolean b) {
        this.qqBound = b;
    }

    public boolean isWeixinBound() {
        return this.weixinBound;
    }

    public boolean isSinaBound() {
        return this.sinaBound;
    }

    public boolean isQqBound() {
        return this.qqBound;
    }

    private boolean weixinBound;
    /**
     * Set only by handleVersionResponse from the server's trackViewUrl. startDownload reads it, so
     * an update download can start only after a version reply has been parsed.
     */
    private String downloadUrl;
    private SetActivity.DownloadCompleteReceiver downloadCompleteReceiver;
    private SetActivity.DownloadClickReceiver downloadClickReceiver;
    private SharedPreferences preferences;
    private DownloadManager downloadManager;
    /**
     * The presence of this key decides what startDownload does: with no key it enqueues a new
     * download, and with the key it re-checks the existing one.
     */
    private static final String DOWNLOAD_ID_KEY = "downloadId";
    @SuppressLint("HandlerLeak")
    private Handler handler = new SetCacheHandler(this);
    /**
     * Both web pages use REQUEST_CODE_CONFIRM. onActivityResult ignores the request code and looks
     * only at the result code.
     */
    private static final int REQUEST_CODE_CONFIRM = 1;
    private static final int REQUEST_CODE_LOGIN = 2;
    /**
     * Keeps the automatic check in initViews from showing the "already latest" toast. The first
     * up-to-date reply sets it to false, so later manual checks show the toast. If the first reply
     * offers a newer version, the flag stays true and the next up-to-date reply is still silent.
     */
    private boolean firstCheck = true;
    private SocializeListeners.SocializeClientListener loginListener = new SocializeAuthListener(this);
    /**
     * Shared by every request on this screen (version check, user details, logout), which are told
     * apart by the integer passed as dispatchRequest's third argument.
     */
    RequestCallback responseCallback = new SetActivityCallback(this, this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // initViews runs before preferences, downloadManager and the receivers are assigned below,
        // yet it already dispatches the update check.
        initViews();
        // The same service instance is used later by doAuthorize together with loginListener.
        socialService = ShareControllerFactory.getUMSocialService("com.umeng.login");

        socialService.getConfig().b(Constants.WEIBO_CALLBACK_URL);
        sinaBound = PlatformInstallChecker.isInstalled(this, SharePlatform.SINA);
        qqBound = PlatformInstallChecker.isInstalled(this, SharePlatform.QQ);
        weixinBound = PlatformInstallChecker.isInstalled(this, SharePlatform.WEIXIN);
        // Holds the saved download id that startDownload, checkDownloadStatus and getStatusMessage
        // read and clear.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downloadCompleteReceiver = new DownloadCompleteReceiver();
        downloadClickReceiver = new DownloadClickReceiver();
        // The receivers stay registered for this activity's lifetime, and onDestroy unregisters
        // them. Download events are therefore handled only while this screen exists.
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        registerReceiver(downloadClickReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
    }


    private void initViews() {
        versionText = (TextView) findViewById(R.id.tv_set_version);
        cacheText = (TextView) findViewById(R.id.tv_set_cache);
        accountText = (TextView) findViewById(R.id.tv_set_account);
        logoutButton = (Button) findViewById(R.id.btn_set_logout);
        setTitleText("设置");

        // With no logged-in user, the logout button, the third-party account row and its divider
        // line_thirty are all hidden.
        if (Constants.currentUser == null) {
            logoutButton.setVisibility(View.GONE);
            accountText.setVisibility(View.GONE);
            findViewById(R.id.line_thirty).setVisibility(View.GONE);
        } else {
            logoutButton.setVisibility(View.VISIBLE);
            accountText.setVisibility(View.VISIBLE);
            findViewById(R.id.line_thirty).setVisibility(View.VISIBLE);
        }

        // 初始化缓存信息
        loadCacheSize();
        // 初始化版本信息
        versionText.setText(getVersionName());
        // Automatic update check on open. handleVersionResponse later switches httpClient to the
        // general API endpoint, so requests made afterwards do not hit the version endpoint.
        httpClient.setUrl("http://api2.appserver.example/version.php");
        loadingDialog.setMessage("正在检查更新......");
        httpClient.dispatchRequest(new HashMap<String, Object>(), responseCallback, 9);
    }

    @Override
    public void onClick_Event(View v) {
        // The base class handles the click first, and then this screen dispatches on the view id.
        super.onClick_Event(v);
        int resId = v.getId();
        switch (resId) {
            case R.id.tv_set_account: // 绑定第三方帐号
                openActivity(this, ThirtyAuthorizeActivity.class);
                break;
            case R.id.tv_set_push: // 消息推送
                startActivity(new Intent(SetActivity.this, PushSetActivity.class));
                break;
            case R.id.ll_set_clear: // 清除缓存
                // Shows a loading dialog and does the deletion on a worker thread.
                clearCache();
                break;
            case R.id.ll_set_version: // 更新版本
                // Sends the same request as the automatic check. Once firstCheck has been cleared,
                // an up-to-date reply here shows a toast.
                httpClient.setUrl("http://api2.appserver.example/version.php");
                loadingDialog.setMessage("正在检查更新......");
                httpClient.dispatchRequest(new HashMap<String, Object>(), responseCallback, 9);
                break;
            case R.id.tv_set_feedback: // 意见反馈
                // Feedback needs a logged-in user. Otherwise LoginActivity opens for a result, and
                // onActivityResult reloads the user details when it returns result code 9.
                if (null != Constants.currentUser) {
                    openActivityWithAnim(this, FeedBackActivity.class, R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
            case R.id.tv_set_agreement: // 服务条款（跳转到网页）
                // WebViewActivity receives the page title and address as the "title" and "url"
                // extras.
                Bundle extras = new Bundle();
                extras.putString("title", "服务条款");
                extras.putString("url", "http://api2.appserver.example/duty.html");
                openActivityForResult(SetActivity.this, WebViewActivity.class, extras, REQUEST_CODE_CONFIRM);
                break;
            case R.id.tv_set_about: // 关于
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", "关于易达");
                bundle2.putString("url", "http://api2.appserver.example/contact.html");
                openActivityForResult(SetActivity.this, WebViewActivity.class, bundle2, REQUEST_CODE_CONFIRM);
                break;
            case R.id.btn_set_logout: // 退出登录
                // Status 1 tells the shared dialog click listener that this is the logout dialog.
                // The update dialog uses status 2.
                showUpdateDialog("确定退出登录？", null, "确定", "取消", 1);
                break;

            default:
                break;
        }
    }

    /**
     * Returns null if the package lookup throws. The error is swallowed, so the version label and
     * the version comparison can receive null.
     */
    private String getVersionName() {
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        return versionName;
    }

    private void clearCache() {
        loadingDialog.setMessage("正在清除缓存......");
        loadingDialog.show();
        new Thread(new ClearCacheRunnable(this)).start();
    }

    public Handler getHandler() {
        return this.handler;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity that reports result code 9, for example after a login, triggers a
        // reload of the user details.
        if (resultCode == 9) {
            initHttpClient();
        }
    }

    /**
     * 获取用户信息
     */
    public void initHttpClient() {
        // Sends an empty UserDetailsRequest serialized to JSON under the key "json" with tag 4. It
        // uses whatever URL httpClient last had, because this method sets none.
        try {
            loadingDialog.setMessage("正在加载.......");
            UserDetailsRequest request = new UserDetailsRequest();
            HashMap<String, Object> map = new HashMap<String, Object>();
            String json = request.valueToDictionary(request);
            map.put("json", json);
            httpClient.dispatchRequest(map, responseCallback, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理用户详情结果集
     */
    public void handleUserDetails(String response) {
        try {
            // The reply must be a JSON object. Any other value, or a parse failure, ends in the
            // catch and changes nothing on screen.
            JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
            UserDetailsResponse userDetailsResponse = new UserDetailsResponse();
            UserDetailsResponse fromDictionary = (UserDetailsResponse) userDetailsResponse.valueFromDictionary(json, userDetailsResponse);
            // Status 0 means success: the user is stored globally and logout becomes available.
            // Any other status hides the logout button, but the account row keeps its visibility.
            if (fromDictionary.getQuery().getStatus() == 0) {
                Constants.currentUser = fromDictionary.getQuery().getUser();
                logoutButton.setVisibility(View.VISIBLE);
            } else {
                logoutButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void authorizePlatform(SharePlatform platform) {
        doAuthorize(platform);
    }

    private void doAuthorize(SharePlatform platform) {
        // Passes the chosen platform, wrapped in a one-element array, to the config before
        // authorizing, with loginListener receiving the outcome.
        socialService.getConfig().b(new SharePlatform[]{platform});
        socialService.a(this, platform, loginListener);
    }

    // 注销
    public void requestLogout() {
        // Builds a UserLogout request carrying the global session id and dispatches it with tag 2.
        // handleLogoutResult parses the reply.
        try {
            UserLogoutRequest request = new UserLogoutRequest();
            request.setNameSpace("UserLogout");
            request.setSession(ComomnUtil.session_id);
            String json = request.valueToDictionary(request);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("json", json);
            httpClient.dispatchRequest(map, responseCallback, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 处理注销结果集
    public void handleLogoutResult(String response) {
        try {
            JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
            UserLogoutResponse userLogoutResponse = new UserLogoutResponse();
            UserLogoutResponse fromDictionary = (UserLogoutResponse) userLogoutResponse.valueFromDictionary(json, userLogoutResponse);
            // On status 0 every global that belongs to the user is cleared before the broadcasts
            // go out, so receivers already see the logged-out state.
            if (fromDictionary.getQuery().getStatus() == 0) {
                Constants.currentUser = null;
                Constants.imageList = null;
                Constants.pathList = null;
                Constants.photoList = null;
                Constants.pendingUploads = null;
                // The result is set before finish so that the caller receives 16.
                SetActivity.this.setResult(16);
                sendBroadcast(new Intent("LOGIN_OUT"));
                Intent in = new Intent();
                // The first CHECHTAB broadcast asks for tab index 0. The second one, with index 7,
                // carries a remindTotal of 0 to reset the message count.
                in.setAction("CHECHTAB");
                in.putExtra("index", 0);
                sendBroadcast(in);

                // 退出登录后把消息数量更新为0
                Intent remindIntent = new Intent(
                        "CHECHTAB");
                remindIntent.putExtra("index", 7);
                remindIntent.putExtra("remindTotal", 0);
                sendBroadcast(remindIntent);
                SetActivity.this.finish();
            } else {
                // On failure the screen stays open and shows the server's description text.
                Toast.makeText(this, fromDictionary.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 处理自动更新相应业务
     */
    public void handleVersionResponse(String data) {
        // The URL is switched before parsing, so later requests use the API endpoint even when
        // this reply is unusable.
        httpClient.setUrl("http://api2.appserver.example/api21");
        // For any non-null data this is always true, so the check only filters out null.
        if (data instanceof String) {
            String string = data;
            // 去掉 UTF-8 BOM
            if (string.startsWith("\ufeff")) {
                string = string.substring(1);
            }
            try {
                // Reads the second element (index 1) of the "results" array. If the array has
                // fewer than two entries or a field is missing, the exception is swallowed and
                // nothing is shown.
                JSONObject json = (JSONObject) ((JSONObject) new JSONTokener(string).nextValue()).getJSONArray("results").get(1);
                String currentVersion = getVersionName();
                String serverVersion = json.getString("version");
                String forcedUpdate = json.getString("forcedUpdate");
                downloadUrl = json.getString("trackViewUrl");
                // Example: server "2.10" against current "2.9" compares 10 with 9, which is
                // positive, so an update is offered.
                if (compareVersions(serverVersion, currentVersion) > 0) {
                    // A forced update ("1") starts downloading at once. The only exception is when
                    // external storage is shared over USB (MEDIA_SHARED), in which case a toast is
                    // shown instead.
                    if (forcedUpdate.equals("1")) {
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_SHARED)) {
                            Toast.makeText(
                                    getApplicationContext(),
                                    "手机sd卡不可访问,请关闭usb存储模式后再试",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            startDownload();
                        }
                    } else {
                        // An optional update asks first. The dialog carries the server
                        // description, and status 2 tells the click listener that this is the
                        // update dialog.
                        showUpdateDialog("新版本更新(" + serverVersion + ")", json.getString("description"), "马上更新", "以后再说", 2);
                    }
                } else {
                    if (firstCheck) { // 第一次检查更新不提示
                        firstCheck = false;
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.newVersion, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Compares dot-separated parts one by one and treats a missing part as "0". For example, "1.2"
     * against "1.2.0" gives 0, meaning equal. Parts that are not numbers fall back to a
     * case-insensitive string compare, so "1b" against "1a" is positive and "10" against "9a" is
     * negative, because '1' sorts before '9'. The first part that differs decides the result.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i] : "0";
            String sb = i < pb.length ? pb[i] : "0";
            int cmp;
            try {
                cmp = Integer.valueOf(sa).compareTo(Integer.valueOf(sb));
            } catch (NumberFormatException e) {
                cmp = sa.compareToIgnoreCase(sb);
            }
            if (cmp != 0) {
                return cmp;
            }
        }
        return 0;
    }

    /**
     * A top-level call with status false keeps the given path and removes only its contents,
     * because recursive calls always pass true. A directory is removed only if it is empty after
     * its children are processed. Exceptions are logged and stop the current level.
     */
    public void deleteRecursively(String filePath, boolean status) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            File file = new File(filePath);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i].getAbsolutePath(), true);
                }
            }
            if (status) {
                if (!file.isDirectory()) {
                    file.delete();
                } else {
                    if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Divides by 1024 per unit and rounds half-up to two decimals. For example, 1536 bytes gives
     * 1.5 K and prints "1.50K", and 5,242,880 bytes prints "5.00M". Sizes under 1024 bytes print
     * "0.0 K", the only output with a space before the unit.
     */
    public static String formatSize(double size) {
        String formatString;
        double k = size / 1024;
        if (k < 1) {
            formatString = "0.0 K";
        } else {
            double m = k / 1024;
            if (m < 1) {
                BigDecimal bd = new BigDecimal(Double.toString(k));
                formatString = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                        + "K";
            } else {
                double g = m / 1024;
                if (g < 1) {
                    BigDecimal bd = new BigDecimal(Double.toString(m));
                    formatString = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                            + "M";
                } else {
                    double t = g / 1024;
                    if (t < 1) {
                        BigDecimal bd = new BigDecimal(Double.toString(g));
                        formatString = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                                + "G";
                    } else {
                        BigDecimal bd = new BigDecimal(t);
                        formatString = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                                + "T";
                    }
                }
            }
        }
        return formatString;
    }

    private void loadCacheSize() {
        // The size calculation runs off the main thread through CalcCacheRunnable, which receives
        // this activity.
        new Thread(new CalcCacheRunnable(this)).start();
    }

    /**
     * A plain file returns its own length, and a directory returns the recursive sum of all files
     * below it. If an exception occurs, for example when listFiles returns null, it is logged and
     * the sum counted so far is returned.
     */
    public static long getDirectorySize(File f) {
        long size = 0;
        try {
            if (!f.isDirectory()) {
                size = f.length();
            } else {
                File flist[] = f.listFiles();
                for (int i = 0; i < flist.length; i++) {
                    if (flist[i].isDirectory()) {
                        size = size + getDirectorySize(flist[i]);
                    } else {
                        size = size + flist[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers registered in onCreate are unregistered here.
        if (null != downloadCompleteReceiver) {
            unregisterReceiver(downloadCompleteReceiver);
        }
        unregisterReceiver(downloadClickReceiver);
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {
        private DownloadCompleteReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // The id in the intent is only logged. The status check uses the id saved in
                // preferences, or 0 if none is saved.
                Log.v("intent", "" + intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
                checkDownloadStatus(preferences.getLong(DOWNLOAD_ID_KEY, 0));
            }
        }
    }

    class DownloadClickReceiver extends BroadcastReceiver {
        private DownloadClickReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
                // Tapping the download notification opens the system list of downloads.
                openDownloads();
            }
        }
    }

    /**
     * Public entry point to startDownload for code outside this class.
     */
    public void startUpdateDownload() {
        startDownload();
    }

    /**
     * Start download
     */
    private void startDownload() {
        if (!preferences.contains(DOWNLOAD_ID_KEY)) {
            // The MIME type is guessed from the extension at the end of downloadUrl. Both wifi and
            // mobile data are allowed, but roaming is not.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
                    .getFileExtensionFromUrl(downloadUrl));
            request.setMimeType(mimeString);
            request.setShowRunningNotification(true);
            request.setDescription("易达客户端下载");
            request.setVisibleInDownloadsUi(true);
            request.setTitle("易达客户端");
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/download/" + downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length()));
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }

            // The file goes into the app's external files directory under "download", named after
            // the last part of the URL. For example, ".../files/Quick.apk" is saved as
            // "Quick.apk".
            request.setDestinationInExternalFilesDir(this, "download", downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length()));
            // The id is saved with commit, which writes synchronously, so the completion receiver
            // and later starts find it at once.
            long downloadId = downloadManager.enqueue(request);
            preferences.edit()
                    .putLong(DOWNLOAD_ID_KEY, downloadId)
                    .commit();
        } else {
            checkDownloadStatus(preferences.getLong(DOWNLOAD_ID_KEY, 0));
        }
    }

    /**
     * Checks the saved download's record. If the record is gone (null cursor or no row), the id is
     * removed first and a new download is started. Removing it first matters: startDownload then
     * sees no key and enqueues, instead of calling back here without end.
     */
    private void checkDownloadStatus(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c == null) {
            preferences.edit()
                    .remove(DOWNLOAD_ID_KEY)
                    .commit();
            startDownload();
        } else if (!c.moveToFirst()) {
            preferences.edit()
                    .remove(DOWNLOAD_ID_KEY)
                    .commit();
            startDownload();
            c.close();
            return;
        } else {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // The status text that comes back is not shown. This call matters for its side
            // effects: clearing the id, or launching the installer.
            getStatusMessage(status);
            c.close();
        }
    }

    /**
     * Open downloads
     */
    @SuppressLint("InlinedApi")
    private void openDownloads() {
        Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
        startActivity(intent);
    }

    /**
     * Failed, unknown and mismatched results remove the saved id, so the next start enqueues a new
     * download. Paused, pending and running leave the id in place, so later calls only re-check
     * it.
     */
    private String getStatusMessage(int status) {
        String msg = "";
        switch (status) {
            case DownloadManager.STATUS_FAILED:
                msg = "Download failed";
                preferences.edit()
                        .remove(DOWNLOAD_ID_KEY)
                        .commit();
                break;
            case DownloadManager.STATUS_PAUSED:
                msg = "Download paused";
                break;
            case DownloadManager.STATUS_PENDING:
                msg = "Download pending";
                break;
            case DownloadManager.STATUS_RUNNING:
                msg = "Download in progress!";
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                // The path comes from a query filtered by status only, and the first successful
                // record is taken.
                String downloadFilePath = getDownloadedFilePath();
                // An archive whose package name or signatures differ from the installed app is
                // treated as a failed download.
                if (!matchesInstalledPackage(downloadFilePath)) {
                    msg = "Download failed";
                    preferences.edit()
                            .remove(DOWNLOAD_ID_KEY)
                            .commit();
                    break;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                // The installer receives the manager's local URI as its data, marked with the APK
                // MIME type.
                install.setDataAndType(Uri.parse(downloadFilePath), "application/vnd.android.package-archive");
                startActivity(install);
                preferences.edit()
                        .remove(DOWNLOAD_ID_KEY)
                        .commit();
                msg = "Download finished";
                break;
            default:
                msg = "Download failed";
                break;
        }

        return msg;
    }

    /**
     * Turns the local URI into a file path and reads the archive with its signatures. The package
     * name must equal this app's, and the signature array must be non-empty and equal to the
     * installed app's. An empty path, an unreadable archive or any exception gives false.
     */
    private boolean matchesInstalledPackage(String downloadFilePath) {
        try {
            String archivePath = Uri.parse(downloadFilePath).getPath();
            if (TextUtils.isEmpty(archivePath)) {
                return false;
            }
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns "" when no successful download exists. matchesInstalledPackage then sees an empty
     * path and rejects it.
     */
    @SuppressLint("NewApi")
    private String getDownloadedFilePath() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        Cursor cur = downloadManager.query(query);

        String loc = "";
        if (cur.moveToFirst()) {
            loc = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        }
        return loc;
    }

    private void showUpdateDialog(String title, String content, String sure, String cancel, int status) {
        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_finish, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // The custom layout is set on the window after show(), so it replaces the content the
        // AlertDialog puts in place when shown.
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);

        TextView titleView = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView contentView = (TextView) dialogView.findViewById(R.id.tv_content);
        TextView okView = (TextView) dialogView.findViewById(R.id.tv_sure);
        View line = dialogView.findViewById(R.id.line_content);
        View cancelView = dialogView.findViewById(R.id.dialog_line);
        TextView cancelTextView = (TextView) dialogView.findViewById(R.id.tv_cancel);

        titleView.setText(title);
        // A null content string hides both the body and its divider. The logout dialog uses this.
        if (content != null) {
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        okView.setText(sure);

        // A null cancel label hides the cancel button and its divider. Both callers here pass a
        // label.
        if (cancel == null) {
            cancelTextView.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
        } else {
            cancelTextView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.VISIBLE);
            cancelTextView.setText(cancel);
        }

        // Passing status lets one listener class serve both the logout dialog (1) and the update
        // dialog (2).
        okView.setOnClickListener(new SetDialogClickListener(this, status, dialog));
        cancelTextView.setOnClickListener(new DialogDismissListener(this, dialog));
    }
}
