package com.ixretra.aircondition.data;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;

/**
 * A device of the home or found on the network.
 */
public class DeviceTempInfo {
    private BLDNADevice bldnaDevice;

    public BLDNADevice getBldnaDevice() {
        return bldnaDevice;
    }

    public void setBldnaDevice(BLDNADevice bldnaDevice) {
        this.bldnaDevice = bldnaDevice;
    }
}
