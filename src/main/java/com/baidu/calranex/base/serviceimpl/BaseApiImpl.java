/*
 * Builds the request URLs and the shared query parameters used for network calls, and at
 * construction hands two extra cookies to the app's CookieInjector. The three URL builders prepend
 * a host to a caller-supplied path. The API and H5 hosts can be overridden through
 * PreferenceStore; the push host is fixed. buildCommonMapParams gathers device, account, channel
 * and app data into a fresh map. getCommonParamsString and both getCommonParamsMap variants are
 * thin views over that map. Every method first asks MagiRain.interceptMethod whether to skip its
 * body; when it says yes, the value from doReturnElseIfBody is returned instead.
 */
package com.baidu.calranex.base.serviceimpl;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Cookie;

import service.interfaces.IBaseApi;
import service.interfaces.ServiceTransfer;
import service.mtj.CuidProvider;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.ChannelInfo;
import uniform.custom.utils.DeviceUtil;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.PreferenceStore;
import uniform.custom.utils.StringUtils;
import uniform.net.CookieInjector;

/**
 * 网络相关
 * 域名、通用参数
 */
public class BaseApiImpl implements IBaseApi {

    /**
     * Reads the gid and nDid from the passport service and registers each as an httpOnly cookie
     * named "nid" on the same domain, so a passport must already be available through
     * ServiceTransfer when this object is created.
     */
    public BaseApiImpl() {
        String gid = ServiceTransfer.getInstance().getPassport().getGid();
        String nDid = ServiceTransfer.getInstance().getPassport().getNDid();

        // Both cookies share the name and domain and differ only in value; the list is handed over
        // as a whole.
        List<Cookie> httpCookieList = new ArrayList<Cookie>(2);
        Cookie cookie = new Cookie.Builder().name("nid").value(gid)
                .domain("portal.example").httpOnly().build();
        httpCookieList.add(cookie);

        Cookie cookie2 = new Cookie.Builder().name("nid").value(nDid)
                .domain("portal.example").httpOnly().build();
        httpCookieList.add(cookie2);

        CookieInjector.getInstance().setExtraCookies(httpCookieList);
    }

