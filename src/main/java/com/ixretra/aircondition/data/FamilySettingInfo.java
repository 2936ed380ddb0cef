/*
 * Bundles a PrivacySettingInfo and an AppsettingInfo. Both start null, and the getters return the
 * very objects passed to the setters, so changes made through either reference are shared.
 */
package com.ixretra.aircondition.data;

public class FamilySettingInfo {

    private PrivacySettingInfo privacySetting;
    private AppsettingInfo appSetting;

    public PrivacySettingInfo getPrivacySetting() {
        return privacySetting;
    }

    public void setPrivacySetting(PrivacySettingInfo privacySetting) {
        this.privacySetting = privacySetting;
    }

    public AppsettingInfo getAppSetting() {
        return appSetting;
    }

    public void setAppSetting(AppsettingInfo appSetting) {
        this.appSetting = appSetting;
    }
}
