// Stand-in for the vendor SDK cn.com.broadlink.*, written from the app's calls.
package cn.com.broadlink.sdk.param.controller;

import cn.com.broadlink.sdk.data.controller.BLStdData;

import java.util.ArrayList;
import java.util.List;

public class BLStdControlParam {
    private String act;
    // Parallel lists: the values of params[i] are vals[i].
    private List<String> params = new ArrayList<>();
    private List<List<BLStdData.Value>> vals = new ArrayList<>();

    public String getAct() { return act; }
    public void setAct(String act) { this.act = act; }
    public List<String> getParams() { return params; }
    public List<List<BLStdData.Value>> getVals() { return vals; }
}
