// Stand-in for the vendor SDK cn.com.broadlink.*, written from the app's calls.
package cn.com.broadlink.base;

public class BLLoginResult extends BLBaseResult {
    private String userid;
    private String loginsession;
    private String nickname;
    private String iconpath;

    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getLoginsession() { return loginsession; }
    public void setLoginsession(String loginsession) { this.loginsession = loginsession; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getIconpath() { return iconpath; }
    public void setIconpath(String iconpath) { this.iconpath = iconpath; }
}
