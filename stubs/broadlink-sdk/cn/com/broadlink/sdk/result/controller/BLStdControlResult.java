// Stand-in for the vendor SDK cn.com.broadlink.*, written from the app's calls.
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.data.controller.BLStdData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of dnaControl: status, message and the device's parameters (Integer or String values).
 */
public class BLStdControlResult extends BLBaseResult implements Parcelable {
    private BLStdData data;

    public BLStdData getData() { return data; }
    public void setData(BLStdData data) { this.data = data; }

    public BLStdControlResult() {
    }

    // Read in the order writeToParcel writes: status, msg, then the data when present.
    protected BLStdControlResult(Parcel in) {
        setStatus(in.readInt());
        setMsg(in.readString());
        if (in.readInt() == 1) {
            data = new BLStdData();
            in.readStringList(data.getParams());
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                List<BLStdData.Value> vals = new ArrayList<>();
                int m = in.readInt();
                for (int j = 0; j < m; j++) {
                    BLStdData.Value v = new BLStdData.Value();
                    v.setIdx(in.readInt());
                    v.setVal(in.readValue(BLStdControlResult.class.getClassLoader()));
                    vals.add(v);
                }
                data.getVals().add(vals);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getStatus());
        dest.writeString(getMsg());
        dest.writeInt(data == null ? 0 : 1);
        if (data != null) {
            dest.writeStringList(data.getParams());
            dest.writeInt(data.getVals().size());
            for (List<BLStdData.Value> vals : data.getVals()) {
                dest.writeInt(vals.size());
                for (BLStdData.Value v : vals) {
                    dest.writeInt(v.getIdx());
                    dest.writeValue(v.getVal());
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BLStdControlResult> CREATOR = new Parcelable.Creator<BLStdControlResult>() {
        @Override
        public BLStdControlResult createFromParcel(Parcel source) {
            return new BLStdControlResult(source);
        }

        @Override
        public BLStdControlResult[] newArray(int size) {
            return new BLStdControlResult[size];
        }
    };
}
