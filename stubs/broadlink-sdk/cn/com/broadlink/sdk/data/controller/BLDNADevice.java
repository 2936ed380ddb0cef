// Stand-in for the vendor SDK cn.com.broadlink.*, written from the app's calls.
package cn.com.broadlink.sdk.data.controller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device on the local network, as the probe reports it. The setters let the app rebuild one
 * from its home's device record (did, pid, mac, name, type, id, key, password).
 */
public class BLDNADevice implements Parcelable {
    private String did;
    private String pid;
    private String mac;
    private String name;
    private String lanaddr;
    private int type;
    private boolean newconfig;
    private int id;
    private String key;
    private boolean lock;
    private long password;

    public String getDid() { return did; }
    public void setDid(String did) { this.did = did; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLanaddr() { return lanaddr; }
    public void setLanaddr(String lanaddr) { this.lanaddr = lanaddr; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isNewconfig() { return newconfig; }
    public void setNewconfig(boolean newconfig) { this.newconfig = newconfig; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public boolean isLock() { return lock; }
    public long getPassword() { return password; }
    public void setPassword(long password) { this.password = password; }

    public BLDNADevice() {
    }

    // Read in the order writeToParcel writes.
    protected BLDNADevice(Parcel in) {
        did = in.readString();
        pid = in.readString();
        mac = in.readString();
        name = in.readString();
        lanaddr = in.readString();
        type = in.readInt();
        newconfig = in.readInt() == 1;
        id = in.readInt();
        key = in.readString();
        lock = in.readInt() == 1;
        password = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeString(pid);
        dest.writeString(mac);
        dest.writeString(name);
        dest.writeString(lanaddr);
        dest.writeInt(type);
        dest.writeInt(newconfig ? 1 : 0);
        dest.writeInt(id);
        dest.writeString(key);
        dest.writeInt(lock ? 1 : 0);
        dest.writeLong(password);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BLDNADevice> CREATOR = new Parcelable.Creator<BLDNADevice>() {
        @Override
        public BLDNADevice createFromParcel(Parcel source) {
            return new BLDNADevice(source);
        }

        @Override
        public BLDNADevice[] newArray(int size) {
            return new BLDNADevice[size];
        }
    };
}
