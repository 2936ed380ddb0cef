/*
 * Wraps an ArrayList of PrivateDataInfo entries without extending BaseResult. The list is null
 * until setDatalist stores one.
 */
package com.ixretra.aircondition.data;

import java.util.ArrayList;

public class PrivateDataUpdateResult{
    private ArrayList<PrivateDataInfo> datalist;

    public ArrayList<PrivateDataInfo> getDatalist() {
        return datalist;
    }

    public void setDatalist(ArrayList<PrivateDataInfo> datalist) {
        this.datalist = datalist;
    }
}
