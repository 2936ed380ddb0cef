// Stand-in for the vendor SDK cn.com.broadlink.*, written from the app's calls.
package cn.com.broadlink.sdk.result.family;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.param.family.BLFamilyMemberInfo;

import java.util.ArrayList;
import java.util.List;

public class BLFamilyMemberInfoGetResult extends BLBaseResult {
    private List<BLFamilyMemberInfo> memberInfos = new ArrayList<>();

    public List<BLFamilyMemberInfo> getMemberInfos() { return memberInfos; }
}
