package com.ixretra.aircondition.data;

/**
 * The product behind a model QR code: its pid, model number and how to reset the AC for pairing.
 */
public class ProductInfo {
    private String pid;
    private String modelnumber;
    private String resettext;
    private String resetpic;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getModelnumber() {
        return modelnumber;
    }

    public void setModelnumber(String modelnumber) {
        this.modelnumber = modelnumber;
    }

    public String getResettext() {
        return resettext;
    }

    public void setResettext(String resettext) {
        this.resettext = resettext;
    }

    public String getResetpic() {
        return resetpic;
    }

    public void setResetpic(String resetpic) {
        this.resetpic = resetpic;
    }
}
