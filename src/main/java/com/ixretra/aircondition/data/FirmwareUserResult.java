/*
 * Extends BaseResult with a single string result value, stored in a capitalized field.
 */
package com.ixretra.aircondition.data;

public class FirmwareUserResult extends BaseResult {

    private String Result;

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }
}
