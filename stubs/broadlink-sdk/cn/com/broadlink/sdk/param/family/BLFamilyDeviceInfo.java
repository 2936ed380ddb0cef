// Stand-in for the vendor SDK cn.com.broadlink.*, written from the app's calls.
package cn.com.broadlink.sdk.param.family;

public class BLFamilyDeviceInfo {
    private String familyId;
    private String pid;
    private String did;
    private boolean lock;
    private int password;
    private String name;
    private String mac;
    private int terminalId;
    private String aeskey;
    private int type;
    private String latitude;
    private String longitude;
    private int subdeviceNum;

    public String getFamilyId() { return familyId; }
    public void setFamilyId(String familyId) { this.familyId = familyId; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getDid() { return did; }
    public void setDid(String did) { this.did = did; }
    public boolean isLock() { return lock; }
    public void setLock(boolean lock) { this.lock = lock; }
    public int getPassword() { return password; }
    public void setPassword(int password) { this.password = password; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public int getTerminalId() { return terminalId; }
    public void setTerminalId(int terminalId) { this.terminalId = terminalId; }
    public String getAeskey() { return aeskey; }
    public void setAeskey(String aeskey) { this.aeskey = aeskey; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public int getSubdeviceNum() { return subdeviceNum; }
    public void setSubdeviceNum(int subdeviceNum) { this.subdeviceNum = subdeviceNum; }
}
