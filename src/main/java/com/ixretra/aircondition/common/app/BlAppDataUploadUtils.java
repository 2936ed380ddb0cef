/*
 * Builds one JSON event from a device control's identifiers, the parameters it sent and its
 * result, stamps it with the current time in milliseconds, and hands it as text to BLPicker under
 * the fixed data event id and label.
 */
package com.ixretra.aircondition.common.app;

import cn.com.broadlink.sdkplugin.BLPicker;

import com.alibaba.fastjson.JSONObject;

/**
 * Records each device control as an analytics event of BLPicker.
 */
public class BlAppDataUploadUtils {

    public static void recordDeviceControl(String did, String subDid, String pid, String controlParamJson,
                                           int status, String msg, String modelNumber, String sn) {
        JSONObject data = new JSONObject();
        data.put("did", did);
        data.put("subdid", subDid);
        data.put("pid", pid);
        // The parameters are stored as a string value, so they arrive quoted inside the event
        // rather than as a nested object.
        data.put("param", controlParamJson);
        data.put("status", status);
        data.put("msg", msg);
        data.put("modelnumber", modelNumber);
        data.put("sn", sn);
        data.put("time", System.currentTimeMillis());
        BLPicker.onEvent(BLConstants.Picker.DATA_Event_ID, BLConstants.Picker.DATA_Event_LABEL, data.toJSONString());
    }
}
