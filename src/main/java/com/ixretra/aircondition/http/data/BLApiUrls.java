package com.ixretra.aircondition.http.data;

import com.ixretra.aircondition.BuildConfig;

/**
 * Addresses of the app service and of the web pages the app shows.
 */
public class BLApiUrls {

    /** Base address of the app service, set by init. */
    private static String SERVICE_URL;

    /** The country abbreviation ("TH", ...) is appended. */
    public static final String PRIVACY_URL = "https://www.vendor-group.example/privacy/asia/";
    public static final String PRIVACY_URL_AU = "https://www.vendor-group.example/privacy/au";
    public static final String PRIVACY_URL_NZ = "https://www.vendor-group.example/privacy/nz";
    public static final String TERM_CONDITION_URL = "https://www.vendor-group.example/terms/asia";
    public static final String TERM_CONDITION_URL_AU = "https://www.vendor-group.example/terms/au";
    public static final String TERM_CONDITION_URL_NZ = "https://www.vendor-group.example/terms/nz";
    /** The language code ("en", "fr", ...) is appended. */
    public static final String FAQ_URL = "https://www.vendor-group.example/faq/";
    public static final String GOOGLEPLAY_URL = "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;

    /**
     * The service address is made from the licence id, unless the system property
     * ixretra.api.url names another base address.
     */
    public static void init(String licenseId) {
        SERVICE_URL = System.getProperty("ixretra.api.url", "https://" + licenseId + ".appservice.example");
    }

    public static String serviceUrl() {
        return SERVICE_URL;
    }

    public static class Ixretra {

        public static String QUERY_SHAREFAMILY_MEMBER() {
            return SERVICE_URL + "/ixretra/family/sharemember/query";
        }

        public static String GET_CATEGORY_LIST() {
            return SERVICE_URL + "/ixretra/product/category/list";
        }

        public static String GET_DEV_PID_QRCODE() {
            return SERVICE_URL + "/ixretra/product/qrcode";
        }

        public static String GET_DEV_HW_INFO() {
            return SERVICE_URL + "/ixretra/device/hwinfo/get";
        }

        public static String UPDATE_DEV_HW_INFO() {
            return SERVICE_URL + "/ixretra/device/hwinfo/update";
        }

        public static String ADD_DEV_HW_INFO() {
            return SERVICE_URL + "/ixretra/device/hwinfo/add";
        }
    }
}
