/*
 * Collects constants for an air-conditioner app in one class: Intent extra keys, menu keys, file
 * and folder names, language labels, region names, two contact targets, and small nested groups
 * for login status codes, device actions, app paths and an event tag. Nothing here runs logic.
 * Every field except DEVICE_CONFIG is static final. String and int constants set from literals are
 * compile-time constants, which Java copies into each class that uses them. So after changing a
 * value, every class that reads it must be recompiled to see the new value.
 */
package com.ixretra.aircondition.common.app;

public class BLConstants {
    /**
     * Each INTENT_ key's string is the exact text a sender and a receiver must both use. Most keys
     * repeat their own field name as their value, so renaming the field alone leaves the stored
     * key unchanged.
     */
    public static final String INTENT_ERRORCODE = "INTENT_ERRORCODE";
    //用户登录提示信息对应的状态码
    public static class LoginErrorCode {
        public static final int SUCCESS_CODE = 0;//操作成功
        /**
         * These are plain ints with no grouping or ranges. One value is positive and the rest are
         * negative, so code that checks a result against them must compare with each constant
         * rather than test the sign.
         */
        public static final int NOLOGIN_CODE1 = -3003;
        public static final int NOLOGIN_CODE2 = -1012;
        public static final int NOLOGIN_CODE3 = -1009;
        public static final int NOLOGIN_CODE4 = -1000;
        public static final int NOLOGIN_CODE5 = 10011;
        public static final int NOLOGIN_CODE6 = -3102;
    }

    /**
     * 设备控制动作：设置、获取
     */
    public static class BLControlActConstans {
        /**
         * The actions are lowercase literals, and String.equals is case-sensitive, so "SET" would
         * not match ACT_SET.
         */
        public static final String ACT_SET="set";//控制
        public static final String ACT_GET="get";//获取
    }

    /**
     * A single fixed id, so every use of this constant refers to the same one slot.
     */
    public static final int NOTIFICATION_ID_UPDATE = 1;
    public static final int NAME_MAX_LENGTH = 50;//名称最大长度，限制50

    public static class APPConfigInfo {
        public static final String BROADLINK = "BroadLink";
        /**
         * A relative path with one inner forward slash and no leading or trailing slash. Joining
         * it to a root directory needs a separator added between them.
         */
        public static final String BASE_FILE_PATH =  "ixretra/aircondition";//父路径
    }

    public static class Picker {
        /**
         * The event id is kept as a String, not an int, so passing it to a numeric API needs
         * parsing first.
         */
        public static final String DATA_Event_ID = "10003";
        public static final String DATA_Event_LABEL = "app data";
    }

    /**
     * INTENT_ACCOUT and INTENT_ACCOUNT below hold different strings, so a value put under one key
     * is not found under the other.
     */
    public static final String INTENT_ACCOUT = "INTENT_ACCOUT";
    public static final String INTENT_PASSWORD = "INTENT_PASSWORD";
    public static final String INTENT_SWITCH ="INTENT_SWITCH";
    public static final String INTENT_ICON ="INTENT_ICON";

    public static final String INTENT_DEVICE ="INTENT_DEVICE";
    public static final String INTENT_FAN ="INTENT_FAN";
    public static final String INTENT_MODE ="INTENT_MODE";
    public static final String INTENT_ROOM ="INTENT_ROOM";
    public static final String INTENT_SWING ="INTENT_SWING";
    public static final String INTENT_NAME ="INTENT_NAME";
    public static final String INTENT_ID ="INTENT_ID";
    public static final String INTENT_EMAIL ="INTENT_EMAIL";
    public static final String INTENT_COUNTRY ="INTENT_COUNTRY";
    public static final String INTENT_PHONE ="INTENT_PHONE";
    public static final String INTENT_TERM ="INTENT_TERM";
    public static final String INTENT_TAG ="INTENT_TAG";

    public static final String INTENT_RESETTEXT ="INTENT_RESETTEXT";

