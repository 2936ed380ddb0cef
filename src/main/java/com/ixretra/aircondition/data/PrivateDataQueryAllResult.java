/*
 * Extends BaseResult with a list of PrivateAllDataInfo groups. The list is null until set, and the
 * getter returns that same list.
 */
package com.ixretra.aircondition.data;

import java.util.List;

public class PrivateDataQueryAllResult extends BaseResult {

    private List<PrivateAllDataInfo> datalist;

    public List<PrivateAllDataInfo> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<PrivateAllDataInfo> datalist) {
        this.datalist = datalist;
    }
}
