/*
 * Checks event names and derives a numeric ID for each event as a CRC32 checksum of a fixed key
 * followed by the name's bytes. Both constructors and validate go through checkName, which logs
 * why a name is rejected.
 */
package com.baidu.pass.gid.utils;

import com.baidu.pass.ndid.base.utils.LogUtil;

import java.util.zip.CRC32;

public class Event {
    public static final String TAG = Event.class.getSimpleName();
    private static byte[] key = "iL6wQeyYPPW7MhQSwpVnMcDNx6jgvUVx".getBytes();
    String name;
    boolean system = false;

    Event(String name, boolean isSystem) {
        checkName(name, isSystem);
        this.name = name;
        system = isSystem;
    }

    public Event(String name) {
        this(name, false);
    }

    /**
     * The key bytes are fed in before the name, so the result differs from a plain CRC32 of the
     * name. The value always fits in 32 bits even though it is returned as a long.
     */
    public long getID() {
        CRC32 crc32 = new CRC32();
        crc32.update(key);
        crc32.update(name.getBytes());
        return crc32.getValue();
    }

    public String getName() {
        return name;
    }

    public static boolean validate(String name) {
        return checkName(name, false);
    }

    // System event names must start with "pp_", all other names must not.
    private static boolean checkName(String name, boolean isSystem) {
        boolean isValidateName = false;
        // The pattern needs a leading letter and at least five characters in all. So "abcd" fails,
        // and "pp_go" passes as a system name but fails as a non-system one. A null name fails
        // without being matched.
        if (name != null && name.matches("^[a-zA-Z][a-zA-Z0-9_]{4,}$")) {
            if (isSystem) {
                isValidateName = name.startsWith("pp_");
            } else {
                isValidateName = !name.startsWith("pp_");
            }
        }
        if (!isValidateName) {
            if (isSystem) {
                LogUtil.d(TAG, String.format("event name \" %s \" not validate, It shoulds contains only numbers、letters、underlines and begins with \"pp\" and minimum length is five, please rename it", name));
            } else {
                LogUtil.d(TAG, String.format("event name \" %s \"not validate, It shoulds contains only numbers、letters、underlines and begins with letters without \"pp\" and minimum length is five , please rename it", name));
            }
        }
        LogUtil.d(TAG, "name:" + isValidateName);
        return isValidateName;
    }
}
