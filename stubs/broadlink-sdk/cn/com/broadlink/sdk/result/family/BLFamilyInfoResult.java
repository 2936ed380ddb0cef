// Stand-in for the vendor SDK cn.com.broadlink.*, written from the app's calls.
package cn.com.broadlink.sdk.result.family;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.param.family.BLFamilyInfo;

public class BLFamilyInfoResult extends BLBaseResult {
    private BLFamilyInfo familyInfo;

    public BLFamilyInfo getFamilyInfo() { return familyInfo; }
    public void setFamilyInfo(BLFamilyInfo familyInfo) { this.familyInfo = familyInfo; }
}
