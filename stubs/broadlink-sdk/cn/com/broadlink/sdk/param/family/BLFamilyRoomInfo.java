// Stand-in for the vendor SDK cn.com.broadlink.*, written from the app's calls.
package cn.com.broadlink.sdk.param.family;

public class BLFamilyRoomInfo {
    private String roomId;
    private String action;

    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
}
