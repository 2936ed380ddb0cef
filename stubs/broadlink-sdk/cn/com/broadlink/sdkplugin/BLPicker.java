// Stand-in for the vendor SDK cn.com.broadlink.*, written from the app's calls.
package cn.com.broadlink.sdkplugin;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Analytics plugin. The stand-in keeps the events it is given in memory and sends nothing.
 */
public class BLPicker {
    private static final List<String[]> events = new ArrayList<>();
    private static String license;
    private static String channel;
    private static boolean picking;

    public static synchronized void init(Context ctx, String licenseStr, String channelId) {
        license = licenseStr;
        channel = channelId;
    }

    public static synchronized void startPick() {
        picking = true;
    }

    public static synchronized void onEvent(String eventId, String label, String data) {
        events.add(new String[]{eventId, label, data});
    }
}
