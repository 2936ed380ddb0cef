/*
 * Immutable pair of a country label and its phone number, set once by the constructor for one row
 * of the list.
 */
package com.ixretra.aircondition.data;

/**
 * A row of the service phone list.
 */
public class TelephoneInfo {
    private String country;
    private String phoneNumber;

    public TelephoneInfo(String country, String phoneNumber) {
        this.country = country;
        this.phoneNumber = phoneNumber;
    }

    public String getCountry() {
        return country;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
