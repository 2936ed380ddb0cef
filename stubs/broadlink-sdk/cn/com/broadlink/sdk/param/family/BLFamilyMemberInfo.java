// Stand-in for the vendor SDK cn.com.broadlink.*, written from the app's calls.
package cn.com.broadlink.sdk.param.family;

public class BLFamilyMemberInfo {
    private String userId;
    private String familyId;
    private int type;
    private String iconPath;
    private String nickName;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getFamilyId() { return familyId; }
    public void setFamilyId(String familyId) { this.familyId = familyId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public void setIconPath(String iconPath) { this.iconPath = iconPath; }
    public void setNickName(String nickName) { this.nickName = nickName; }
}
