package com.ixretra.aircondition.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixretra.aircondition.http.data.BLApiUrls;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Generic helpers: toasts, validation, network state, unit conversion and control replies.
 * ACCommonUtils holds the air-conditioner specific ones.
 */
public class BLCommonUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PHONE = Pattern.compile("^\\d{5,15}$");
    private static final Pattern CN_CHAR = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static void toastShow(Context ctx, int resId) {
        toastShow(ctx, ctx.getString(resId));
    }

    /**
     * Safe from any thread: off the main thread the toast is posted to the main looper.
     */
    public static void toastShow(final Context ctx, final String text) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static int dip2px(Context ctx, float dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /** A phone number typed without its country code: digits only. */
    public static boolean isPhone(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static boolean strContainCNChar(String text) {
        return text != null && CN_CHAR.matcher(text).find();
    }

    public static boolean checkNetwork(Context ctx) {
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnect(Context ctx) {
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The current SSID without its quotes; "" when there is none. */
    public static String getWIFISSID(Context ctx) {
        WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || ssid.equals(WifiManager.UNKNOWN_SSID)) {
            return "";
        }
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static boolean isLocationEnabled(Context ctx) {
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** The system's country code, e.g. "FR"; never null. */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static PackageInfo getPackageInfo(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A picture path of the app service as a full URL: a path is joined to the service's base
     * address (BLApiUrls.serviceUrl()); a full URL is kept.
     */
    public static String dnaKitIconUrl(String path) {
        if (path == null || path.startsWith("http")) {
            return path;
        }
        String base = BLApiUrls.serviceUrl();
        return base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
    }

    /**
     * The value of param in a control reply (params and vals are parallel lists; the first value
     * of each counts), or null when the reply does not carry it.
     */
    public static Object getParamVal(BLStdControlResult result, String param) {
        List<String> params = result.getData().getParams();
        for (int i = 0; i < params.size(); i++) {
            if (params.get(i).equals(param)) {
                List<BLStdData.Value> vals = result.getData().getVals().get(i);
                return vals.isEmpty() ? null : vals.get(0).getVal();
            }
        }
        return null;
    }
}
