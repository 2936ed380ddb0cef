/*
 * Extends BaseResult with a single PrivateDataInfo entry, which is null until setData stores one.
 */
package com.ixretra.aircondition.data;

public class PrivateGetIDResult extends BaseResult {

    private PrivateDataInfo data;


    public PrivateDataInfo getData() {
        return data;
    }

    public void setData(PrivateDataInfo data) {
        this.data = data;
    }
}
