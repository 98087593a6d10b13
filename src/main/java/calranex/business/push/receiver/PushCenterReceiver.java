/*
 * Maps the push SDK's callbacks onto app work. A message is shown through pushShow, and an arrived
 * notification is parsed as JSON only to record a "push_arrive" event with its msgId. A click is
 * routed to handle. A device bind first sets the tag through PushConfigManager and then registers
 * the channel id through bindDevice. Every override starts with the same interception check, and
 * when that check returns true the rest of the method is skipped.
 */
package calranex.business.push.receiver;

import calranex.business.push.data.model.PushInfoEntity;
import calranex.business.push.data.net.RestApi;
import calranex.business.push.manager.CalraNexPushManager;
import calranex.business.push.manager.PushConfigManager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.magirain.method.MagiRain;

import service.interfaces.ServiceTransfer;
import service.push.common.MagiHandsPushReceiver;

/**
 * Turns push SDK callbacks into CalraNexPushManager calls. The unbind, success and statistics
 * callbacks do nothing beyond the interception check.
 */
public class PushCenterReceiver extends MagiHandsPushReceiver {
    /**
     * Assigned only in the static block below, and left null when the class initializer is
     * intercepted.
     */
    private static String TAG;

    static {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/push/receiver/PushCenterReceiver",
                "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            TAG = "PushCenterReceiver";
        }
    }

    @Override
    public void onMessage(Context context, String content) {
        // When interceptMethod returns true, doElseIfBody runs and the early return skips
        // pushShow; the same pattern guards each callback below.
        if (MagiRain.interceptMethod(this, new Object[]{context, content}, "calranex/business/push/receiver/PushCenterReceiver",
                "onMessage", "V", "Landroid/content/Context;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The raw content string goes to pushShow unchecked, so null or empty content reaches the
        // manager as is.
        CalraNexPushManager.getInstance().pushShow(content);
    }

    @Override
    public void onNotification(Context context, String content) {
        if (MagiRain.interceptMethod(this, new Object[]{context, content}, "calranex/business/push/receiver/PushCenterReceiver",
                "onNotification", "V", "Landroid/content/Context;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Null or empty content records nothing; otherwise the JSON is parsed into PushInfoEntity
        // solely to read msgId.
        if(!TextUtils.isEmpty(content)){
            PushInfoEntity infoEntity = JSON.parseObject(content,PushInfoEntity.class);
            // The argument array holds the key "item_id" followed by the parsed message id.
            ServiceTransfer.getInstance().getCtj().addAct("push_arrive", new Object[]{"item_id", infoEntity.msgId});
        }
    }

    @Override
    public void onNotificationClick(Context context, String pushContent, String extra) {
        // extra is ignored; only pushContent is handed on.
        if (MagiRain.interceptMethod(this, new Object[]{context, pushContent, extra},
                "calranex/business/push/receiver/PushCenterReceiver", "onNotificationClick", "V",
                "Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A clicked notification goes through the same handle path as the "push_content_action"
        // broadcast in CalraNexPushReceiver.
        CalraNexPushManager.getInstance().handle(pushContent);
    }

    @Override
    public void onBindDevice(Context context, String appid, final String channelid) {
        if (MagiRain.interceptMethod(this, new Object[]{context, appid, channelid},
                "calranex/business/push/receiver/PushCenterReceiver", "onBindDevice", "V",
                "Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The tag is set before binding starts, and on every bind callback, not just the first.
        PushConfigManager.getInstance().setTagForGT(context);
        // Only channelid is sent to the manager, and appid is not used. Both callback branches run
        // only the interception check, so a bind success or failure has no further effect here.
        CalraNexPushManager.getInstance().bindDevice(channelid,new RestApi.BindDeviceCallBack() {
            @Override
            public void onSuccess() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/push/receiver/PushCenterReceiver$1", "bindDeviceSuccess", "V", "")) {
                    MagiRain.doElseIfBody();
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e},
                        "calranex/business/push/receiver/PushCenterReceiver$1", "bindDeviceError", "V",
                        "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                }
            }
        });
    }

    @Override
    public void onUnBindDevice(Context context, String appid, String channelid) {
        if (MagiRain.interceptMethod(this, new Object[]{context, appid, channelid},
                "calranex/business/push/receiver/PushCenterReceiver", "onUnBindDevice", "V",
                "Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void onSuccess(Context context, int errorCode) {
        // errorCode is only passed into the interception arguments; it is never inspected.
        if (MagiRain.interceptMethod(this, new Object[]{context, errorCode}, "calranex/business/push/receiver/PushCenterReceiver",
                "onSuccess", "V", "Landroid/content/Context;I")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void onStatistics(Context context, String appid, String channelid) {
        if (MagiRain.interceptMethod(this, new Object[]{context, appid, channelid},
                "calranex/business/push/receiver/PushCenterReceiver", "onStatistics", "V",
                "Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        }
    }

}