    public static final String INTENT_RESETPIC ="INTENT_RESETPIC";
    public static final String INTENT_DAY ="INTENT_DAY";
    public static final String INTENT_DEVICE_SHORTCUT ="INTENT_DEVICE_SHORTCUT";
    public static final String INTENT_SCHEDULE ="INTENT_SCHEDULE";
    public static final String INTENT_SCHEDULE_TAG ="INTENT_SCHEDULE_TAG";
    public static final String INTENT_DEVICE_REFRESH ="INTENT_DEVICE_REFRESH";
    public static final String INTENT_DEVICELIST ="INTENT_DEVICELIST";
    public static final String INTENT_DEVICE_DIDS ="INTENT_DEVICE_DIDS";

    public static final String INTENT_SCHEDULE_EDIT ="INTENT_SCHEDULE_EDIT";
    public static final String INTENT_SCHEDULE_TIME ="INTENT_SCHEDULE_TIME";
    public static final String INTENT_SCHEDULE_WEEK ="INTENT_SCHEDULE_WEEK";
    public static final String INTENT_SCHEDULE_WEEKDAY ="INTENT_SCHEDULE_WEEKDAY";
    public static final String INTENT_SCHEDULE_WEEKEND ="INTENT_SCHEDULE_WEEKEND";
    public static final String INTENT_TIMER ="INTENT_TIMER";
    public static final String INTENT_TIMER_TAG ="INTENT_TIMER_TAG";
    public static final String INTENT_TIMER_EDIT ="INTENT_TIMER_EDIT";

    public static final String INTENT_CODE ="INTENT_CODE";
    public static final String INTENT_HEIGH ="INTENT_HEIGH";
    public static final String INTENT_WIDTH ="INTENT_WIDTH";

    public static final String INTENT_QRCODE ="INTENT_QRCODE";
    public static final String INTENT_APPSETTING ="INTENT_APPSETTING";

    public static final String INTENT_TIMER_NEW ="INTENT_TIMER_NEW";
    public static final String INTENT_TIMER_ADD ="INTENT_TIMER_ADD";
    public static final String INTENT_OBJECT ="INTENT_OBJECT";

    public static final String INTENT_FIRMWARE_VERSION ="INTENT_FIRMWARE_VERSION";
    public static final String INTENT_FIRMWARE_URL ="INTENT_FIRMWARE_URL";
    public static final String INTENT_FIRMWARE_UPDATE ="INTENT_FIRMWARE_UPDATE";
    public static final String INTENT_FIRMWARE_SERVERVERSION ="INTENT_FIRMWARE_SERVERVERSION";

    public static final String INTENT_FLAG ="INTENT_FLAG";
    public static final String INTENT_COUNTRYCODE ="INTENT_COUNTRYCODE";
    public static final String INTENT_ACCOUNT ="INTENT_ACCOUNT";
    public static final String INTENT_TYPE ="INTENT_TYPE";
    public static final String INTENT_URL ="INTENT_URL";

    public static final String INTENT_SN ="INTENT_SN";
    public static final String INTENT_MODELNUMBER ="INTENT_MODELNUMBER";
    public static final String INTENT_PROFILE ="INTENT_PROFILE";
    public static final String INTENT_PID ="INTENT_PID";
    public static final String INTENT_IMAGE_URI = "INTENT_IMAGE_URI";
    public static final String INTENT_QR_AIR = "INTENT_QR_AIR";
    public static final String INTENT_QR_SHARE = "INTENT_QR_SHARE";
    public static final String INTENT_IMAGE_PATH = "INTENT_IMAGE_PATH";
    /**
     * Unlike its neighbours, this key's value drops the INTENT_ prefix, so its value is
     * "DEVICE_STATUS" and not the field name.
     */
    public static final String INTENT_DEVICE_STATUS = "DEVICE_STATUS";

    public static final String INTENT_COUNTRY_ABBR = "INTENT_COUNTRY_ABBR";
    public static final String INTENT_CROP_X = "INTENT_CROP_X";
    public static final String INTENT_CROP_Y = "INTENT_CROP_Y";
    public static final String INTENT_FAMILY = "INTENT_FAMILY";
    public static final String INTENT_FAMILYMEMBE = "INTENT_FAMILYMEMBE";
    public static final String INTENT_ADDITION_FUNCTION = "INTENT_ADDITION_FUNCTION";
    public static final String INTENT_DATA_REPORT = "INTENT_DATA_REPORT";

