// Stand-in for the vendor SDK cn.com.broadlink.*, written from the app's calls.
package cn.com.broadlink.sdk.result.family;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.param.family.BLFamilyIdInfo;

import java.util.ArrayList;
import java.util.List;

public class BLFamilyIdListGetResult extends BLBaseResult {
    private List<BLFamilyIdInfo> idInfoList = new ArrayList<>();

    public List<BLFamilyIdInfo> getIdInfoList() { return idInfoList; }
}
