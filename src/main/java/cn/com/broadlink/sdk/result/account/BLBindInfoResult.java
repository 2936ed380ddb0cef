/*
 * Carries a list of bound third-party entries, each a type string and an id string, and moves it
 * across Android parcels. The outer result writes only its list with writeTypedList and rebuilds
 * it with createTypedArrayList through the nested CREATOR. That CREATOR calls the nested parcel
 * constructor, so each entry's write order and read order must stay the same.
 */
package cn.com.broadlink.sdk.result.account;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.base.BLBaseResult;

import java.util.List;

public class BLBindInfoResult extends BLBaseResult implements Parcelable {

    private List<BindInfo> bindInfos;

    public List<BindInfo> getBindInfos() {
        return bindInfos;
    }

    public void setBindInfos(List<BindInfo> bindInfos) {
        this.bindInfos = bindInfos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the list goes into the parcel, and the protected constructor reads back exactly
        // this one item, so anything added here must be read there in the same position.
        dest.writeTypedList(this.bindInfos);
    }

    public BLBindInfoResult() {
    }

    protected BLBindInfoResult(Parcel in) {
        this.bindInfos = in.createTypedArrayList(BindInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BLBindInfoResult> CREATOR = new Parcelable.Creator<BLBindInfoResult>() {
        @Override
        public BLBindInfoResult createFromParcel(Parcel source) {
            return new BLBindInfoResult(source);
        }

        @Override
        public BLBindInfoResult[] newArray(int size) {
            return new BLBindInfoResult[size];
        }
    };

    /**
     * One bound entry. Either string may be null, because writeString and readString carry null
     * through the parcel.
     */
    public static class BindInfo implements Parcelable {
        private String thirdtype;

        private String thirdid;

        public String getThirdtype() {
            return thirdtype;
        }

        public void setThirdtype(String thirdtype) {
            this.thirdtype = thirdtype;
        }

        public String getThirdid() {
            return thirdid;
        }

        public void setThirdid(String thirdid) {
            this.thirdid = thirdid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // thirdtype is written before thirdid, which is the order the Parcel constructor below
            // reads them in.
            dest.writeString(this.thirdtype);
            dest.writeString(this.thirdid);
        }

        public BindInfo() {
        }

        protected BindInfo(Parcel in) {
            this.thirdtype = in.readString();
            this.thirdid = in.readString();
        }

        public static final Parcelable.Creator<BindInfo> CREATOR = new Parcelable.Creator<BindInfo>() {
            @Override
            public BindInfo createFromParcel(Parcel source) {
                return new BindInfo(source);
            }

            @Override
            public BindInfo[] newArray(int size) {
                return new BindInfo[size];
            }
        };
    }
}
