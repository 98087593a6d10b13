/*
 * Maps the string extra "action" of a broadcast to a PlaybackService command: next, play_or_pause,
 * pre and close each start their own action.
 */
package service.media.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;

import service.media.service.PlaybackService;

public class NotifyStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{context, intent}, "service/media/receiver/NotifyStatusReceiver", "onReceive", "V", "Landroid/content/Context;Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The intent's action must be non-empty, yet its value is never compared; only the extra
        // chooses the command.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        // getStringExtra gives null when the extra is absent; TextUtils.equals(null, "next") is
        // false, so no branch runs and nothing is sent, just as for any unknown value such as
        // "stop".
        String action = intent.getStringExtra("action");
        if (TextUtils.equals(action, "next")) {
            PlaybackService.startCommand(context, "com.baidu.soundroad.ACTION_MEDIA_NEXT");
        } else if (TextUtils.equals(action, "play_or_pause")) {
            PlaybackService.startCommand(context, "com.baidu.soundroad.ACTION_MEDIA_PLAY_OR_PAUSE");
        } else if (TextUtils.equals(action, "pre")) {
            PlaybackService.startCommand(context, "com.baidu.soundroad.ACTION_MEDIA_PREVIOUS");
        } else if (TextUtils.equals(action, "close")) {
           PlaybackService.startCommand(context, "com.baidu.soundroad.ACTION_MEDIA_CLOSE");
        }
    }
}
