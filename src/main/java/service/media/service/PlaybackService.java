/*
 * Runs an Android service that is the entry point for audio playback control. Clients either bind
 * and reach it through ServiceBinder.getService, or send an action string through startCommand,
 * which onStartCommand maps to a control call. On the plain path, each public method forwards to
 * the MediaPlayManager singleton, so player state lives there and not in this service. onCreate
 * registers the service with that manager and onDestroy clears it. quit is the one path here that
 * stops the service itself: it has the manager quit and release, then calls stopSelf.
 */
package service.media.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.baidu.magirain.method.MagiRain;

import java.util.List;

import service.media.manager.MediaPlayManager;
import service.media.model.AudioTile;
import service.media.protocol.MediaPlayer;
import service.media.protocol.OnPlayerEventListener;

// Every method first gives MagiRain the chance to take over the call; otherwise it delegates to MediaPlayManager.
public class PlaybackService extends Service implements MediaPlayer {

    /**
     * One binder is created per service instance and onBind hands out that same object on each
     * plain-path bind, so all bound clients reach the same service.
     */
    private final IBinder binder = new ServiceBinder();

    @Override
    public void onCreate() {
        // The manager learns about this service only after super.onCreate has run; on the
        // intercepted path neither step happens and the manager is never given this service.
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "onCreate", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            super.onCreate();
            MediaPlayManager.getInstance().setBindService(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The cast assumes the intercepted result is an IBinder or null; otherwise the shared
        // binder field is returned.
        return MagiRain.interceptMethod(this, new Object[]{intent}, "service/media/service/PlaybackService", "onBind",
                "Landroid/os/IBinder;", "Landroid/content/Intent;") ? (IBinder) MagiRain.doReturnElseIfBody() : binder;
    }

    /**
     * Static entry for callers that hold only a Context. It builds an explicit intent for this
     * service carrying the action string, which onStartCommand later dispatches. The interceptor
     * gets null as its target because there is no instance.
     */
    public static void startCommand(Context context, String action) {
        if (MagiRain.interceptMethod(null, new Object[]{context, action}, "service/media/service/PlaybackService",
                "startCommand", "V", "Landroid/content/Context;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // Any exception from startService, such as an IllegalStateException when the platform
            // refuses a background start, is printed and swallowed, so the caller gets no signal
            // that the command was dropped.
            try {
                Intent intent = new Intent(context, PlaybackService.class);
                intent.setAction(action);
                context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (MagiRain.interceptMethod(this, new Object[]{intent, flags, startId}, "service/media/service/PlaybackService",
                "onStartCommand", "I", "Landroid/content/Intent;II")) {
            // Unlike the void methods, this one returns early when intercepted. Unboxing the
            // Integer means a null intercepted result would throw a NullPointerException.
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        // The system passes a null intent when it restarts a sticky service with no pending start,
        // and an intent may carry no action. Both cases skip the switch and fall through to
        // START_STICKY without touching the player.
        if (intent != null && intent.getAction() != null) {
            // A String switch compares with equals, so an action that matches no case is silently
            // ignored.
            switch (intent.getAction()) {
                case "com.baidu.soundroad.ACTION_MEDIA_PLAY_OR_PAUSE":
                    playOrPause();
                    break;
                case "com.baidu.soundroad.ACTION_MEDIA_NEXT":
                    next();
                    break;
                case "com.baidu.soundroad.ACTION_MEDIA_PREVIOUS":
                    prev();
                    break;
                // Quit also stops this service, while the close action below only forwards to the
                // manager and leaves the service running.
                case "com.baidu.soundroad.ACTION_QUIT":
                    quit();
                    break;
                case "com.baidu.soundroad.ACTION_MEDIA_CLOSE":
                    close();
                    break;
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why a
        // null intent must be tolerated above.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "onDestroy", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // Clearing the manager's reference before super.onDestroy pairs with onCreate, so the
            // manager does not keep pointing at a destroyed service.
            MediaPlayManager.getInstance().setBindService((Service) null);
            super.onDestroy();
        }
    }

    /**
     * Handed out by onBind. Bound clients call getService to get this service typed as the
     * MediaPlayer interface, and that is how they reach the methods below.
     */
    public class ServiceBinder extends Binder {
        public MediaPlayer getService() {
            return MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService$ServiceBinder",
                    "getService", "Lservice/media/protocol/IMedia;", "") ? (MediaPlayer) MagiRain.doReturnElseIfBody()
                    : PlaybackService.this;
        }
    }

    /**
     * State queries like this one read from the manager on every call and cache nothing here, so
     * results reflect whatever the manager last recorded.
     */
    public boolean isIdle() {
        return MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "isIdle", "Z", "")
                ? (Boolean) MagiRain.doReturnElseIfBody() : MediaPlayManager.getInstance().isIdle();
    }

    public boolean isPrepareing() {
        return MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "isPrepareing",
                "Z", "") ? (Boolean) MagiRain.doReturnElseIfBody() : MediaPlayManager.getInstance().isPrepareing();
    }

    @Override
    public boolean isPlaying() {
        return MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "isPlaying", "Z",
                "") ? (Boolean) MagiRain.doReturnElseIfBody() : MediaPlayManager.getInstance().isPlaying();
    }

    @Override
    public boolean isPausing() {
        return MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "isPausing", "Z",
                "") ? (Boolean) MagiRain.doReturnElseIfBody() : MediaPlayManager.getInstance().isPausing();
    }

    public int getAudioSessionId() {
        return MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService",
                "getAudioSessionId", "I", "") ? (Integer) MagiRain.doReturnElseIfBody()
                : MediaPlayManager.getInstance().getAudioSessionId();
    }

