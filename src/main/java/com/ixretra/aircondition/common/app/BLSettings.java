package com.ixretra.aircondition.common.app;

/**
 * Mutable runtime settings shared by the whole process (none are compile-time constants).
 */
public class BLSettings {
    /** Set when the version file names a newer version; the next account screen shows the prompt once. */
    public static boolean SHOW_UPDATE = false;

    /** Screen size in px, the longer side as height. */
    public static int P_HEIGHT;
    public static int P_WIDTH;
    public static int STATUS_HEIGHT;
    public static int NAVIGATION_HEIGHT;

    /** Per-model label switches, read with equals: "0" is the default wording. */
    public static String displayHeat = "0";
    public static String displayMark = "0";
    public static String displaySilence = "0";
    public static String displaySleep = "0";
    public static String displayEco = "0";

    /** Set-temperature limits in °C and °F. */
    public static int tempMinC = 16;
    public static int tempMaxC = 32;
    public static int tempMinF = 61;
    public static int tempMaxF = 90;

    /** Model number and serial of the AC being added (set by the QR scan, read by DeviceRenameActivity). */
    public static String deviceModelNumber = "";
    public static String deviceSN = "";
}
