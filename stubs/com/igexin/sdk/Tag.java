package com.igexin.sdk;

/**
 * Stand-in (Getui push SDK, not served by any registry): one tag a device is pushed by.
 */
public class Tag {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
