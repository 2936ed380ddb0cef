/*
 * Captures one air conditioner status snapshot as strings and moves it through Android Parcels.
 * The BLStdControlResult constructor pulls each named parameter out of the SDK result through
 * BLCommonUtils.getParamVal and stores its text form. The no-argument constructor leaves
 * everything null for the setters to fill. writeToParcel writes the kept SDK result and then every
 * string in a fixed order, and the protected Parcel constructor, reached through CREATOR, reads
 * them back in that same order. Plain getters and setters expose the strings, while the SDK result
 * itself has no accessor.
 */
package com.ixretra.aircondition.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.sdk.result.controller.BLStdControlResult;

import com.ixretra.aircondition.common.BLCommonUtils;

/**
 * Every status value is kept as text, including temperatures and timers, so callers that need
 * numbers must parse the strings themselves. Implementing Parcelable lets an instance be flattened
 * into a Parcel and rebuilt from it.
 */
public class DeviceStatusInfo implements Parcelable {
    private String envtemp;    // Report real-time temperature
    private String anionmode;    // AIR Purification Identifier
    private String disimode;    // Disinfectant Identification
    private String qtmode;    // Extremely fast cold identification
    private String tempunit;    // Celsius or Fahrenheit
    private String espmode;    // Sweep identification
    private String scrdisp;    // Air conditioning Display
    private String mldprf;    // Anti mold states
    private String ac_clean;    // Cleaning state
    private String ac_slp;    // Nap sleep mode
    private String ecomode;    // Ecomode
    private String ac_vdir;    // Vertical air direction
    private String ac_hdir;    // Horizontal airflow direction
    private String ac_mark;    // Precise cooling set temperature
    private String temp;    // Set temperature
    private String ac_mode;    // Operating mode
    private String ac_pwr;    // Switch State
    private String ac_timingtime;    // Timing shutdown time
    private String ac_timingenable;    // Scheduled closing switch
    private String insectrepellent;    // Mosquito and insect repellent
    private String ac_evapordefroststate;    // Evaporator defrost state
    private String ac_fourwayvalvestatus;    // Four-way valve status
    private String ac_heaterstatus;    // Electric heating states
    private String ac_indoorfanstatus;    // Indoor fan speed changes
    private String ac_compressorstatus;    // Compressor status
    private String ac_errcode;    // Error Code
    /**
     * drmode, drtime, upload_enable and i_clean have no description here. Their values come
     * straight from the SDK keys of the same names.
     */
    private String drmode;
    private String drtime;
    private String timer;    // Timing opening time
    private String modelNumber;    // Model number
    private String sn;    // Serial number
    private String filreset;    // Filter reset
    private String ac_type;    // Air Conditioning Type
    private String ac_settempindehum;    // Set temperature in dehumidification
    private String ac_coldplasma;    // Cold plasma
    private String ac_setsleepinfan;    // Sleep setting
    private String ac_setecoindehum;    // Ecologic Dehumidification Setting
    private String ac_setmarkindehum;    // Precise dehumidification setting
    private String smarteyes;    // Smart eye
    private String upload_enable;
    private String i_clean;

    /**
     * Leaves every string and the SDK result null. Such an instance can still be parcelled,
     * because Parcel.writeString and writeParcelable both accept null and the reading side gets
     * null back.
     */
    public DeviceStatusInfo() {
    }

