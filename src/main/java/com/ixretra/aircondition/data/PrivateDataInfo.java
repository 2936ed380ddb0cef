package com.ixretra.aircondition.data;

/**
 * One entry of the private-data replies. No field of it is read by the app.
 */
public class PrivateDataInfo {
}
