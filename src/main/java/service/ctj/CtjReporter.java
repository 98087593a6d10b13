/*
 * Sets up and feeds two NLog trackers, "wenku" and "wenkuad", which post collected statistics.
 * startSession does its work once, and only while READ_PHONE_STATE is not denied. It gathers
 * screen size, user-agent parts, device and passport ids, then initializes NLog with session
 * listeners and starts both trackers. addAct starts the session on demand and sends an event on
 * the first tracker, while sendUpdate pushes the same values to both. A pending action, when
 * present, is flushed when a session ends or when a different target resumes.
 */
package service.ctj;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import service.ctj.nlog.NLog;
import service.interfaces.ServiceTransfer;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.ChannelInfo;
import uniform.custom.utils.DeviceUtil;
import uniform.custom.utils.PermissionUtil;
import uniform.custom.utils.StringUtils;

public class CtjReporter {
    private static CtjReporter instance = null;
    public static int pendingCount = 0;
    public static int lastState = -1;
    public static Boolean enabledFlag = false;
    /**
     * Filled once by startSession and reused in both start commands. uid here is a startup
     * snapshot, while onReport reads the passport uid fresh on each report.
     */
    private String clientId, frameworkId, uid, userAgent;
    private String cuid;
    private String gid;
    private String ndid;
    private boolean initialized = false;
    /**
     * An action held back for later; the listeners send it once and then clear it.
     */
    private PendingAct pendingAct = null;
    private class PendingAct {
        public String actName;
        public Object target;
        public Object[] args;
    }

    static public CtjReporter getInstance() {
        if (instance == null) {
            instance = new CtjReporter();
        }
        return instance;
    }

    private CtjReporter() {
    }

