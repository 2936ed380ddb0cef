// Stand-in for the vendor SDK cn.com.broadlink.*, written from the app's calls.
package cn.com.broadlink.sdk.param.controller;

import java.util.HashMap;

public class BLConfigParam extends HashMap<String, String> {
    // Keys used by the app: CONTROLLER_LOCAL_TIMEOUT, CONTROLLER_REMOTE_TIMEOUT (ms), CONTROLLER_JNI_LOG_LEVEL.
}