    /**
     * Copies each parameter by key from the SDK result and stores its toString form. getParamVal
     * must return a non-null value for every key used below: toString is called on each result
     * directly, so a null would throw NullPointerException before the object is built. The strings
     * are a copy taken at this moment, and later setter calls change only the strings, never the
     * kept result.
     */
    public DeviceStatusInfo(BLStdControlResult blStdControlResult) {
        // Kept so that writeToParcel can send the original SDK result along with the strings
        // derived from it.
        this.blStdControlResult = blStdControlResult;
        // For example, if getParamVal yields the Integer 26 for envtemp, the field holds the
        // string "26".
        this.envtemp = BLCommonUtils.getParamVal(blStdControlResult, "envtemp").toString();
        this.anionmode = BLCommonUtils.getParamVal(blStdControlResult, "anionmode").toString();
        this.disimode = BLCommonUtils.getParamVal(blStdControlResult, "disimode").toString();
        this.qtmode = BLCommonUtils.getParamVal(blStdControlResult, "qtmode").toString();
        this.tempunit = BLCommonUtils.getParamVal(blStdControlResult, "tempunit").toString();
        this.espmode = BLCommonUtils.getParamVal(blStdControlResult, "espmode").toString();
        this.scrdisp = BLCommonUtils.getParamVal(blStdControlResult, "scrdisp").toString();
        this.mldprf = BLCommonUtils.getParamVal(blStdControlResult, "mldprf").toString();
        this.ac_clean = BLCommonUtils.getParamVal(blStdControlResult, "ac_clean").toString();
        this.ac_slp = BLCommonUtils.getParamVal(blStdControlResult, "ac_slp").toString();
        this.ecomode = BLCommonUtils.getParamVal(blStdControlResult, "ecomode").toString();
        this.ac_vdir = BLCommonUtils.getParamVal(blStdControlResult, "ac_vdir").toString();
        this.ac_hdir = BLCommonUtils.getParamVal(blStdControlResult, "ac_hdir").toString();
        this.ac_mark = BLCommonUtils.getParamVal(blStdControlResult, "ac_mark").toString();
        this.temp = BLCommonUtils.getParamVal(blStdControlResult, "temp").toString();
        this.ac_mode = BLCommonUtils.getParamVal(blStdControlResult, "ac_mode").toString();
        this.ac_pwr = BLCommonUtils.getParamVal(blStdControlResult, "ac_pwr").toString();
        this.ac_timingtime = BLCommonUtils.getParamVal(blStdControlResult, "ac_timingtime")
                .toString();
        this.ac_timingenable = BLCommonUtils.getParamVal(blStdControlResult, "ac_timingenable")
                .toString();
        this.insectrepellent = BLCommonUtils.getParamVal(blStdControlResult, "insectrepellent")
                .toString();
        this.ac_evapordefroststate = BLCommonUtils.getParamVal(blStdControlResult,
                "ac_evapordefroststate").toString();
        this.ac_fourwayvalvestatus = BLCommonUtils.getParamVal(blStdControlResult,
                "ac_fourwayvalvestatus").toString();
        this.ac_heaterstatus = BLCommonUtils.getParamVal(blStdControlResult, "ac_heaterstatus")
                .toString();
        this.ac_indoorfanstatus = BLCommonUtils.getParamVal(blStdControlResult,
                "ac_indoorfanstatus").toString();
        this.ac_compressorstatus = BLCommonUtils.getParamVal(blStdControlResult,
                "ac_compressorstatus").toString();
        this.ac_errcode = BLCommonUtils.getParamVal(blStdControlResult, "ac_errcode").toString();
        this.drmode = BLCommonUtils.getParamVal(blStdControlResult, "drmode").toString();
        this.drtime = BLCommonUtils.getParamVal(blStdControlResult, "drtime").toString();
        this.timer = BLCommonUtils.getParamVal(blStdControlResult, "timer").toString();
        // The key is all lowercase, modelnumber, while the field is camel-cased. The key must
        // match the parameter name inside the SDK result, not the field name.
        this.modelNumber = BLCommonUtils.getParamVal(blStdControlResult, "modelnumber").toString();
        this.sn = BLCommonUtils.getParamVal(blStdControlResult, "sn").toString();
        this.filreset = BLCommonUtils.getParamVal(blStdControlResult, "filreset").toString();
        this.ac_type = BLCommonUtils.getParamVal(blStdControlResult, "ac_type").toString();
        this.ac_settempindehum = BLCommonUtils.getParamVal(blStdControlResult,
                "ac_settempindehum").toString();
        this.ac_coldplasma = BLCommonUtils.getParamVal(blStdControlResult, "ac_coldplasma")
                .toString();
        this.ac_setsleepinfan = BLCommonUtils.getParamVal(blStdControlResult, "ac_setsleepinfan")
                .toString();
        this.ac_setecoindehum = BLCommonUtils.getParamVal(blStdControlResult, "ac_setecoindehum")
                .toString();
        this.ac_setmarkindehum = BLCommonUtils.getParamVal(blStdControlResult, "ac_setmarkindehum")
                .toString();
        this.smarteyes = BLCommonUtils.getParamVal(blStdControlResult, "smarteyes").toString();
        this.upload_enable = BLCommonUtils.getParamVal(blStdControlResult, "upload_enable")
                .toString();
        // Adding a status value takes three matching steps: a key line here, a read in the Parcel
        // constructor and a write in writeToParcel, at the same position in both parcel methods.
        this.i_clean = BLCommonUtils.getParamVal(blStdControlResult, "i_clean")
                .toString();
    }

