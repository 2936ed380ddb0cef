package com.ixretra.aircondition.data;

/**
 * Reply of GET_DEV_HW_INFO: status 0 when the device has a hardware record, -2002 when it has none.
 */
public class GetDevInfoResult extends BaseResult {
}
