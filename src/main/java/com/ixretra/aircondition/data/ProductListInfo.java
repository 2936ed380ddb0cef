package com.ixretra.aircondition.data;

import java.util.List;

/**
 * One product of a category: its model QR codes and its icon URL.
 */
public class ProductListInfo {
    private List<String> qrcodes;
    private String shortcuticon;

    public List<String> getQrcodes() {
        return qrcodes;
    }

    public void setQrcodes(List<String> qrcodes) {
        this.qrcodes = qrcodes;
    }

    public String getShortcuticon() {
        return shortcuticon;
    }

    public void setShortcuticon(String shortcuticon) {
        this.shortcuticon = shortcuticon;
    }
}