    /**
     * A null context falls back to the application context from ApplicationHolder. When the
     * permission is denied, nothing is done and initialized stays false, so the next addAct tries
     * again.
     */
    public void startSession(Context context) {
        // the session is only set up when the phone state permission check passes
        if( !PermissionUtil.getInstance().isDenied(Manifest.permission.READ_PHONE_STATE)  ) {
            // The flag is set before any work, so if a later step throws, the setup is not
            // retried.
            if (initialized) return;
            initialized = true;
            if (context == null)
                context = ApplicationHolder.getInstance().application.getApplicationContext();
            Context cx = context.getApplicationContext();
            String imei = DeviceUtil.getDeviceId(context);
            String mac = DeviceUtil.getMacAddress3(context);
            int width = DeviceUtil.getScreenWidth(context);
            int height = DeviceUtil.getScreenHeight(context);
            String wenkuVersion = DeviceUtil.getVersionName(context);

            uid = ServiceTransfer.getInstance().getPassport().getUid();
            ChannelInfo info = ChannelInfo.getInstance(context);
            // Parts are joined with underscores, and an empty model, app version or OS release is
            // left out. For example, a 1080x1920 screen, model "AB 12", version 5.1 and release 9
            // give bd_1080_1920_AB12_5.1_9.
            ArrayList<String> useragent = new ArrayList<String>();
            useragent.add("bd");
            useragent.add(String.valueOf(width));
            useragent.add(String.valueOf(height));
            String systemModel = android.os.Build.MODEL;
            if (!TextUtils.isEmpty(systemModel)) {
                useragent.add(systemModel.replace(" ", "").replace("&",""));
            }
            if (!TextUtils.isEmpty(wenkuVersion)) {
                useragent.add(wenkuVersion);
            }
            String systemVersion = Build.VERSION.RELEASE;
            if (!TextUtils.isEmpty(systemVersion)) {
                useragent.add(systemVersion);
            }
            userAgent = StringUtils.join(useragent, "_");
            frameworkId = "3";
            // Combines the fixed framework id with the channel, e.g. channel "abc" gives "3_abc".
            clientId = "3_" + info.getChannel();
            cuid=ServiceTransfer.getInstance().getMtj().getCuid(context);
            gid=ServiceTransfer.getInstance().getPassport().getGid();
            ndid=ServiceTransfer.getInstance().getPassport().getNDid();
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            // NLog keeps its own initialized state. If NLog is already set up, this whole block is
            // skipped and neither tracker is started from here.
            if (!NLog.isInitialized()) {
                String applicationVersion = "";
                String ruleUrl;
                try {
                    applicationVersion = cx.getPackageManager().getPackageInfo(cx.getPackageName(), 0).versionName;
                    // The rule file name embeds the installed versionName. If the lookup or
                    // substitution throws, the exception is reported and a version-free rule URL
                    // is used instead.
                    ruleUrl = "http://stats.example/rule/wenku_android_#{applicationVersion}.rule".replace("#{applicationVersion}", applicationVersion);
                } catch (Exception e) {
                    ServiceTransfer.getInstance().getCrab().uploadException(context, e);
                    e.printStackTrace();
                    ruleUrl = "http://stats.example/rule/wenku.rule";
                }
                try {
                    // Options go in as alternating name= and value pairs; the listeners below read
                    // and change this object's fields.
                    NLog.init(
                            context,
                            "ruleUrl=", ruleUrl,
                            "ruleExpires=", 5,
                            "sessionTimeout=", 30,
                            "sendMaxLength=", 100,
                            "childPackages=", "cn.wps.moffice_eng,com.alipay.android.app",
                            "onCreateSession=", new NLog.EventListener() {
                                // When a session is created, logs an appview start event on the
                                // first tracker, then issues a send on the second tracker with no
                                // extra fields.
                                @Override
                                public void onEvent(Map<String, Object> params) {
                                    NLog.command("wenku.send", "appview", "act", "start");
                                    NLog.command("wenkuad.send");
                                }
                            },
                            "onDestorySession=", new NLog.EventListener() {
                                // Flushes any pending action first, so it is sent before the
                                // shutdown event. It then logs the session time and duration;
                                // duration falls back to 0 when NLog.toInteger cannot supply a
                                // value.
                                @Override
                                public void onEvent(Map<String, Object> params) {
                                    if (params == null) params = new HashMap<String, Object>();
                                    if (pendingAct != null) {
                                        addAct(pendingAct.actName, pendingAct.args);
                                        pendingAct = null;
                                    }
                                    NLog.command("wenku.send", "timing", "syncSave=", true, "time=", params.get("time"), "act", "shutdown", "duration", NLog.toInteger(params.get("duration"), 0));
                                    NLog.command("wenkuad.send");
                                }
                            },
                            "onReport=", new NLog.EventListener() {
                                // Adds the current passport uid and the cuid, gid and ndid
                                // captured at startup to the report's data map, changing it in
                                // place. A null params is replaced by an empty map first.
                                @Override
                                public void onEvent(Map<String, Object> params) {
                                    if (params == null) params = new HashMap<String, Object>();
                                    Map<String, Object> data = (Map<String, Object>) params.get("data");
                                    if (data == null) data = new HashMap<String, Object>();
                                    data.put("paid", ServiceTransfer.getInstance().getPassport().getUid());
                                    data.put("i", cuid);
                                    data.put("gid", gid);
                                    data.put("ndid", ndid);
                                }
                            },
                            "onFollow=", new NLog.EventListener() {
                                // Reacts only to onResume events. The pending action is sent when
                                // the resumed target is a different object, compared by reference,
                                // and is kept while the same target resumes.
                                @Override
                                public void onEvent(Map<String, Object> params) {
                                    if (pendingAct == null) return;
                                    if (params == null) params = new HashMap<String, Object>();
                                    if (!"onResume".equals(params.get("method"))) return;
                                    if (pendingAct.target != params.get("target")) {
                                        addAct(pendingAct.actName, pendingAct.args);
                                        pendingAct = null;
                                    }
                                }
                            },
                            "onUpgrade=", new NLog.EventListener() {
                                // On an app upgrade, logs an upgrade event carrying the previous
                                // version as pav.
                                @Override
                                public void onEvent(Map<String, Object> args) {
                                    if (args == null) args = new HashMap<String, Object>();
                                    NLog.command("wenku.send", "event", "act", "upgrade", "pav", args.get("oldVersion"));
                                    NLog.command("wenkuad.send");
                                }
                            }
                    );
                    // Starts the first tracker with the post URL and a protocolParameter map that
                    // pairs NLog field names with keys, some of them null. It also passes fixed
                    // fields aid, v, pid, bid and enter_type, plus the identity values gathered
                    // above.
                    NLog.command("wenku.start",
                            "postUrl=", "http://stats.example/ctj/wenku",
                            "protocolParameter=",
                            NLog.buildMap(
                                    "ht=", null,
                                    "time=", "t",
                                    "eventAction=", "act",
                                    "operator=", "op",
                                    "appVer=", "av",
                                    "sysVer=", "sv",
                                    "display=", "s",
                                    "model=", "mc",
                                    "network=", "l"
                            ),
                            "aid", 88,
                            "v", 1,
                            "uid", uid,
                            "ua", userAgent,
                            "fr", frameworkId,
                            "c", clientId,
                            "imei", imei,
                            "i", cuid,
                            "ndid", ndid,
                            "gid", gid,
                            "pid", 1,
                            "bid", 18,
                            "enter_type", 1
                    );
                    // The second tracker posts to the same URL but omits aid, v, uid and ua, and
                    // maps the event action to act_id instead of act.
                    NLog.command("wenkuad.start",
                            "postUrl=", "http://stats.example/ctj/wenku",
                            "protocolParameter=",
                            NLog.buildMap(
                                    "ht=", null,
                                    "act=", null,
                                    "seq=", null,
                                    "ts=", null,
                                    "eventAction=", "act_id",
                                    "display=", null,
                                    "operator=", "op",
                                    "time=", "t",
                                    "appVer=", "av",
                                    "sysVer=", "sv",
                                    "model=", "mc",
                                    "network=", "l"
                            ),
                            "imei", imei,
                            "c", clientId,
                            "fr", frameworkId,
                            "i", cuid,
                            "ndid", ndid,
                            "gid", gid,
                            "pid", 1,
                            "bid", 18,
                            "enter_type", 1
                    );
                } catch (Exception e2) {
                    // Any failure in init or in either start is reported through crab and
                    // swallowed. Because initialized is already true, the session is not set up
                    // again.
                    ServiceTransfer.getInstance().getCrab().uploadException(context, e2);
                    e2.printStackTrace();
                }
            }

        }
    }

    /**
     * If no session exists, tries startSession with a null context; the event is still sent even
     * when that setup was skipped. The args become a map, which is merged with a map holding act
     * under the key "act".
     */
    public  void addAct(String act, Object... args) {
        if (!initialized)
            startSession(null);
        NLog.command(
                "wenku.send", "event", NLog.merge(NLog.buildMap(args), NLog.buildMap("act", act))
        );
    }

    /**
     * Passes the same args to the update command of both trackers, e.g. ("uid", value) updates uid
     * on each. Unlike addAct, it never starts a session.
     */
    public  void sendUpdate(Object... args) {
        NLog.command(
                "wenku.update", args
        );

        NLog.command(
                "wenkuad.update", args
        );
    }



}
