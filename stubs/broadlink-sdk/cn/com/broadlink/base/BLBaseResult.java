// Stand-in for the vendor SDK cn.com.broadlink.*, written from the app's calls.
package cn.com.broadlink.base;

public class BLBaseResult {
    private int status;
    private String msg;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    /** The account calls are read through getError(): the same code as getStatus(). */
    public int getError() { return status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
