package com.ixretra.aircondition.data;

/**
 * Reply of the app service's device endpoints: "status" 0 means success.
 */
public class BaseResult {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
