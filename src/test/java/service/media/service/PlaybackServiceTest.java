/*
 * Drives PlaybackService end to end under Robolectric over tiles that point at two-second tones on
 * the local BackendServer. A listener added in setUp records each player callback as a
 * "kind:trackId" string in events, which tests compare whole or poll for. The process-wide
 * MediaPlayManager, MediaInitializer's session manager and the media session's binder callback are
 * reached by reflection to check audio focus, session state and controller commands. waitUntil
 * alternates main-looper idling with real sleeps, and idleFor moves the looper clock past a
 * track's end or a sleep timer's end. tearDown clears the registered services so later tests build
 * their own.
 */
package service.media.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.BackendServer;
import service.interfaces.MediaTestServices;
import service.media.MediaHelper;
import service.media.manager.MediaInitializer;
import service.media.manager.MediaPlayManager;
import service.media.manager.MediaSessionManager;
import service.media.model.AudioTile;
import service.media.protocol.PlayerListenerAdapter;
import service.media.timetask.TimeEventCallback;
import service.media.timetask.TimeTask;
import uniform.custom.utils.ApplicationHolder;

/**
 * Playback through PlaybackService over tiles the backend stand-in serves (two-second tones).
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {
    private Application app;
    private PlaybackService service;
    /**
     * Entries arrive in callback order and the first test asserts the full list, so adding or
     * changing a listener callback changes that expected sequence.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        // Nulls the service instances ServiceTransfer kept from setUp's registration, so a later
        // test or class does not get these doubles handed back.
        MediaTestServices.reset();
    }

    @Before
    public void setUp() {
        // The player is one per process and keeps the application it was built with, so these
        // tests look at the system services of that same application.
        if (ApplicationHolder.getInstance().application == null) {
            ApplicationHolder.getInstance().application = RuntimeEnvironment.getApplication();
        }
        // The application actually held, possibly from an earlier test, is used for the launcher
        // lookup and the notification manager below.
        app = ApplicationHolder.getInstance().application;
        // Order matters here: services are registered and the backend started before the service
        // is created, so anything reached during creation already sees them.
        MediaTestServices.register();
        BackendServer.start();
        // The notification opens the app's launcher; the launcher screen is not in this manifest yet.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = app.getPackageName();
        launcher.activityInfo.name = "LauncherActivity";
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher resolve info is registered for an intent with ACTION_MAIN,
        // CATEGORY_LAUNCHER and this package, and points at an activity named LauncherActivity in
        // the same package.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, launcher);

        // MediaHelper is initialised with an empty Bundle before setupService creates and starts
        // the service.
        MediaHelper.init(new Bundle());
        service = Robolectric.setupService(PlaybackService.class);
        // One listener per test instance; since events is an instance field, each test starts from
        // an empty list.
        service.addListener(new PlayerListenerAdapter() {
            @Override
            public void trackChange(AudioTile audioTile) {
                events.add("track:" + audioTile.mTrackId);
            }

            @Override
            public void start(AudioTile audioTile) {
                events.add("start:" + audioTile.mTrackId);
            }

            @Override
            public void paused(AudioTile audioTile) {
                events.add("paused:" + audioTile.mTrackId);
            }

            @Override
            public void seekTo(AudioTile audioTile) {
                events.add("seek:" + audioTile.mTrackId);
            }

            @Override
            public void completion(AudioTile audioTile) {
                events.add("done:" + audioTile.mTrackId);
            }

            @Override
            public void error(String errorMsg) {
                events.add("error");
            }

            @Override
            public void playPositionOutOfIndex(int position) {
                events.add("out:" + position);
            }
        });
    }

    private static AudioTile tile(String id, String url) {
        AudioTile tile = new AudioTile();
        tile.mTrackId = id;
        tile.mTrackName = "Track " + id;
        tile.mAlbumId = "a1001";
        tile.mAlbumName = "Morning Tales";
        tile.mUrl = url;
        // The duration of 2 matches the two-second tones, and the first test asserts getDuration
        // returns exactly 2.
        tile.mDuration = 2;
        return tile;
    }

    private static AudioTile served(String id) {
        return tile(id, "https://h5.portal.example/static/audio/" + id + ".wav");
    }

    /**
     * Each of up to 500 rounds idles the main looper before checking, so callbacks posted there
     * count, then sleeps 20 ms; about ten seconds without success fails the test.
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** The audio manager of the application the process-wide player was built with. */
    private static ShadowAudioManager audio() {
        // Reads the singleton's focusManager and then its audioManager, so the shadow belongs to
        // the AudioManager the player really requests focus through, which can belong to the
        // application of an earlier test.
        Object focus = ReflectionHelpers.getField(MediaPlayManager.getInstance(), "focusManager");
        return shadowOf((AudioManager) ReflectionHelpers.getField(focus, "audioManager"));
    }

    private MediaSessionCompat session() throws Exception {
        Field managerField = MediaInitializer.class.getDeclaredField("sessionManager");
        managerField.setAccessible(true);
        Field sessionField = MediaSessionManager.class.getDeclaredField("mediaSession");
        sessionField.setAccessible(true);
        // sessionManager is read with a null target because it is a static field of
        // MediaInitializer; mediaSession is then read from that manager.
        return (MediaSessionCompat) sessionField.get(managerField.get(null));
    }

    private int sessionState() throws Exception {
        return session().getController().getPlaybackState().getState();
    }

    private boolean playing(final String id) {
        // Both the playing flag and the current tile's id must match, so a wait for a new track is
        // not satisfied while the previous one still plays.
        return service.isPlaying() && id.equals(service.getPlayingAudio().mTrackId);
    }

    @Test
    public void playsPausesSeeksAndSkipsWithFocusSessionAndNotification() throws Exception {
        service.setSource("a1001", Arrays.asList(served("u10011"), served("u10012"), served("u10013")));
        service.play(0);
        waitUntil(() -> playing("u10011"));

        ShadowAudioManager audio = audio();
        assertNotNull(audio.getLastAudioFocusRequest());
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertNotNull(foreground);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, sessionState());
        // Duration is reported in seconds, the same unit as the tile's mDuration.
        assertEquals(2, service.getDuration());

        service.pause();
        assertTrue(service.isPausing());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, sessionState());
        // Pausing takes the service out of the foreground, yet the notification stays posted,
        // which the count of one below checks.
        assertTrue(shadowOf(service).isForegroundStopped());
        NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(nm).size());

        // Positions are in seconds: seeking to 1 is read back as 1 once the looper has delivered
        // the seek.
        service.seekTo(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, service.getCurrentPosition());

        service.next();
        waitUntil(() -> playing("u10012"));
        service.prev();
        waitUntil(() -> playing("u10011"));

        // Played to its end, the track completes and the next one starts by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // idleFor advanced the clock by 3 seconds, past the 2-second track, so completion has
        // fired and the next tile is loading.
        waitUntil(() -> playing("u10012"));

        // Each switch of track gives a track event and then a start; the seek is recorded after
        // the pause, and only the naturally finished u10011 gets a done event before u10012
        // follows on its own.
        assertEquals(Arrays.asList("track:u10011", "start:u10011", "paused:u10011", "seek:u10011",
                "track:u10012", "start:u10012", "track:u10011", "start:u10011", "done:u10011",
                "track:u10012", "start:u10012"), events);
    }

    @Test
    public void sleepTimerStopsPlaybackWhenItRunsOut() throws Exception {
        final List<String> ticks = new ArrayList<>();
        // The callback records getStrShow on every timer event, so the last entry shows what the
        // timer reports after it closes.
        TimeTask.getInstance().init(service, new android.os.Handler(Looper.getMainLooper()), new TimeEventCallback() {
            @Override
            public void onTimeEvent() {
                ticks.add(TimeTask.getInstance().getStrShow());
            }
        });
        // A 20-minute silent file outlasts the 15-minute timer, so only the timer can stop
        // playback here.
        service.setSource("long", Arrays.asList(tile("long", Uri.fromFile(wav(20 * 60)).toString())));
        service.play(0);
        waitUntil(() -> playing("long"));

        TimeTask.getInstance().start("15");
        assertTrue(TimeTask.getInstance().isOpenTimeTask());
        // After exactly 15 minutes the track still plays; the further 2 seconds below let the
        // timer's stop go through, so the test treats the "15" argument as minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertTrue(service.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(MediaPlayManager.getInstance().isIdle());
        assertFalse(TimeTask.getInstance().isOpenTimeTask());
        // The last text getStrShow reported must be the one it gives for a closed timer.
        assertEquals("未打开", ticks.get(ticks.size() - 1));
    }

    @Test
    public void timerSetToThisTrackStopsWhenItEnds() throws Exception {
        TimeTask.getInstance().init(service, new android.os.Handler(Looper.getMainLooper()), new TimeEventCallback() {
            @Override
            public void onTimeEvent() {
            }
        });
        service.setSource("a1001", Arrays.asList(served("u10011"), served("u10012")));
        service.play(0);
        waitUntil(() -> playing("u10011"));
        // The "this" setting puts the timer into only-play-current mode, checked just below.
        TimeTask.getInstance().start("this");
        assertTrue(TimeTask.getInstance().isOnlyPlayCurrent());

        // Three seconds pass the two-second track's end, which triggers completion while the timer
        // is still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The next track is loaded, then stopped as soon as it is ready.
        waitUntil(() -> MediaPlayManager.getInstance().isIdle() && "u10012".equals(service.getPlayingAudio().mTrackId));
        // Stopping on the next track also closes the timer.
        assertFalse(TimeTask.getInstance().isOpenTimeTask());
    }

    @Test
    public void timerSetToTheLastTrackLetsTheNextStartPlay() throws Exception {
        TimeTask.getInstance().init(service, new android.os.Handler(Looper.getMainLooper()), new TimeEventCallback() {
            @Override
            public void onTimeEvent() {
            }
        });
        // With one tile and the "this" timer, completion tries index 1, which is past the end and
        // is reported as out:1.
        service.setSource("a1001", Arrays.asList(served("u10011")));
        service.play(0);
        waitUntil(() -> playing("u10011"));
        TimeTask.getInstance().start("this");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(() -> events.contains("out:1"));
        assertFalse(TimeTask.getInstance().isOpenTimeTask());

        // started again by the user, the track plays on
        service.play(0);
        // The closed timer no longer stops anything, so a fresh play of index 0 keeps playing.
        waitUntil(() -> playing("u10011"));
    }

    @Test
    public void aControllersPlayPauseAndSeekKeepToThePlayer() throws Exception {
        service.setSource("a1001", Arrays.asList(served("u10011")));
        service.play(0);
        waitUntil(service::isPlaying);

        // play while playing, and pause while paused, leave the player as it is
        command("onPlay");
        assertTrue(service.isPlaying());
        command("onPause");
        command("onPause");
        assertTrue(service.isPausing());

        // the controller gives the position in milliseconds
        command("onSeekTo", ClassParameter.from(long.class, 1000L));
        // 1000 ms sent by the controller arrives as position 1 in the service's seconds.
        assertEquals(1, service.getCurrentPosition());
    }

    /** A controller's command, as the system's media session service hands it to the session. */
    private void command(String name, ClassParameter<?>... more) throws Exception {
        // The session's binder stub methods take the caller's package, pid and uid first, so the
        // command is sent as the system process would send it, followed by the command's own
        // arguments.
        List<ClassParameter<?>> parameters = new ArrayList<>(Arrays.asList(ClassParameter.from(String.class, "android"),
                ClassParameter.from(int.class, android.os.Process.myPid()), ClassParameter.from(int.class, android.os.Process.SYSTEM_UID)));
        parameters.addAll(Arrays.asList(more));
        Object callback = ReflectionHelpers.getField(session().getMediaSession(), "mCbStub");
        ReflectionHelpers.callInstanceMethod(callback, name, parameters.toArray(new ClassParameter<?>[0]));
        // The session's callback is handed to the main looper, so it is idled before the caller
        // asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void outOfRangeIndexAndFailingSourceAreReported() throws Exception {
        service.setSource("a1001", Arrays.asList(served("u10011"), tile("gone", "https://h5.portal.example/static/audio/gone.wav")));
        // Index 2 lies past both tiles; the test expects an out:1 report at once and no track
        // chosen.
        service.play(2);
        assertEquals(Arrays.asList("out:1"), events);
        assertTrue(service.getPlayingAudio() == null);

        service.play(1);
        // The test expects loading the second tile's url to fail, which reaches the listener as an
        // error event.
        waitUntil(() -> events.contains("error"));
        assertTrue(MediaPlayManager.getInstance().isIdle());
        // Index 1 is the last of two tiles, so after the failed load there is no next track but
        // there is a previous one.
        assertFalse(service.hasNext());
        assertTrue(service.hasPrev());
    }

    @Test
    public void audioFocusGatesAndPausesPlayback() throws Exception {
        // The shadow is taken before playing so focus responses can be set ahead of the next
        // requests.
        ShadowAudioManager audio = audio();
        service.setSource("a1001", Arrays.asList(served("u10011")));
        service.play(0);
        waitUntil(service::isPlaying);
        service.pause();

        // Without focus the paused track stays ready and does not start again.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        // playOrPause on a paused track asks for focus again; the failed response leaves it
        // paused.
        service.playOrPause();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPausing());

        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        service.playOrPause();
        waitUntil(service::isPlaying);

        // A passing loss of focus pauses; getting it back resumes.
        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;
        // The listener comes from the last focus request, the one that restarted playback, so
        // these changes reach the player that holds focus.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPausing());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        waitUntil(service::isPlaying);
    }

    @Test
    public void notificationAndHeadsetButtonsCommandTheService() throws Exception {
        // A key-up of the headset hook key is the media button event the receiver handles.
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_HEADSETHOOK));
        new service.media.receiver.MediaButtonReceiver().onReceive(app, key);
        // The receiver answers by starting the service with the play-or-pause action; Robolectric
        // only records started services, so the intent is read back here.
        assertEquals("com.baidu.soundroad.ACTION_MEDIA_PLAY_OR_PAUSE", shadowOf(app).getNextStartedService().getAction());

        Intent next = new Intent("com.baidu.soundroad.action.NOTIFY_STATUS_BAR").putExtra("action", "next");
        new service.media.receiver.NotifyStatusReceiver().onReceive(app, next);
        Intent started = shadowOf(app).getNextStartedService();
        // The status-bar receiver maps the "next" extra to the service's next action.
        assertEquals("com.baidu.soundroad.ACTION_MEDIA_NEXT", started.getAction());

        // The service hands the command to the player: next from no track is the first one.
        service.setSource("a1001", Arrays.asList(served("u10011"), served("u10012")));
        // The recorded intent is handed to onStartCommand directly, since Robolectric does not
        // deliver started-service intents by itself.
        service.onStartCommand(started, 0, 1);
        waitUntil(() -> playing("u10011"));
    }

    /** A silent WAV whose header gives it the length asked for: one byte a second. */
    private File wav(int seconds) throws Exception {
        File file = File.createTempFile("long", ".wav");
        byte[] header = new byte[44 + seconds];
        System.arraycopy("RIFF".getBytes("US-ASCII"), 0, header, 0, 4);
        System.arraycopy("WAVEfmt ".getBytes("US-ASCII"), 0, header, 8, 8);
        // Offset 16 holds the fmt chunk size, 16 bytes; the other fmt fields stay zero.
        header[16] = 16;
        header[28] = 1; // byte rate
        System.arraycopy("data".getBytes("US-ASCII"), 0, header, 36, 4);
        header[40] = (byte) (seconds & 0xff);
        header[41] = (byte) (seconds >> 8);
        FileOutputStream out = new FileOutputStream(file);
        out.write(header);
        out.close();
        return file;
    }
}
