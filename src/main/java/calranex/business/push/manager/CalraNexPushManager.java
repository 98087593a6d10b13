/*
 * Coordinates push notifications for the app. It starts the push SDK once, turns incoming JSON
 * payloads into notifications, routes taps, and keeps locally scheduled pushes in a PushInfoTable.
 * Local pushes flow from addLocalPush into the table, after which checkAndSetAlarmStatus records
 * whether any exist and starts TimingPushService. handleLocalPush later reads them back, stamps
 * the send time and shows the ones that qualify. Table queries answer through callbacks, so each
 * follow-up step runs inside one.
 */
package calranex.business.push.manager;

import calranex.business.push.data.dao.PushInfoTable;
import calranex.business.push.data.model.PushInfoEntity;
import calranex.business.push.data.net.RestApi;
import calranex.business.push.data.net.RestApiImpl;
import calranex.business.push.service.TimingPushService;
import calranex.business.push.utils.PushUtils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import service.interfaces.ServiceTransfer;
import service.push.MagiHandsManager;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.PreferenceStore;

public class CalraNexPushManager {
    private static String className = "CalraNexPushManager";
    private boolean enabled = false;
    /**
     * Set by init after its first call so later calls skip SDK configuration.
     */
    private boolean initialized = false;
    private static CalraNexPushManager instance;
    /**
     * Shared table used by addLocalPush and handleLocalPush for their writes;
     * checkAndSetAlarmStatus and handleLocalPush open their own PushInfoTable for the list query.
     */
    private PushInfoTable dao;
    /**
     * Lazily creates the shared instance under the class lock; the constructor is public, so
     * separate instances with their own initialized flag can still exist.
     */
    public static synchronized CalraNexPushManager getInstance() {
        if (instance == null) {
            instance = new CalraNexPushManager();
        }
        return instance;
    }

    public CalraNexPushManager() {
        this.dao = new PushInfoTable();
    }

    /**
     * Hands the application to PushConfigManager, which builds and applies the SDK configuration.
     */
    public void init() {
        if (!initialized) {
            PushConfigManager.getInstance().init(ApplicationHolder
                    .getInstance().application);
            initialized = true;
        }
    }

    /**
     * Local pushes are driven by the same status check that runs after each insert.
     */
    public void startLocalPush() {
            checkAndSetAlarmStatus();
    }

    public void stopPush() {
        MagiHandsManager.getInstance().stopPush();
    }

    public void restartPush() {
        MagiHandsManager.getInstance().reStartPush();
    }

