package com.ixretra.aircondition.data;

/**
 * One row of the model list: a name, the model number written to the AC and an icon URL.
 */
public class DeviceModelInfo {
    private String name;
    private String modelNumber;
    private String icon;

    public DeviceModelInfo(String name, String modelNumber, String icon) {
        this.name = name;
        this.modelNumber = modelNumber;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getIcon() {
        return icon;
    }
}
