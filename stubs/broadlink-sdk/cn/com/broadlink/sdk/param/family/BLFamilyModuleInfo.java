// Stand-in for the vendor SDK cn.com.broadlink.*, written from the app's calls.
package cn.com.broadlink.sdk.param.family;

import java.util.ArrayList;
import java.util.List;

public class BLFamilyModuleInfo {
    private String moduleId;
    private String familyId;
    private int moduleType;
    private String name;
    private int order;
    private int flag;
    private int followDev;
    private List<ModuleDeviceInfo> moduleDevs = new ArrayList<>();

    public String getModuleId() { return moduleId; }
    public void setModuleId(String moduleId) { this.moduleId = moduleId; }
    public String getFamilyId() { return familyId; }
    public void setFamilyId(String familyId) { this.familyId = familyId; }
    public int getModuleType() { return moduleType; }
    public void setModuleType(int moduleType) { this.moduleType = moduleType; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }
    public int getFollowDev() { return followDev; }
    public void setFollowDev(int followDev) { this.followDev = followDev; }
    public List<ModuleDeviceInfo> getModuleDevs() { return moduleDevs; }
    public void setModuleDevs(List<ModuleDeviceInfo> moduleDevs) { this.moduleDevs = moduleDevs; }

    public static class ModuleDeviceInfo {
        private String did;
        private int order;

        public String getDid() { return did; }
        public void setDid(String did) { this.did = did; }
        public int getOrder() { return order; }
        public void setOrder(int order) { this.order = order; }
    }
}
