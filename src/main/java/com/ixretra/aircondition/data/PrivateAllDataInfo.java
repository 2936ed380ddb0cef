/*
 * Pairs an mtag string with a list of PrivateDataInfo entries. The list starts null, and the
 * getter returns the stored list itself.
 */
package com.ixretra.aircondition.data;

import java.util.List;

public class PrivateAllDataInfo {
    private String mtag;
    private List<PrivateDataInfo> data;

    public String getMtag() {
        return mtag;
    }

    public void setMtag(String mtag) {
        this.mtag = mtag;
    }

    public List<PrivateDataInfo> getData() {
        return data;
    }

    public void setData(List<PrivateDataInfo> data) {
        this.data = data;
    }
}
