/*
 * Receives callbacks from the Getui SDK through GTIntentService and forwards the ones it handles
 * to the shared MagiHandsManager. A new client id is reported for binding, a transparent payload
 * is routed by its action_type field, and the arrival of a notification is counted as a statistic.
 * The pid, online-state, command-result and notification-click callbacks do nothing here beyond
 * the MagiRain check. Each callback first passes its arguments to MagiRain.interceptMethod and
 * skips its own body when that returns true.
 */
package service.push.push.getui;

import android.content.Context;

import com.baidu.magirain.method.MagiRain;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONException;
import org.json.JSONObject;

import service.push.MagiHandsManager;

public class GetuiPushIntentService extends GTIntentService {

    /**
     * Android creates services through a public no-argument constructor, so this one must stay.
     */
    public GetuiPushIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        if (MagiRain.interceptMethod(this, new Object[]{
                        context, Integer.valueOf(pid)}, "service/push/push/getui/GetuiPushIntentService",
                "onReceiveServicePid", "V", "Landroid/content/Context;I")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        if (MagiRain.interceptMethod(this, new Object[]{
                        context, clientid}, "service/push/push/getui/GetuiPushIntentService",
                "onReceiveClientId", "V", "Landroid/content/Context;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        }
        else {
            // The client id is passed on tagged with the channel name "getui".
            MagiHandsManager.getInstance().sendBindReceiver(context, "getui",
                    clientid);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        if (MagiRain.interceptMethod(this, new Object[]{context, msg},
                "service/push/push/getui/GetuiPushIntentService", "onReceiveMessageData", "V",
                "Landroid/content/Context;Lcom/igexin/sdk/message/GTTransmitMessage;")) {
            MagiRain.doElseIfBody();
        }
        else {
            String appid = msg.getAppid();
            String taskid = msg.getTaskId();
            String messageid = msg.getMessageId();
            byte[] payload = msg.getPayload();
            String pkg = msg.getPkgName();
            String cid = msg.getClientId();

            if (payload != null) {
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                String data = new String(payload);
                try {
                    JSONObject json = new JSONObject(data);
                    if (json != null) {
                        // A payload without action_type is dropped. A payload that is not valid
                        // JSON only gets its stack trace printed.
                        if (!json.isNull("action_type")) {
                            int action = json.optInt("action_type");
                            // An action_type of 1 is counted as a statistic and its raw JSON is
                            // sent on through sendMessage. Any other value goes to clickMessage,
                            // including the 0 that optInt returns for a non-numeric field; for
                            // example {"action_type":2} goes to clickMessage.
                            if (action == 1) {
                                MagiHandsManager.getInstance().sendStatistic(context, "getui", "touchuan");
                                MagiHandsManager.getInstance().sendMessage(context, data);
                            }
                            else {
                                MagiHandsManager.getInstance().clickMessage(context, data, "Getui");
                            }
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        if (MagiRain.interceptMethod(this, new Object[]{
                        context, Boolean.valueOf(online)}, "service/push/push/getui/GetuiPushIntentService",
                "onReceiveOnlineState", "V", "Landroid/content/Context;Z")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        if (MagiRain.interceptMethod(this, new Object[]{context, cmdMessage},
                "service/push/push/getui/GetuiPushIntentService", "onReceiveCommandResult", "V",
                "Landroid/content/Context;Lcom/igexin/sdk/message/GTCmdMessage;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        if (MagiRain.interceptMethod(this, new Object[]{context, msg},
                "service/push/push/getui/GetuiPushIntentService", "onNotificationMessageArrived", "V",
                "Landroid/content/Context;Lcom/igexin/sdk/message/GTNotificationMessage;")) {
            MagiRain.doElseIfBody();
        }
        else {
            // Only the arrival is recorded; the message itself is not passed on.
            MagiHandsManager.getInstance().sendStatistic(context, "getui", "tongzhi");
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        if (MagiRain.interceptMethod(this, new Object[]{context, msg},
                "service/push/push/getui/GetuiPushIntentService", "onNotificationMessageClicked", "V",
                "Landroid/content/Context;Lcom/igexin/sdk/message/GTNotificationMessage;")) {
            MagiRain.doElseIfBody();
        }
    }
}
