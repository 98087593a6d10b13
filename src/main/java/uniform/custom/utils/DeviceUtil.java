package uniform.custom.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;

/**
 * Device and package facts. Identifiers the system withholds (no permission, no such hardware)
 * come back as null.
 */
public class DeviceUtil {

    /**
     * Rounded to the nearest pixel with the system display density; e.g. 10dp at density 2 is 20.
     */
    public static int dipToPx(float dip) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * This app's own package info, or null if the package manager cannot give it.
     */
    public static PackageInfo getPackageInfo2(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.logError("DeviceUtil", e.getMessage());
            return null;
        }
    }

    /**
     * 0 when the package info is unavailable.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo2(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * "" when the package info is unavailable.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo2(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            // no READ_PHONE_STATE, or the system no longer hands the id out
            return null;
        }
    }

    public static String getImei(Context context) {
        return getDeviceId(context);
    }

    /**
     * The MAC the Wi-Fi service reports for the current connection.
     */
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The hardware address of the wlan0 interface, as "aa:bb:cc:dd:ee:ff", read from the network
     * interfaces rather than the Wi-Fi service.
     */
    public static String getMacAddress3(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null || address.length == 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
