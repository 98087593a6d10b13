/*
 * Lock-screen player page that shows the current time and date, the playing track's name and
 * album, and previous, play and next buttons. getLayout sets window flags so the page appears over
 * the lock screen in full screen, then returns the layout. initViews finds the views, starts a
 * once-a-minute clock task on a shared LockPlayHandler, and registers a PlayerListenerAdapter with
 * PlayBackManager. Every callback of that listener ends in updatePlayInfo. onDestroy removes the
 * clock task and the listener again. Back presses do nothing. Previous and next are sent as
 * PlaybackService commands, while play toggles PlayBackManager directly.
 */
package calranex.business.mediaplay.lockplay.presentation.view.activity;

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.backplay.PlayBackManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.magirain.method.MagiRain;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import service.media.model.AudioTile;
import service.media.protocol.PlayerListenerAdapter;
import service.media.service.PlaybackService;

import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.Logger2;

/**
 * 锁屏播放页面
 */
@Route(path = "/player/lock")
public class LockActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Process-wide handler from LockPlayHandler.getInstance; because it is shared, onDestroy must
     * remove updateTimeTask from it.
     */
    private Handler handler;
    private TextView timeView;
    private TextView dateView;
    private TextView musicNameView;
    private TextView artistView;
    private ImageView backgroundView;
    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView playButton;
    /**
     * Kept in a field so onDestroy can unregister the same instance that initViews registered.
     */
    private PlayerListenerAdapter playerListener;

    @Override
    protected Object getLayout() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/mediaplay/lockplay/presentation/view/activity/LockActivity", "getLayout", "Ljava/lang/Object;", "")) {
            return MagiRain.doReturnElseIfBody();
        }
        // Setting the status bar colour needs API 21. The translucent flag is cleared and the
        // bar-background flag is added so the transparent colour is actually drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        // Lets the layout extend under the system bars and past the screen bounds.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Shows this window above the lock screen and asks the system to dismiss the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // Hides the navigation bar and lays content out behind it; IMMERSIVE keeps the bar hidden
        // until the user swipes from the edge, instead of bringing it back on the first touch.
        getWindow().getDecorView().
                setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        return R.layout.activity_lock;
    }

    @Override
    protected void initViews(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent}, "calranex/business/mediaplay/lockplay/presentation/view/activity/LockActivity", "initViews", "V", "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }

        super.initViews(intent);
        timeView = findViewById(R.id.lock_time);
        dateView = findViewById(R.id.lock_date);
        musicNameView = findViewById(R.id.lock_music_name);
        artistView = findViewById(R.id.lock_music_artsit);
        prevButton = findViewById(R.id.lock_music_pre);
        playButton = findViewById(R.id.lock_music_play);
        nextButton = findViewById(R.id.lock_music_next);
        backgroundView = findViewById(R.id.lock_background);

        handler = LockPlayHandler.getInstance(this);
        // Runs updateTimeTask right away; the task then reschedules itself every 60 seconds.
        handler.post(updateTimeTask);

        prevButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        playerListener = new PlayerListenerAdapter() {
            @Override
            public void trackChange(AudioTile audioTile) {
                if (MagiRain.interceptMethod(this, new Object[]{audioTile}, "calranex/business/mediaplay/lockplay/presentation/view/activity/LockActivity$1", "onTrackChange", "V", "Lservice/media/model/AudioTile;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                super.trackChange(audioTile);
                Logger2.log("onTrackChange ..: ");
                // For a track change and for completion, the play state is read live from
                // PlayBackManager, because the callback alone does not tell whether playback
                // continues.
                updatePlayInfo(audioTile, PlayBackManager.getInstance().isPlaying());

            }

            @Override
            public void paused(AudioTile audioTile) {
                if (MagiRain.interceptMethod(this, new Object[]{audioTile}, "calranex/business/mediaplay/lockplay/presentation/view/activity/LockActivity$1", "onPaused", "V", "Lservice/media/model/AudioTile;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                super.paused(audioTile);
                Logger2.log("onPaused ..: ");
                // Paused and stopped events always show the play icon.
                updatePlayInfo(audioTile, false);
            }

            @Override
            public void start(AudioTile audioTile) {
                if (MagiRain.interceptMethod(this, new Object[]{audioTile}, "calranex/business/mediaplay/lockplay/presentation/view/activity/LockActivity$1", "onStart", "V", "Lservice/media/model/AudioTile;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                super.start(audioTile);
                Logger2.log("onStart ..: ");
                // A started track that isAudioCanPlay rejects is shown as not playing, so the play
                // icon stays.
                if (!PlayBackManager.getInstance().isAudioCanPlay(audioTile.mTrackId)) {
                    updatePlayInfo(audioTile, false);
                } else {
                    updatePlayInfo(audioTile, true);
                }
            }

            @Override
            public void stopped(AudioTile audioTile) {
                if (MagiRain.interceptMethod(this, new Object[]{audioTile}, "calranex/business/mediaplay/lockplay/presentation/view/activity/LockActivity$1", "onStop", "V", "Lservice/media/model/AudioTile;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                super.stopped(audioTile);
                updatePlayInfo(audioTile, false);

            }

            @Override
            public void completion(AudioTile audioTile) {
                if (MagiRain.interceptMethod(this, new Object[]{audioTile}, "calranex/business/mediaplay/lockplay/presentation/view/activity/LockActivity$1", "onCompletion", "V", "Lservice/media/model/AudioTile;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                super.completion(audioTile);
                updatePlayInfo(audioTile, PlayBackManager.getInstance().isPlaying());
            }
        };
        // Registered only after all views are found, because every callback writes to them through
        // updatePlayInfo.
        PlayBackManager.getInstance().setOnPlayerEventListener(playerListener);

        // Shows the track that is already playing when the page opens, instead of waiting for the
        // first player event.
        if (PlayBackManager.getInstance().getMedia() != null && PlayBackManager.getInstance().getMedia().getPlayingAudio() != null) {
            updatePlayInfo(PlayBackManager.getInstance().getMedia().getPlayingAudio(), PlayBackManager.getInstance().isPlaying());
        }

    }

    /**
     * A null audioTile leaves the texts as they are but still refreshes the buttons. Previous and
     * next are dimmed to alpha 125 of 255 when PlayBackManager reports no earlier or later item,
     * and the play button shows pause while playState is true.
     */
    private void updatePlayInfo(AudioTile audioTile, boolean playState) {
        if (MagiRain.interceptMethod(this, new Object[]{audioTile, playState}, "calranex/business/mediaplay/lockplay/presentation/view/activity/LockActivity", "updatePlayInfo", "V", "Lservice/media/model/AudioTile;Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (audioTile != null) {
            musicNameView.setText(audioTile.mTrackName);
            artistView.setText(audioTile.mAlbumName);
        }
        if (prevButton != null) {
            if (!PlayBackManager.getInstance().hasPre()) {
                prevButton.setImageAlpha(125);
            } else {
                prevButton.setImageAlpha(255);
            }
        }
        if (nextButton != null) {
            if (!PlayBackManager.getInstance().hasMore()) {
                nextButton.setImageAlpha(125);
            } else {
                nextButton.setImageAlpha(255);
            }
        }
        if (playState) {
            playButton.setBackgroundResource(R.drawable.lock_btn_pause);
        } else {
            playButton.setBackgroundResource(R.drawable.lock_btn_play);
        }
    }

    /**
     * Self-rescheduling clock task: each run posts itself 60000 ms later and then redraws the
     * time, so the updates repeat until onDestroy removes the callback.
     */
    Runnable updateTimeTask = new Runnable() {
        @Override
        public void run() {
            if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/mediaplay/lockplay/presentation/view/activity/LockActivity$2", "run", "V", "")) {
                MagiRain.doElseIfBody();
                return;
            }
            handler.postDelayed(updateTimeTask, 60000);
            updateLockTime();
        }
    };

    private void updateLockTime() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/mediaplay/lockplay/presentation/view/activity/LockActivity", "updateLockTime", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // hh:mm gives 12-hour time and MM月dd日 E gives the month, day and weekday in the Chinese
        // locale. The '-' in the pattern is the split point: the part before it goes to timeView,
        // and the part after it goes to dateView, with 周 rewritten to 星期 when the weekday contains
        // it.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm-MM月dd日 E", Locale.CHINESE);
        Date date = new Date();
        String lockDate = format.format(date);
        String[] timeArray = lockDate.split("-");
        // Guards the two indexes below; the pattern always contains the '-' separator, so both
        // parts are normally present.
        if (timeArray != null && timeArray.length >= 2) {
            timeView.setText(timeArray[0]);
            dateView.setText(timeArray[1].replace("周", "星期"));
        }

    }

    @Override
    protected boolean isStateBarTransparent() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/mediaplay/lockplay/presentation/view/activity/LockActivity", "isStateBarTransparent", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Returns false; the status bar look comes from the window flags set in getLayout.
        return false;
    }

    @Override
    protected void onDestroy() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/mediaplay/lockplay/presentation/view/activity/LockActivity", "onDestroy", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The handler is a static singleton that outlives this activity, and the anonymous
        // Runnable holds a reference to the activity. The pending task must therefore be removed
        // here, or it keeps firing against a destroyed page.
        handler.removeCallbacks(updateTimeTask);
        // The listener is removed only when a player exists to remove it from.
        if (PlayBackManager.getInstance().getMedia() != null) {
            PlayBackManager.getInstance().getMedia().removeListener(playerListener);
        }
        super.onDestroy();
    }

    /**
     * Empty body: the back key does not leave this page.
     */
    @Override
    public void onBackPressed() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/mediaplay/lockplay/presentation/view/activity/LockActivity", "onBackPressed", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }

    }

    @Override
    public void onClick(View v) {
        if (MagiRain.interceptMethod(this, new Object[]{v}, "calranex/business/mediaplay/lockplay/presentation/view/activity/LockActivity", "onClick", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }

        if (v.getId() == R.id.lock_music_pre) {
            // Previous and next go through PlaybackService as action commands. Play/pause instead
            // calls PlayBackManager directly and sets the icon at once from isPlaying, without
            // waiting for a listener event.
            PlaybackService.startCommand(ApplicationHolder.getInstance().application, "com.baidu.soundroad.ACTION_MEDIA_PREVIOUS");
        } else if (v.getId() == R.id.lock_music_play) {
            PlayBackManager.getInstance().playOrPause();
            if (PlayBackManager.getInstance().isPlaying()) {
                playButton.setBackgroundResource(R.drawable.lock_btn_pause);
            } else {
                playButton.setBackgroundResource(R.drawable.lock_btn_play);
            }
        } else if (v.getId() == R.id.lock_music_next) {
            PlaybackService.startCommand(ApplicationHolder.getInstance().application, "com.baidu.soundroad.ACTION_MEDIA_NEXT");
        }
    }

    @Override
    protected boolean isSlide() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/mediaplay/lockplay/presentation/view/activity/LockActivity", "isSlide", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return true;
    }

    /**
     * Process-wide Handler singleton. The no-argument Handler constructor binds it to the Looper
     * of the thread that first creates it, here the UI thread in initViews. The context is held
     * only through a WeakReference.
     */
    public static class LockPlayHandler extends Handler {
        private static LockPlayHandler instance;
        WeakReference<Context> contextRef;

        static {
            if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/mediaplay/lockplay/presentation/view/activity/LockActivity$LockPlayHandler", "<clinit>", "V", "")) {
                MagiRain.doElseIfBody();
            } else {
                instance = null;
            }
        }

        LockPlayHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        /**
         * Creates the instance lazily with the application context on the first call; later calls
         * ignore their context argument. It is not synchronized, and the callers shown use it only
         * from initViews.
         */
        public static LockPlayHandler getInstance(Context context) {
            if (MagiRain.interceptMethod(null, new Object[]{context}, "calranex/business/mediaplay/lockplay/presentation/view/activity/LockActivity$LockPlayHandler", "getInstance", "Laiting/business/mediaplay/lockplay/presentation/view/activity/LockActivity$LockPlayHandler;", "Landroid/content/Context;")) {
                return (LockPlayHandler) MagiRain.doReturnElseIfBody();
            }
            if (instance == null) {
                instance = new LockPlayHandler(context.getApplicationContext());
            }
            return instance;
        }
    }
}
