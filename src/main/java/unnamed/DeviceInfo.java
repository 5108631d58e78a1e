/*
 * Collects device and app properties and writes them into a JSON object under short keys. The
 * constructor reads screen metrics, app version, operator, time zone, SD card and ROM from the
 * Context through helper i, and also reads the package name. Other fields take defaults from
 * Build, Locale and fixed values when they are initialized. writeTo copies these values into a
 * caller-supplied object, along with Wi-Fi details read at call time. The constructor is private,
 * so instances can only be created inside this class.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.tencent.mid.util.Util;
import com.tencent.mid.util.i;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    String appVersion;
    Context context = null;
    private String cpu = null;
    DisplayMetrics displayMetrics;
    String channel;
    /**
     * writeTo adds "jb" only when this is nonzero, so the default 0 adds no key.
     */
    int jailbroken = 0;
    String language = Locale.getDefault().getLanguage();
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    int osVersion = Build.VERSION.SDK_INT;
    String operator;
    String packageName = null;
    private String ram = null;
    private String rom = null;
    String sdCard;
    /**
     * Formats the float 2.1 as the string "2.1".
     */
    String sdkVersion = String.valueOf(2.1f);
    private String sensitiveInfo = null;
    String timeZone;

    private DeviceInfo(Context context) {
        this.context = context;
        this.displayMetrics = i.a(context);
        this.appVersion = i.c(context);
        this.operator = i.b(context);
        this.timeZone = TimeZone.getDefault().getID();
        this.sdCard = i.f(context);
        this.packageName = context.getPackageName();
        this.rom = i.a();
    }

    public void writeTo(JSONObject json) throws JSONException {
        // Written as width*height, for example "1080*1920"; this throws NullPointerException if
        // displayMetrics is null.
        json.put("sr", this.displayMetrics.widthPixels + "*" + this.displayMetrics.heightPixels);
        Util.jsonPut(json, "av", this.appVersion);
        Util.jsonPut(json, "ch", this.channel);
        Util.jsonPut(json, "mf", this.manufacturer);
        Util.jsonPut(json, "sv", this.sdkVersion);
        // The SDK level is sent as text, so API 28 becomes "28", while "os" below is always the
        // integer 1.
        Util.jsonPut(json, "ov", Integer.toString(this.osVersion));
        json.put("os", 1);
        Util.jsonPut(json, "op", this.operator);
        Util.jsonPut(json, "lg", this.language);
        Util.jsonPut(json, "md", this.model);
        Util.jsonPut(json, "tz", this.timeZone);
        if (this.jailbroken != 0) {
            json.put("jb", this.jailbroken);
        }
        Util.jsonPut(json, "sd", this.sdCard);
        Util.jsonPut(json, "apn", this.packageName);
        // BSSID and SSID go into a nested object, which is stored as its JSON text rather than as
        // an object and is skipped when it ended up empty.
        if (Util.isNetworkAvailable(this.context) && Util.isWifiNet(this.context)) {
            JSONObject jsonObject = new JSONObject();
            Util.jsonPut(jsonObject, "bs", Util.getWiFiBBSID(this.context));
            Util.jsonPut(jsonObject, "ss", Util.getWiFiSSID(this.context));
            if (jsonObject.length() > 0) {
                Util.jsonPut(json, "wf", jsonObject.toString());
            }
        }
        // The scan list is likewise stored as JSON text and left out when it is null or has no
        // entries.
        JSONArray wifiTopN = Util.getWifiTopN(this.context, 10);
        if (wifiTopN != null && wifiTopN.length() > 0) {
            Util.jsonPut(json, "wflist", wifiTopN.toString());
        }
        Util.jsonPut(json, "sen", this.sensitiveInfo);
        Util.jsonPut(json, "cpu", this.cpu);
        Util.jsonPut(json, "ram", this.ram);
        Util.jsonPut(json, "rom", this.rom);
    }
}