    /**
     * Reads values back in exactly the order writeToParcel writes them. Parcel data is positional
     * and carries no field names. Inserting, removing or reordering one line on only one side
     * therefore shifts every later string into the wrong field, with no error raised.
     */
    protected DeviceStatusInfo(Parcel in) {
        // The SDK result is read first because it is written first. Its class loader lets the
        // parcel locate that class when rebuilding it, and a null written on the other side comes
        // back as null.
        blStdControlResult = in.readParcelable(BLStdControlResult.class.getClassLoader());
        // The strings follow the declaration order of the fields, which is also the order in which
        // the SDK-result constructor fills them.
        envtemp = in.readString();
        anionmode = in.readString();
        disimode = in.readString();
        qtmode = in.readString();
        tempunit = in.readString();
        espmode = in.readString();
        scrdisp = in.readString();
        mldprf = in.readString();
        ac_clean = in.readString();
        ac_slp = in.readString();
        ecomode = in.readString();
        ac_vdir = in.readString();
        ac_hdir = in.readString();
        ac_mark = in.readString();
        temp = in.readString();
        ac_mode = in.readString();
        ac_pwr = in.readString();
        ac_timingtime = in.readString();
        ac_timingenable = in.readString();
        insectrepellent = in.readString();
        ac_evapordefroststate = in.readString();
        ac_fourwayvalvestatus = in.readString();
        ac_heaterstatus = in.readString();
        ac_indoorfanstatus = in.readString();
        ac_compressorstatus = in.readString();
        ac_errcode = in.readString();
        drmode = in.readString();
        drtime = in.readString();
        timer = in.readString();
        modelNumber = in.readString();
        sn = in.readString();
        filreset = in.readString();
        ac_type = in.readString();
        ac_settempindehum = in.readString();
        ac_coldplasma = in.readString();
        ac_setsleepinfan = in.readString();
        ac_setecoindehum = in.readString();
        ac_setmarkindehum = in.readString();
        smarteyes = in.readString();
        upload_enable = in.readString();
        i_clean = in.readString();
    }

    /**
     * Android rebuilds Parcelable objects through this public static CREATOR field.
     * createFromParcel hands the parcel to the protected constructor. newArray returns an array of
     * the requested size whose slots are all null.
     */
    public static final Creator<DeviceStatusInfo> CREATOR = new Creator<DeviceStatusInfo>() {
        @Override
        public DeviceStatusInfo createFromParcel(Parcel in) {
            // Each call builds a fresh instance, and nothing is cached between parcels.
            return new DeviceStatusInfo(in);
        }

        @Override
        public DeviceStatusInfo[] newArray(int size) {
            return new DeviceStatusInfo[size];
        }
    };

