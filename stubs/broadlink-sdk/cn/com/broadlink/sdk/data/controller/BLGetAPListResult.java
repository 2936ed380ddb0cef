// Stand-in for the vendor SDK cn.com.broadlink.*, written from the app's calls.
package cn.com.broadlink.sdk.data.controller;

import cn.com.broadlink.base.BLBaseResult;

import java.util.ArrayList;
import java.util.List;

public class BLGetAPListResult extends BLBaseResult {
    private List<BLAPInfo> list = new ArrayList<>();

    public List<BLAPInfo> getList() { return list; }
}
