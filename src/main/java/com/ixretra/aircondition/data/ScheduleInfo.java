/*
 * Holds one weekly schedule entry as eight separate string fields and joins them, in a fixed
 * order, into the record string the device keeps.
 */
package com.ixretra.aircondition.data;

/**
 * One weekly schedule record: eight two-character fields, day ("00" Sunday .. "06" Saturday),
 * hour, minute, mode, mark (fan), temp, tempUnit, model.
 */
public class ScheduleInfo {
    private String day;
    private String hour;
    private String minute;
    private String mode;
    private String mark;
    private String temp;
    private String tempUnit;
    private String model;

    /** The 16-character record as the device keeps it. */
    public String getSchInfo() {
        // The fields are simply concatenated, so each must already be exactly two characters or
        // every later field shifts. Example: day "01", hour "07", minute "30", mode "01", mark
        // "02", temp "18", tempUnit "00", model "00" gives "0107300102180000". A field never set
        // appends the four letters "null".
        return day + hour + minute + mode + mark + temp + tempUnit + model;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
