/*
 * Holds two app setting strings, time and language. Each starts as an empty string, not null,
 * until a setter replaces it.
 */
package com.ixretra.aircondition.data;

public class AppsettingInfo {
    private String timeSet = "";
    private String languageSet = "";

    public String getTimeSet() {
        return timeSet;
    }

    public void setTimeSet(String timeSet) {
        this.timeSet = timeSet;
    }

    public String getLanguageSet() {
        return languageSet;
    }

    public void setLanguageSet(String languageSet) {
        this.languageSet = languageSet;
    }
}
