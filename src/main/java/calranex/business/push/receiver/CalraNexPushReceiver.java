/*
 * Dispatches broadcasts by action. A content action hands its "push_extra" string to
 * CalraNexPushManager.handle, and a delete action is only logged. An alarm action runs
 * handleLocalPush and then starts TimingPushService, which re-arms the alarm that sends this same
 * action back here.
 */
package calranex.business.push.receiver;

import calranex.business.push.manager.CalraNexPushManager;
import calranex.business.push.service.TimingPushService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.utils.Logger2;

public class CalraNexPushReceiver extends BroadcastReceiver {
    private static String TAG;

    static {
        // If interceptMethod returns true, doElseIfBody runs in place of the assignment and TAG
        // stays null.
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/push/receiver/CalraNexPushReceiver",
                "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            TAG = "CalraNexPushReceiver";
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{context, intent},
                "calranex/business/push/receiver/CalraNexPushReceiver", "onReceive", "V",
                "Landroid/content/Context;Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A null argument, or an action that is null or empty, ends the call with no work.
        if(context == null || intent == null){
            return;
        }
        String action = intent.getAction();
        if(TextUtils.isEmpty(action)){
            return;
        }
        if("push_content_action".equals(action)){
            String content = intent.getStringExtra("push_extra");
            CalraNexPushManager.getInstance().handle(content);
        }else if("push_delete_action".equals(action)){
            Logger2.log(TAG,"---delete action");
        }else if("push_alarm_action".equals(action)){
            // Any exception is printed and swallowed. If handleLocalPush throws, the service is
            // not started, so the alarm is not re-armed on this pass.
            try {
                CalraNexPushManager.getInstance().handleLocalPush();
                Intent service = new Intent(context, TimingPushService.class);
                context.startService(service);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
