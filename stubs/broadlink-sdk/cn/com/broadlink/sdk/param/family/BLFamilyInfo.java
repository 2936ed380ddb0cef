// Stand-in for the vendor SDK cn.com.broadlink.*, written from the app's calls.
package cn.com.broadlink.sdk.param.family;

public class BLFamilyInfo {
    private String familyId;
    private String familyName;
    private String familyDescription;
    private String familyVersion;

    public String getFamilyId() { return familyId; }
    public void setFamilyId(String familyId) { this.familyId = familyId; }
    public String getFamilyName() { return familyName; }
    public void setFamilyName(String familyName) { this.familyName = familyName; }
    public String getFamilyDescription() { return familyDescription; }
    public void setFamilyDescription(String familyDescription) { this.familyDescription = familyDescription; }
    public String getFamilyVersion() { return familyVersion; }
    public void setFamilyVersion(String familyVersion) { this.familyVersion = familyVersion; }
}