    @Override
    public String buildUrl(String url) {
        // When the interceptor claims the call, its return value replaces the normal result and
        // nothing below runs.
        if (MagiRain.interceptMethod(this, new Object[]{url}, "com/baidu/calranex/base/serviceimpl/BaseApiImpl",
                "buildUrl", "Ljava/lang/String;", "Ljava/lang/String;")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // 通用接口域名
        String host = PreferenceStore.getInstance().getString("server_host_address", null);
        return (TextUtils.isEmpty(host) ? "https://api.portal.example" : host) + url;
    }

    @Override
    public String buildH5Url(String url) {
        if (MagiRain.interceptMethod(this, new Object[]{url}, "com/baidu/calranex/base/serviceimpl/BaseApiImpl",
                "buildH5Url", "Ljava/lang/String;", "Ljava/lang/String;")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // H5端域名
        String host = PreferenceStore.getInstance().getString("fe_host_address", null);
        return (TextUtils.isEmpty(host) ? "https://h5.portal.example" : host) + url;
    }

    @Override
    public String buildPushUrl(String url) {
        if (MagiRain.interceptMethod(this, new Object[]{url}, "com/baidu/calranex/base/serviceimpl/BaseApiImpl",
                "buildPushUrl", "Ljava/lang/String;", "Ljava/lang/String;")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // The push host cannot be overridden from preferences, unlike the other two builders.
        return "https://push.portal.example" + url;
    }

    @Override
    public String getCommonParamsString(boolean isWave) {
        if (MagiRain.interceptMethod(this, new Object[]{isWave}, "com/baidu/calranex/base/serviceimpl/BaseApiImpl",
                "getCommonParamsString", "Ljava/lang/String;", "Z")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        String strParams = "";
        int i = 0;
        // Joins the pairs as key=value separated by "&", with no separator before the first pair;
        // an empty map yields "". Order follows HashMap iteration, so it is unspecified. Values
        // are used exactly as buildCommonMapParams produced them, with no further encoding here.
        for (Map.Entry<String, String> entry : buildCommonMapParams(isWave).entrySet()) {
            if (i == 0) {
                strParams = entry.getKey() + "=" + entry.getValue();
            } else {
                strParams = strParams + "&" + entry.getKey() + "=" + entry.getValue();
            }
            i++;
        }
        return strParams;
    }

    @Override
    public Map<String, String> getCommonParamsMap() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/serviceimpl/BaseApiImpl",
                "getCommonParamsMap", "Ljava/util/Map;", "")) {
            return (Map<String, String>) MagiRain.doReturnElseIfBody();
        }
        // The no-argument form always passes true for isWave.
        return buildCommonMapParams(true);
    }

    @Override
    public Map<String, String> getCommonParamsMap(boolean isWave) {
        if (MagiRain.interceptMethod(this, new Object[]{isWave}, "com/baidu/calranex/base/serviceimpl/BaseApiImpl",
                "getCommonParamsMap", "Ljava/util/Map;", "Z")) {
            return (Map<String, String>) MagiRain.doReturnElseIfBody();
        }
        return buildCommonMapParams(isWave);
    }

    /**
     * Static, and builds a new HashMap on every call, so callers may modify the result without
     * affecting later calls. Most values go through NetworkUtils.encodeParam with the caller's
     * isWave flag. ndid, gid, pid, bid, opid and optk are stored as given.
     */
    public static HashMap<String, String> buildCommonMapParams(boolean isWave) {
        if (MagiRain.interceptMethod(null, new Object[]{isWave}, "com/baidu/calranex/base/serviceimpl/BaseApiImpl",
                "buildCommonMapParams", "Ljava/util/HashMap;", "Z")) {
            return (HashMap<String, String>) MagiRain.doReturnElseIfBody();
        }
        String version = "";

        HashMap<String, String> params = new HashMap<String, String>();

        // 获取设备信息
        String imei = DeviceUtil.getImei(ApplicationHolder.getInstance().application);
        String mac = DeviceUtil.getMacAddress(ApplicationHolder.getInstance().application);
        int screenWidth = DeviceUtil.getScreenWidth(ApplicationHolder.getInstance().application);
        int screenHeight = DeviceUtil.getScreenHeight(ApplicationHolder.getInstance().application);
        version = DeviceUtil.getVersionName(ApplicationHolder.getInstance().application);

        // 获取包名
        String packageName = DeviceUtil.getPackageName(ApplicationHolder.getInstance().application);

        String sunUserMac = mac;
        //mac地址格式不对，使用默认的
        Pattern p = Pattern.compile("[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){5}");
        Matcher mc = null;
        // A null mac skips the check but still leaves sunUserMac null, so both null and
        // non-matching addresses fall back to the zero placeholder below.
        if (mac != null) {
            mc = p.matcher(mac);
            if (!mc.find()) {
                sunUserMac = null;
            }
        }
        // With a null imei and a null or rejected mac, the raw value is
        // "abd_000000000000000_mo_000000000000". Otherwise the imei is passed through
        // StringUtils.reverse and the mac appears as read.
        params.put("uid", NetworkUtils.encodeParam(
                "abd_" + (imei != null ? StringUtils.reverse(imei) : "000000000000000") + "_mo_"
                        + (sunUserMac == null ? "000000000000" : sunUserMac), isWave));
        params.put("ndid", ServiceTransfer.getInstance().getPassport().getNDid());
        params.put("gid", ServiceTransfer.getInstance().getPassport().getGid());
        // The channel gets a "3_" prefix before encoding, e.g. channel "abc" becomes "3_abc".
        params.put("from", NetworkUtils.encodeParam("3_" + ChannelInfo.getInstance(ApplicationHolder.getInstance().application).getChannel(), isWave));

        // The ua value is underscore-joined: "bd", width, height, then model, app version and OS
        // release, each added only when non-empty. For 1080x1920, model "Pixel 3", version "1.2.0"
        // and OS "9", the result is "bd_1080_1920_Pixel3_1.2.0_9".
        ArrayList<String> uas = new ArrayList<String>();
        uas.add("bd");
        uas.add(String.valueOf(screenWidth));
        uas.add(String.valueOf(screenHeight));
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            // Spaces and "&" are removed from the model. The cleaned model is also reused for
            // app_ua below.
            model = model.replace(" ", "").replace("&", "");
            uas.add(model);
        }
        if (!TextUtils.isEmpty(version)) {
            uas.add(version);
        }
        String osVersion = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(osVersion)) {
            uas.add(osVersion);
        }
        params.put("ua", NetworkUtils.encodeParam(StringUtils.join(uas, "_"), isWave));
        params.put("app_ua", NetworkUtils.encodeParam(model, isWave));
        // screen is height first, e.g. "1920_1080", which is the reverse of the width-then-height
        // order inside ua.
        params.put("screen", NetworkUtils.encodeParam(screenHeight + "_" + screenWidth, isWave));
        params.put("Bdi_bear", NetworkUtils.encodeParam(NetworkUtils.getNetworkType(ApplicationHolder.getInstance().application), isWave));

        params.put("app_ver", NetworkUtils.encodeParam(version, isWave));
        params.put("sys_ver", NetworkUtils.encodeParam(osVersion, isWave));
        // pid, bid, opid and optk are fixed constants that do not depend on the device or on
        // isWave.
        params.put("pid", "1");
        params.put("bid", "18");
        params.put("fr", NetworkUtils.encodeParam("3", isWave));
        params.put("cuid", NetworkUtils.encodeParam(CuidProvider.getCuid(ApplicationHolder.getInstance().application), isWave));
        params.put("opid", "calranex_na");
        params.put("optk", "*");

        params.put("package_name", NetworkUtils.encodeParam(packageName, isWave));

        return params;
    }
}
