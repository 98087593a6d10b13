/*
 * Both builders set path "/" plus the given domain and expiry. The string form follows the
 * Set-Cookie attribute layout.
 */
package com.baidu.pass.ndid.base.utils;

import org.apache.http.impl.cookie.BasicClientCookie;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Builds the gid cookie, as a Set-Cookie style string or as an Apache client cookie.
 */
public class CookieUtil {

    public static String buildCookie(String name, String value, String domain, Date expires) {
        // English day and month names, whatever the device locale, and the time shown in GMT, as
        // cookie expiry dates require.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return name + "=" + value + ";domain=" + domain + ";path=/;expires=" + format.format(expires) + ";httponly";
    }

    /**
     * Unlike buildCookie, this cookie carries no httponly flag.
     */
    public static BasicClientCookie buildBasicCookie(String name, String value, String domain, Date expires) {
        BasicClientCookie cookie = new BasicClientCookie(name, value);
        cookie.setDomain(domain);
        cookie.setPath("/");
        cookie.setExpiryDate(expires);
        return cookie;
    }
}
