/*
 * Holds three integer privacy flags, each defaulting to 0. They can be set together through the
 * three-argument constructor or one at a time through the setters.
 */
package com.ixretra.aircondition.data;

public class PrivacySettingInfo {

    private int appsetting = 0;
    private int dnaControl = 0;
    private int privacyChange = 0;

    public PrivacySettingInfo(){}

    /**
     * Arguments map in order to appsetting, dnaControl and privacyChange. Swapping two ints still
     * compiles, so callers must keep this order.
     */
    public PrivacySettingInfo(int appsetting, int dnaControl, int privacyChange) {
        this.appsetting = appsetting;
        this.dnaControl = dnaControl;
        this.privacyChange = privacyChange;
    }

    public int getAppsetting() {
        return appsetting;
    }

    public void setAppsetting(int appsetting) {
        this.appsetting = appsetting;
    }

    public int getDnaControl() {
        return dnaControl;
    }

    public void setDnaControl(int dnaControl) {
        this.dnaControl = dnaControl;
    }

    public int getPrivacyChange() {
        return privacyChange;
    }

    public void setPrivacyChange(int privacyChange) {
        this.privacyChange = privacyChange;
    }
}
