package com.ixretra.aircondition.data;

/**
 * One on/off timer of the "timer" field: hour "HH", minute "MM", power "0" (off) or "1" (on).
 */
public class TimerInfo {
    private String hour;
    private String minute;
    private String power;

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

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }
}
