package com.ixretra.aircondition.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One element of "suids" in a device profile: {"suid":..., "intfs":{name:[{"idx":1,"in":[...]}], ...}}.
 */
public class BLDevSuidInfo {
    private Map<String, List<BLDevProfileInftsValueInfo>> intfs;

    public void setIntfs(Map<String, List<BLDevProfileInftsValueInfo>> intfs) {
        this.intfs = intfs;
    }

    /** The names of the interfaces (control keys) the device supports. */
    public List<String> getIntfsList() {
        return new ArrayList<String>(intfs.keySet());
    }

    public List<BLDevProfileInftsValueInfo> getIntfValue(String intfName) {
        return intfs.get(intfName);
    }
}
