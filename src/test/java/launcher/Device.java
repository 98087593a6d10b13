package launcher;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.os.Process;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.baidu.speech.EventManager;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The device's part in the launcher's steps: what the screen, the headphones, the network, a
 * headset's keys, the notification shade and the microphone do, handed to the app as the platform
 * hands them, and no more.
 */
class Device {
    private final Application app;

    Device(Application app) {
        this.app = app;
    }

    /** The screen goes off or on: the power manager says so, and the system's broadcast goes out. */
    void screen(boolean on) {
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(on);
        app.sendBroadcast(new Intent(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
    }

    /** The headphones are pulled out. */
    void unplug() {
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    /** The active connection becomes wifi, mobile or none, and the system's sticky broadcast tells so. */
    void network(String kind) {
        NetworkInfo info;
        if ("none".equals(kind)) {
            info = null;
        } else if ("wifi".equals(kind) || "mobile".equals(kind)) {
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    "wifi".equals(kind) ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
                    0, true, NetworkInfo.State.CONNECTED);
        } else {
            throw new IllegalArgumentException("network is wifi, mobile or none, not " + kind);
        }
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        if (info == null) {
            change.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
        } else {
            change.putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, info.getType());
        }
        app.sendStickyBroadcast(change);
    }

    /**
     * A headset's key pressed and released: each event to the active media session, as the system's
     * media session service sends it, or where there is none to the app's media button receiver.
     */
    void key(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        if (code == KeyEvent.KEYCODE_UNKNOWN) {
            throw new IllegalArgumentException("no key " + name);
        }
        long time = SystemClock.uptimeMillis();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(time, time, action, code, 0));
            MediaSession session = Sessions.taking();
            if (session != null) {
                Object callback = ReflectionHelpers.getField(session, "mCbStub");
                ReflectionHelpers.callInstanceMethod(callback, "onMediaButton",
                        ClassParameter.from(String.class, "android"), ClassParameter.from(int.class, Process.myPid()),
                        ClassParameter.from(int.class, Process.SYSTEM_UID), ClassParameter.from(Intent.class, button),
                        ClassParameter.from(int.class, 0), ClassParameter.from(ResultReceiver.class, null));
            } else {
                app.sendOrderedBroadcast(button.setPackage(app.getPackageName()), null);
            }
        }
    }

    /**
     * A tap on the button of id NAME in the notification's custom view, as the shade shows it
     * expanded (else collapsed): the view applied and clicked, which sends the button's PendingIntent.
     */
    void tap(Notification notification, String name) throws Exception {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        for (RemoteViews views : new RemoteViews[] {notification.bigContentView, notification.contentView}) {
            View button = views == null || id == 0 ? null : views.apply(app, null).findViewById(id);
            if (button != null) {
                button.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("the notification has no button " + name);
    }

    /** The first text a notification's custom view shows, its title. */
    String title(RemoteViews views) {
        Deque<View> left = new ArrayDeque<>(Collections.singleton(views.apply(app, null)));
        while (!left.isEmpty()) {
            View view = left.poll();
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
                return ((TextView) view).getText().toString();
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                left.add(((ViewGroup) view).getChildAt(i));
            }
        }
        return null;
    }

    /** The microphone hears PHRASE, through the speech stand-in's recognizer that listens. */
    void say(String phrase) {
        if (!EventManager.hear(phrase)) {
            throw new IllegalArgumentException("no recognizer listens");
        }
    }

    /**
     * The system's media session service's record of the app's sessions: which are active, the
     * latest made active first to take media buttons.
     */
    @Implements(MediaSession.class)
    public static class Sessions extends ShadowMediaSession {
        private static final Set<MediaSession> active = new LinkedHashSet<>();
        @RealObject private MediaSession session;

        static synchronized MediaSession taking() {
            MediaSession taking = null;
            for (MediaSession one : active) {
                taking = one;
            }
            return taking;
        }

        @Implementation
        protected void setActive(boolean on) {
            reflector(Real.class, session).setActive(on);
            synchronized (Sessions.class) {
                active.remove(session);
                if (on) {
                    active.add(session);
                }
            }
        }

        @Implementation
        protected void release() {
            synchronized (Sessions.class) {
                active.remove(session);
            }
            reflector(Real.class, session).release();
        }

        @ForType(MediaSession.class)
        interface Real {
            @Direct
            void setActive(boolean on);

            @Direct
            void release();
        }
    }
}
