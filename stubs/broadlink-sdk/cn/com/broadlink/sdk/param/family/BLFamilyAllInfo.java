// Stand-in for the vendor SDK cn.com.broadlink.*, written from the app's calls.
package cn.com.broadlink.sdk.param.family;

import java.util.ArrayList;
import java.util.List;

public class BLFamilyAllInfo {
    private BLFamilyInfo familyInfo;
    private List<BLFamilyModuleInfo> moduleInfos = new ArrayList<>();
    private List<BLFamilyDeviceInfo> deviceInfos = new ArrayList<>();
    private List<BLFamilyRoomInfo> roomInfos = new ArrayList<>();

    public BLFamilyInfo getFamilyInfo() { return familyInfo; }
    public void setFamilyInfo(BLFamilyInfo familyInfo) { this.familyInfo = familyInfo; }
    /** 0: the user's own home (nothing shares homes here). */
    public int getShareFlag() { return 0; }
    public List<BLFamilyModuleInfo> getModuleInfos() { return moduleInfos; }
    public void setModuleInfos(List<BLFamilyModuleInfo> moduleInfos) { this.moduleInfos = moduleInfos; }
    public List<BLFamilyDeviceInfo> getDeviceInfos() { return deviceInfos; }
    public void setDeviceInfos(List<BLFamilyDeviceInfo> deviceInfos) { this.deviceInfos = deviceInfos; }
    public List<BLFamilyRoomInfo> getRoomInfos() { return roomInfos; }
    public void setRoomInfos(List<BLFamilyRoomInfo> roomInfos) { this.roomInfos = roomInfos; }
}
