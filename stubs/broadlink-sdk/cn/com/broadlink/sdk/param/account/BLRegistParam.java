// Stand-in for the vendor SDK cn.com.broadlink.*, written from the app's calls.
package cn.com.broadlink.sdk.param.account;

public class BLRegistParam {
    private String sex;
    private String code;
    private String nickname;
    private String phoneOrEmail;
    private String password;
    private String countrycode;

    public void setSex(String sex) { this.sex = sex; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getPhoneOrEmail() { return phoneOrEmail; }
    public void setPhoneOrEmail(String phoneOrEmail) { this.phoneOrEmail = phoneOrEmail; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public void setCountrycode(String countrycode) { this.countrycode = countrycode; }
}
