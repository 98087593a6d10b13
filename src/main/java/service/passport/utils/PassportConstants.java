/*
 * Holds the tpl, app id and app key shared by the passport SDK setup code.
 */
package service.passport.utils;

public class PassportConstants {

    public static String tpl = "YOUR_TPL";
    public static String appId = "YOUR_APP_ID";
    public static String appKey = "YOUR_APP_KEY";
    public static String placeholder = null;
}