    /**
     * Reads all local pushes asynchronously. In the callback it stores under
     * local_push_check_is_need_open whether at least one exists, with null or empty giving false,
     * and then starts TimingPushService either way. If the application is null, the callback
     * returns before writing the flag.
     */
    public void checkAndSetAlarmStatus() {
        final Context context = ApplicationHolder.getInstance().application;
        PushInfoTable pushInfoTable = new PushInfoTable();
        pushInfoTable.getLocalPush(new PushInfoTable.QueryCallBack() {
            @Override
            public void onListQueried(List<PushInfoEntity> list) {
                if (context == null) {
                    return;
                }
                if (list == null || list.size() == 0) {
                    PreferenceStore
                            .getInstance()
                            .putBoolean(
                                    "local_push_check_is_need_open",
                                    false);
                } else {
                    PreferenceStore
                            .getInstance()
                            .putBoolean(
                                    "local_push_check_is_need_open",
                                    true);
                }
                // Starting a service can throw, for example when Android refuses a background
                // start on newer versions; the error is printed and the flag stays written.
                try {

                    Intent intent = new Intent(context, TimingPushService.class);
                    context.startService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses a JSON payload into a PushInfoEntity, records a push_arrive event carrying its msgId,
     * then shows it; any parse or logging failure is printed and nothing is shown.
     */
    public void pushShow(String data) {
        try {
            PushInfoEntity pushInfoEntity = JSON.parseObject(data,
                    PushInfoEntity.class);
            ServiceTransfer
                    .getInstance()
                    .getCtj()
                    .addAct("push_arrive", new Object[]{"item_id", pushInfoEntity.msgId});
            pushShow(pushInfoEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pushShow(PushInfoEntity entity) {
        Application context = ApplicationHolder.getInstance().application;
        if (entity != null && context != null) {
            // API 26 and above go through PushOreoNotificationHelper, older versions through
            // PushNotificationHelper; render mode 0 is standard, 1 custom, 2 big picture, 3 big
            // text, and any other value shows nothing.
            if (Build.VERSION.SDK_INT >= 26) {
                if (3 == entity.getRenderMode()) {
                    PushOreoNotificationHelper.notifyBigText(context, entity);
                } else if (2 == entity.getRenderMode()) {
                    PushOreoNotificationHelper.notifyBigPicture(context, entity);
                } else if (entity.getRenderMode() == 0) {

                    PushOreoNotificationHelper.notifyStandard(context, entity);
                } else if (1 == entity.getRenderMode()) {
                    PushOreoNotificationHelper.notifyCustom(context, entity);
                }
            } else {
                if (3 == entity.getRenderMode()) {
                    PushNotificationHelper.notifyBigText(context, entity);
                } else if (2 == entity.getRenderMode()) {
                    PushNotificationHelper.notifyBigPicture(context, entity);
                } else if (entity.getRenderMode() == 0) {

                    PushNotificationHelper.notifyStandard(context, entity);
                } else if (1 == entity.getRenderMode()) {
                    PushNotificationHelper.notifyCustom(context, entity);
                }
            }
        }
    }

    /**
     * Relaunches the app's own launcher activity carrying the raw payload as push_extra; an empty
     * payload, a missing application or a package with no launch intent does nothing.
     */
    public void handle(String pushExtra) {
        Context context = ApplicationHolder.getInstance().application;
        if (TextUtils.isEmpty(pushExtra) || context == null) {
            return;
        }
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.putExtra("push_extra", pushExtra);
            intent.setAction("android.intent.action.VIEW");
            // CLEAR_TOP with SINGLE_TOP reuses a running instance of the launcher activity and
            // clears activities above it; NEW_TASK is required because the start comes from the
            // application context rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Looks up an existing row by msgId and overwrites it, or fills a new entity, then marks it
     * local and writes it with insert-or-replace, so repeating a msgId updates instead of
     * duplicating. Once the write completes, the status check runs again so the flag and
     * TimingPushService reflect the new row.
     */
    public void addLocalPush(final int msgId, final String title,
            final String content, final int sendTime,
            final int allowIntervalTime, final String routeInfo) {
        dao.queryByMsgId(msgId, new PushInfoTable.QueryByMsgIdCallBack() {
            @Override
            public void onQueried(PushInfoEntity pushInfoEntity) {
                if (pushInfoEntity == null) {
                    pushInfoEntity = new PushInfoEntity();
                }
                pushInfoEntity.msgId = msgId;
                pushInfoEntity.title = title;
                pushInfoEntity.content = content;
                pushInfoEntity.sendTime = sendTime;
                pushInfoEntity.allowIntervalTime = allowIntervalTime;
                pushInfoEntity.routeInfo = routeInfo;
                pushInfoEntity.isLocal = true;
                dao.insertOrReplacetPushInfoEntity(pushInfoEntity,
                        new PushInfoTable.InsertCallBack() {
                            @Override
                            public void onInserted() {
                                checkAndSetAlarmStatus();
                            }
                        });
            }
        });
    }

    /**
     * For each stored local push, fires only when PushUtils.isBeforeToday accepts its last send
     * time and isCurrentTimeInInterval accepts its sendTime with allowIntervalTime.
     */
    public void handleLocalPush() {
        PushInfoTable pushInfoTable = new PushInfoTable();
        pushInfoTable
                .getLocalPush(new PushInfoTable.QueryCallBack() {
                    @Override
                    public void onListQueried(List<PushInfoEntity> list) {
                        if (list != null && list.size() > 0) {
                            int listSize = list.size();
                            for (int i = 0; i < listSize; i++) {
                                PushInfoEntity p = list.get(i);
                                if ((PushUtils.isBeforeToday(p.laseSendTime))
                                        && (PushUtils.isCurrentTimeInInterval(
                                        p.sendTime, p.allowIntervalTime))) {
                                    // The send time is stamped and saved first; the notification
                                    // is shown from the update callback with the entity the table
                                    // hands back, so a push appears only after its new time is
                                    // stored.
                                    p.laseSendTime = System.currentTimeMillis();
                                    dao.updatePushInfo(
                                            p,
                                            new PushInfoTable.UpdatePushInfoCallBack() {
                                                @Override
                                                public void onUpdated(
                                                        PushInfoEntity pe) {
                                                    pushShow(pe);

                                                }
                                            });
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Parses the tapped payload, logs push_click with its msgId, and passes routeInfo to the app
     * router. Routes whose path starts with /view/player/page get &sourceType=8 appended, so
     * /view/player/page?id=5 becomes /view/player/page?id=5&sourceType=8; other routes pass
     * unchanged. Failures are printed and nothing is routed.
     */
    public void pushJump(String data) {
        try {
            PushInfoEntity entity = JSONObject.parseObject(data,
                    PushInfoEntity.class);
            if (entity == null) {
                return;
            }
            ServiceTransfer
                    .getInstance()
                    .getCtj()
                    .addAct("push_click", new Object[]{"item_id", entity.msgId});
            String route = entity.routeInfo;
            String originRoute = Uri.parse(route).getPath();
            if (originRoute.startsWith("/view/player/page")) {
                route = route + "&sourceType=8";
            }
            ServiceTransfer
                    .getInstance()
                    .getRouter()
                    .route(ApplicationHolder.getInstance().application, route);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the device id from the Mtj service together with the caller's cuid; the result arrives
     * through callBack.
     */
    public void bindDevice(String cuid, RestApi.BindDeviceCallBack callBack) {
        RestApiImpl restApiImpl = new RestApiImpl();
        String deviceId = ServiceTransfer.getInstance().getMtj()
                .getCuid(ApplicationHolder.getInstance().application);
        restApiImpl.bindDevice(deviceId, cuid, callBack);
    }

    /**
     * Uses the same device id lookup as bindDevice, but sends no cuid.
     */
    public void bindUser(RestApi.BindUserCallBack callBack) {
        RestApiImpl restApiImpl = new RestApiImpl();
        String deviceId = ServiceTransfer.getInstance().getMtj()
                .getCuid(ApplicationHolder.getInstance().application);
        restApiImpl.bindUser(deviceId, callBack);
    }
}
