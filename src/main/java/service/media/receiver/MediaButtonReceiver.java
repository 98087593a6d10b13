/*
 * Turns released media keys into playback commands sent through PlaybackService.startCommand.
 * Play, pause, headset hook and play/pause all map to one toggle action, while next and previous
 * each map to their own action. Play and pause keys are dropped when they would reverse the
 * current state, which is read from the MediaPlayManager singleton.
 */
package service.media.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.baidu.magirain.method.MagiRain;

import service.media.manager.MediaPlayManager;
import service.media.service.PlaybackService;

public class MediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // When interceptMethod returns true, doElseIfBody runs and the key is not handled here.
        if (MagiRain.interceptMethod(this, new Object[]{context, intent}, "service/media/receiver/MediaButtonReceiver", "onReceive", "V", "Landroid/content/Context;Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only the release is handled, so one press (down then up) sends one command; an intent
        // without a key extra also stops here.
        if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return;
        }

        int keyCode = keyEvent.getKeyCode();
        // As in MediaSessionManager, play toggles only while not playing and pause only while
        // playing or preparing, so neither key does the opposite.
        MediaPlayManager player = MediaPlayManager.getInstance();
        if ((keyCode == KeyEvent.KEYCODE_MEDIA_PLAY && player.isPlaying())
                || (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE && !player.isPlaying() && !player.isPrepareing())) {
            return;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                PlaybackService.startCommand(context, "com.baidu.soundroad.ACTION_MEDIA_PLAY_OR_PAUSE");
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                PlaybackService.startCommand(context, "com.baidu.soundroad.ACTION_MEDIA_NEXT");
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                PlaybackService.startCommand(context, "com.baidu.soundroad.ACTION_MEDIA_PREVIOUS");
                break;
            // Other keys return before abortBroadcast, so later receivers still get them.
            default:
                return;
        }
        // Reached only for released keys that sent a command. It stops lower-priority
        // receivers only when the broadcast is ordered.
        abortBroadcast();
    }
}