    @Override
    public int getCurrentAudioPosition() {
        return MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService",
                "getCurrentAudioPosition", "I", "") ? (Integer) MagiRain.doReturnElseIfBody()
                : MediaPlayManager.getInstance().getCurrentAudioPosition();
    }

    /**
     * The position is passed through unchecked, so any range handling is left to the manager.
     */
    @Override
    public AudioTile getAudioByPosition(int position) {
        return MagiRain.interceptMethod(this, new Object[]{position}, "service/media/service/PlaybackService",
                "getAudioByPosition", "Lservice/media/model/AudioTile;", "I")
                ? (AudioTile) MagiRain.doReturnElseIfBody() : MediaPlayManager.getInstance().getAudioByPosition(position);
    }

    /**
     * Title and list reference are forwarded as given. No copy is made here, so later changes to
     * the caller's list are visible through the same reference.
     */
    @Override
    public void refreshSource(String title, List<AudioTile> audios) {
        if (MagiRain.interceptMethod(this, new Object[]{title, audios}, "service/media/service/PlaybackService",
                "refreshSource", "V", "Ljava/lang/String;Ljava/util/List;")) {
            MagiRain.doElseIfBody();
        } else {
            MediaPlayManager.getInstance().refreshSource(title, audios);
        }
    }

    @Override
    public int getVolume() {
        return MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "getVolume", "I",
                "") ? (Integer) MagiRain.doReturnElseIfBody() : MediaPlayManager.getInstance().getVolume();
    }

    @Override
    public int getMaxVolume() {
        return MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "getMaxVolume",
                "I", "") ? (Integer) MagiRain.doReturnElseIfBody() : MediaPlayManager.getInstance().getMaxVolume();
    }

    public float getRate() {
        return MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "getRate", "F",
                "") ? (Float) MagiRain.doReturnElseIfBody() : MediaPlayManager.getInstance().getRate();
    }

    @Override
    public AudioTile getPlayingAudio() {
        return MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "getPlayingAudio",
                "Lservice/media/model/AudioTile;", "") ? (AudioTile) MagiRain.doReturnElseIfBody()
                : MediaPlayManager.getInstance().getPlayingAudio();
    }

    /**
     * The unchecked cast applies only to the intercepted result. Element types are not checked at
     * runtime, so a list holding other types would fail later, where an element is read as
     * AudioTile.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<AudioTile> getPlayingList() {
        return MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "getPlayingList",
                "Ljava/util/List;", "") ? (List<AudioTile>) MagiRain.doReturnElseIfBody()
                : MediaPlayManager.getInstance().getPlayingList();
    }

    @Override
    public void play(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{position}, "service/media/service/PlaybackService", "play", "V",
                "I")) {
            MagiRain.doElseIfBody();
        } else {
            MediaPlayManager.getInstance().play(position);
        }
    }

    /**
     * This overload forwards the item itself to playAudio, while play(int) selects by index
     * through the manager's play. The two share a name but reach different manager methods.
     */
    public void play(AudioTile audio) {
        if (MagiRain.interceptMethod(this, new Object[]{audio}, "service/media/service/PlaybackService", "play", "V",
                "Lservice/media/model/AudioTile;")) {
            MagiRain.doElseIfBody();
        } else {
            MediaPlayManager.getInstance().playAudio(audio);
        }
    }

    /**
     * Also reached from onStartCommand for the next action, so intent-based controls and bound
     * clients share this one path into the manager; prev works the same way.
     */
    public void next() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "next", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            MediaPlayManager.getInstance().next();
        }
    }

    @Override
    public boolean hasNext() {
        return MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "hasNext", "Z",
                "") ? (Boolean) MagiRain.doReturnElseIfBody() : MediaPlayManager.getInstance().hasNext();
    }

    public void prev() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "prev", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            MediaPlayManager.getInstance().prev();
        }
    }

    @Override
    public boolean hasPrev() {
        return MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "hasPrev", "Z",
                "") ? (Boolean) MagiRain.doReturnElseIfBody() : MediaPlayManager.getInstance().hasPrev();
    }

    @Override
    public void pause() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "pause", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            MediaPlayManager.getInstance().pause();
        }
    }

    @Override
    public void stop() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "stop", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            MediaPlayManager.getInstance().stop();
        }
    }

    @Override
    public void playOrPause() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "playOrPause", "V",
                "")) {
            MagiRain.doElseIfBody();
        } else {
            MediaPlayManager.getInstance().playOrPause();
        }
    }

    public void release() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "release", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            MediaPlayManager.getInstance().release();
        }
    }

    /**
     * The manager's quit runs before its release. stopSelf then asks the system to stop this
     * service, and onDestroy afterwards clears the manager's reference to it.
     */
    public void quit() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "quit", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            MediaPlayManager.getInstance().quit();
            MediaPlayManager.getInstance().release();
            stopSelf();
        }
    }

    /**
     * Unlike quit, close neither releases the manager nor stops the service, so playback can
     * resume through the same service.
     */
    public void close() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "close", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            MediaPlayManager.getInstance().close();
        }
    }

    /**
     * The offset is passed on unchanged; no clamping to getDuration happens here.
     */
    @Override
    public void seekTo(int msec) {
        if (MagiRain.interceptMethod(this, new Object[]{msec}, "service/media/service/PlaybackService", "seekTo", "V",
                "I")) {
            MagiRain.doElseIfBody();
        } else {
            MediaPlayManager.getInstance().seekTo(msec);
        }
    }

    /**
     * Values are forwarded unchecked against getMaxVolume, so any clamping to that maximum is left
     * to the manager.
     */
    @Override
    public void setVolume(int volume) {
        if (MagiRain.interceptMethod(this, new Object[]{volume}, "service/media/service/PlaybackService", "setVolume",
                "V", "I")) {
            MagiRain.doElseIfBody();
        } else {
            MediaPlayManager.getInstance().setVolume(volume);
        }
    }

    @Override
    public void refreshVolume() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "refreshVolume", "V",
                "")) {
            MagiRain.doElseIfBody();
        } else {
            MediaPlayManager.getInstance().refreshVolume();
        }
    }

    /**
     * The boolean is boxed into the argument array for the interceptor and passed unboxed to the
     * manager.
     */
    public void setMute(boolean isMute) {
        if (MagiRain.interceptMethod(this, new Object[]{isMute}, "service/media/service/PlaybackService", "setMute", "V",
                "Z")) {
            MagiRain.doElseIfBody();
        } else {
            MediaPlayManager.getInstance().setMute(isMute);
        }
    }

    /**
     * Returns the boolean the manager reports for the change, letting callers see its result
     * instead of assuming it took effect.
     */
    @Override
    public boolean setRate(float rate) {
        return MagiRain.interceptMethod(this, new Object[]{rate}, "service/media/service/PlaybackService",
                "setRate", "Z", "F") ? (Boolean) MagiRain.doReturnElseIfBody()
                : MediaPlayManager.getInstance().setRate(rate);
    }

    @Override
    public void setSource(String title, final List<AudioTile> audios) {
        if (MagiRain.interceptMethod(this, new Object[]{title, audios}, "service/media/service/PlaybackService",
                "setSource", "V", "Ljava/lang/String;Ljava/util/List;")) {
            MagiRain.doElseIfBody();
        } else {
            // Replaces the manager's source with the given title and list; like refreshSource, the
            // list is passed without copying.
            MediaPlayManager.getInstance().setSource(title, audios);
        }
    }

    public int getSourceLength() {
        return MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "getSourceLength",
                "I", "") ? (Integer) MagiRain.doReturnElseIfBody() : MediaPlayManager.getInstance().getSourceLength();
    }

    /**
     * Read live from the manager on each call, like getCurrentAudioPosition, which asks the
     * manager through a separate method.
     */
    @Override
    public int getCurrentPosition() {
        return MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService",
                "getCurrentPosition", "I", "") ? (Integer) MagiRain.doReturnElseIfBody()
                : MediaPlayManager.getInstance().getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "getDuration",
                "I", "") ? (Integer) MagiRain.doReturnElseIfBody() : MediaPlayManager.getInstance().getDuration();
    }

    /**
     * Listeners are stored by the manager, so this service keeps none of its own and onDestroy
     * does not detach them; removeListener must be called to drop one.
     */
    @Override
    public void addListener(OnPlayerEventListener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{listener}, "service/media/service/PlaybackService",
                "addListener", "V", "Lservice/media/protocol/OnPlayerEventListener;")) {
            MagiRain.doElseIfBody();
        } else {
            MediaPlayManager.getInstance().addListener(listener);
        }
    }

    @Override
    public void removeListener(OnPlayerEventListener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{listener}, "service/media/service/PlaybackService",
                "removeListener", "V", "Lservice/media/protocol/OnPlayerEventListener;")) {
            MagiRain.doElseIfBody();
        } else {
            MediaPlayManager.getInstance().removeListener(listener);
        }
    }
}