    /**
     * The MENU_ values follow the same pattern as the Intent keys: each string equals its field
     * name.
     */
    public static final String MENU_FAN = "MENU_FAN";
    public static final String MENU_MODE = "MENU_MODE";
    public static final String MENU_SWING = "MENU_SWING";
    public static final String MENU_DAY = "MENU_DAY";
    public static final String MENU_SCHEDULER = "MENU_SCHEDULER";
    public static final String MENU_TIMER = "MENU_TIMER";
    public static final String MENU_ADDITION = "MENU_ADDITION";
    public static final String MENU_TEMP_UNIT = "MENU_TEMP_UNIT";

    /**
     * Full region names with spaces, so a match needs the whole string, spaces included.
     */
    public static final String COUNTRY_EU = "Europe";
    public static final String COUNTRY_SEA = "Southeast Asia";

    /**
     * FILE_S1 starts with a dot, so it works as a suffix, like IMAGE_TYPE_PNG. The other FILE_
     * values are bare names with no extension.
     */
    public static final String FILE_CON_CODE = "ConCode";
    public static final String FILE_DATA = "data";
    public static final String FILE_S1 = ".S1";
    public static final String FILE_IR_DATA = "IrData";
    public static final String FILE_DRPS = "Drps";
    public static final String FILE_DEVICE_ICON = "DeviceIcon";

    //默认场景名为SceneIcon
    public static final String SCENE_NAME="SceneIcon";
    public static final String IMAGE_TYPE_PNG = ".png";
    /**
     * TEMP_IMAGE already ends in ".png", so appending IMAGE_TYPE_PNG to it would double the
     * extension.
     */
    public static final String TEMP_IMAGE = "temp.png";
    public static final String OFF_LINE_ICON = "OffLineIcon";
    public static final String FILE_SHARE = "SharedData";
    public static final String FILE_FAMILY = "Family";
    public static final String FILE_MS1 = "MS1";
    public static final String FILE_SCRIPTS = "Scripts";

    /**
     * LANGUAGE is the key, and the constants after it are possible values. What gets compared is
     * the string value, whose spelling can differ from the field name's casing.
     */
    public static final String LANGUAGE = "LANGUAGE";
    public static final String LANGUAGE_ENGLISH = "English";
    public static final String LANGUAGE_CHINESE = "Chinese";
    public static final String LANGUAGE_French = "French";
    public static final String LANGUAGE_German = "German";
    public static final String LANGUAGE_Danish = "Danish";
    public static final String LANGUAGE_Swedish = "Swedish";
    public static final String LANGUAGE_Norwegian = "Norwegian";
    public static final String LANGUAGE_Finnish = "Finnish";
    public static final String LANGUAGE_Spanish = "Spanish";
    public static final String LANGUAGE_Italian = "Italian";
    public static final String LANGUAGE_Dutch = "Dutch";
    public static final String LANGUAGE_Portuguese ="Portuguese";
    public static final String LANGUAGE_Poliosh = "Poliosh";
    public static final String LANGUAGE_Czech = "Czech";
    public static final String LANGUAGE_Slovak = "Slovak";
    public static final String LANGUAGE_Hungarian = "Hungarian";
    public static final String LANGUAGE_Romanian = "Romanian";
    public static final String LANGUAGE_Turkish = "Turkish";
    public static final String LANGUAGE_Arabic = "Arabic";

    /**
     * EMAIL includes the mailto: scheme, so it is a complete URI and not a bare address.
     */
    public static final String VERSION_URL = "https://download.example/soft/app/version.html";
    public static final String EMAIL = "mailto:service@support.example";

    /**
     * The only mutable field. Java sets it to false until some code assigns it, and because it is
     * static, one value is shared by every user of this class.
     */
    public static boolean DEVICE_CONFIG;
    /**
     * A key string, not tied to the boolean above despite the similar name.
     */
    public static final String DEVICE_CONFIG_LIST="DEVICE_CONFIG_LIST";
}