    public String getSn() {
        return "";
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Package-private, with no getter or setter. It is set by the SDK-result constructor and by
     * the Parcel constructor, and it stays null after the no-argument constructor.
     */
    BLStdControlResult blStdControlResult;

    /**
     * The accessors below store and return the strings unchanged, with no parsing, range check or
     * null check. An empty or null value passes straight through, and a setter never touches
     * blStdControlResult, so a parcel can carry an edited string next to the unedited SDK result.
     */
    public String getEnvtemp() {
        return envtemp;
    }

    public void setEnvtemp(String envtemp) {
        this.envtemp = envtemp;
    }

    public String getAnionmode() {
        return anionmode;
    }

    public void setAnionmode(String anionmode) {
        this.anionmode = anionmode;
    }

    public String getDisimode() {
        return disimode;
    }

    public void setDisimode(String disimode) {
        this.disimode = disimode;
    }

    public String getQtmode() {
        return qtmode;
    }

    public void setQtmode(String qtmode) {
        this.qtmode = qtmode;
    }

    public String getTempunit() {
        return tempunit;
    }

    public void setTempunit(String tempunit) {
        this.tempunit = tempunit;
    }

    public String getEspmode() {
        return espmode;
    }

    public void setEspmode(String espmode) {
        this.espmode = espmode;
    }

    public String getScrdisp() {
        return scrdisp;
    }

    public void setScrdisp(String scrdisp) {
        this.scrdisp = scrdisp;
    }

    public String getMldprf() {
        return mldprf;
    }

    public void setMldprf(String mldprf) {
        this.mldprf = mldprf;
    }

    public String getAc_clean() {
        return ac_clean;
    }

    public void setAc_clean(String ac_clean) {
        this.ac_clean = ac_clean;
    }

    public String getAc_slp() {
        return ac_slp;
    }

    public void setAc_slp(String ac_slp) {
        this.ac_slp = ac_slp;
    }

    public String getEcomode() {
        return ecomode;
    }

    public void setEcomode(String ecomode) {
        this.ecomode = ecomode;
    }

    public String getAc_vdir() {
        return ac_vdir;
    }

    public void setAc_vdir(String ac_vdir) {
        this.ac_vdir = ac_vdir;
    }

    public String getAc_hdir() {
        return ac_hdir;
    }

    public void setAc_hdir(String ac_hdir) {
        this.ac_hdir = ac_hdir;
    }

    public String getAc_mark() {
        return ac_mark;
    }

    public void setAc_mark(String ac_mark) {
        this.ac_mark = ac_mark;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getAc_mode() {
        return ac_mode;
    }

    public void setAc_mode(String ac_mode) {
        this.ac_mode = ac_mode;
    }

    public String getAc_pwr() {
        return ac_pwr;
    }

    public void setAc_pwr(String ac_pwr) {
        this.ac_pwr = ac_pwr;
    }

    public String getAc_timingtime() {
        return ac_timingtime;
    }

    public void setAc_timingtime(String ac_timingtime) {
        this.ac_timingtime = ac_timingtime;
    }

    public String getAc_timingenable() {
        return ac_timingenable;
    }

    public void setAc_timingenable(String ac_timingenable) {
        this.ac_timingenable = ac_timingenable;
    }

    public String getInsectrepellent() {
        return insectrepellent;
    }

    public void setInsectrepellent(String insectrepellent) {
        this.insectrepellent = insectrepellent;
    }

    public String getAc_evapordefroststate() {
        return ac_evapordefroststate;
    }

    public void setAc_evapordefroststate(String ac_evapordefroststate) {
        this.ac_evapordefroststate = ac_evapordefroststate;
    }

    public String getAc_fourwayvalvestatus() {
        return ac_fourwayvalvestatus;
    }

    public void setAc_fourwayvalvestatus(String ac_fourwayvalvestatus) {
        this.ac_fourwayvalvestatus = ac_fourwayvalvestatus;
    }

    public String getAc_heaterstatus() {
        return ac_heaterstatus;
    }

    public void setAc_heaterstatus(String ac_heaterstatus) {
        this.ac_heaterstatus = ac_heaterstatus;
    }

    public String getAc_indoorfanstatus() {
        return ac_indoorfanstatus;
    }

    public void setAc_indoorfanstatus(String ac_indoorfanstatus) {
        this.ac_indoorfanstatus = ac_indoorfanstatus;
    }

    public String getAc_compressorstatus() {
        return ac_compressorstatus;
    }

    public void setAc_compressorstatus(String ac_compressorstatus) {
        this.ac_compressorstatus = ac_compressorstatus;
    }

    public String getAc_errcode() {
        return ac_errcode;
    }

    public void setAc_errcode(String ac_errcode) {
        this.ac_errcode = ac_errcode;
    }

    public String getDrmode() {
        return drmode;
    }

    public void setDrmode(String drmode) {
        this.drmode = drmode;
    }

    public String getDrtime() {
        return drtime;
    }

    public void setDrtime(String drtime) {
        this.drtime = drtime;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public String getFilreset() {
        return filreset;
    }

    public void setFilreset(String filreset) {
        this.filreset = filreset;
    }

    public String getAc_type() {
        return ac_type;
    }

    public void setAc_type(String ac_type) {
        this.ac_type = ac_type;
    }

    public String getAc_settempindehum() {
        return ac_settempindehum;
    }

    public void setAc_settempindehum(String ac_settempindehum) {
        this.ac_settempindehum = ac_settempindehum;
    }

    public String getAc_coldplasma() {
        return ac_coldplasma;
    }

    public void setAc_coldplasma(String ac_coldplasma) {
        this.ac_coldplasma = ac_coldplasma;
    }

    public String getAc_setsleepinfan() {
        return ac_setsleepinfan;
    }

    public void setAc_setsleepinfan(String ac_setsleepinfan) {
        this.ac_setsleepinfan = ac_setsleepinfan;
    }

    public String getAc_setecoindehum() {
        return ac_setecoindehum;
    }

    public void setAc_setecoindehum(String ac_setecoindehum) {
        this.ac_setecoindehum = ac_setecoindehum;
    }

    public String getAc_setmarkindehum() {
        return ac_setmarkindehum;
    }

    public void setAc_setmarkindehum(String ac_setmarkindehum) {
        this.ac_setmarkindehum = ac_setmarkindehum;
    }

    public String getSmarteyes() {
        return smarteyes;
    }

    public void setSmarteyes(String smarteyes) {
        this.smarteyes = smarteyes;
    }

    public String getUpload_enable() {
        return upload_enable;
    }

    public void setUpload_enable(String upload_enable) {
        this.upload_enable = upload_enable;
    }

    public String getI_clean() {
        return i_clean;
    }

    public void setI_clean(String i_clean) {
        this.i_clean = i_clean;
    }

    /**
     * Returning 0 reports no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the SDK result and then each string. This order is the contract the Parcel
     * constructor relies on. flags are passed through to the nested result's own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(blStdControlResult, flags);
        dest.writeString(envtemp);
        dest.writeString(anionmode);
        dest.writeString(disimode);
        dest.writeString(qtmode);
        dest.writeString(tempunit);
        dest.writeString(espmode);
        dest.writeString(scrdisp);
        dest.writeString(mldprf);
        dest.writeString(ac_clean);
        dest.writeString(ac_slp);
        dest.writeString(ecomode);
        dest.writeString(ac_vdir);
        dest.writeString(ac_hdir);
        dest.writeString(ac_mark);
        dest.writeString(temp);
        dest.writeString(ac_mode);
        dest.writeString(ac_pwr);
        dest.writeString(ac_timingtime);
        dest.writeString(ac_timingenable);
        dest.writeString(insectrepellent);
        dest.writeString(ac_evapordefroststate);
        dest.writeString(ac_fourwayvalvestatus);
        dest.writeString(ac_heaterstatus);
        dest.writeString(ac_indoorfanstatus);
        dest.writeString(ac_compressorstatus);
        dest.writeString(ac_errcode);
        dest.writeString(drmode);
        dest.writeString(drtime);
        dest.writeString(timer);
        dest.writeString(modelNumber);
        // Writes the stored sn field itself, so a serial number set through setSn or taken from
        // the SDK result survives a parcel round trip.
        dest.writeString(sn);
        dest.writeString(filreset);
        dest.writeString(ac_type);
        dest.writeString(ac_settempindehum);
        dest.writeString(ac_coldplasma);
        dest.writeString(ac_setsleepinfan);
        dest.writeString(ac_setecoindehum);
        dest.writeString(ac_setmarkindehum);
        dest.writeString(smarteyes);
        dest.writeString(upload_enable);
        // This is the last value written, and the Parcel constructor reads i_clean last as well.
        dest.writeString(i_clean);
    }
}
