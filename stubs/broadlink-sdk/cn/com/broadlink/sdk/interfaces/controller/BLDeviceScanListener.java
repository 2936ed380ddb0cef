// Stand-in for the vendor SDK cn.com.broadlink.*, written from the app's calls.
package cn.com.broadlink.sdk.interfaces.controller;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;

public interface BLDeviceScanListener {
    /** Called from the probe thread for every device seen on the local network, round after round. */
    void onDeviceUpdate(BLDNADevice device, boolean isNew);
}
