/*
 * Runs the audio playback screen: it shows the current track's round cover, title, progress and
 * pay or subscribe controls, and turns taps, swipes and voice results into calls on PlayPresenter
 * and the PlayBackManager singleton. Startup goes from initViews to initData, which copies routed
 * extras into PlayBackManager and asks the presenter for play data; the presenter answers through
 * getPlayListResultOk or getPlayListResultFail, and later player callbacks keep the views in step.
 * Two cover layers swap through isBgFirstActive, so one shows the playing track while the other
 * holds the next cover. A login started for an action is remembered in loginAction and replayed
 * once the play list is loaded again.
 */
package calranex.business.mediaplay.play.presentation.view.activity;

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.backplay.PlayBackManager;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.presentation.presenter.PlayPresenter;
import calranex.business.mediaplay.play.presentation.view.Injection;
import calranex.business.mediaplay.play.presentation.view.fragment.MenuMoreFragment;
import calranex.business.mediaplay.play.presentation.view.fragment.PlayQueueFragment;
import calranex.business.mediaplay.play.presentation.view.playqueue.PlayerView;
import calranex.business.mediaplay.play.presentation.view.widget.PlayOperateView;
import calranex.business.mediaplay.play.presentation.view.widget.PlayerSeekBar;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import business.interfaces.BusinessInterfaces;
import business.interfaces.IFlowRemind;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.tencent.tauth.Tencent;

import service.imageload.GlideManager;
import service.interfaces.IPassport;
import service.interfaces.ServiceTransfer;
import service.media.model.AudioTile;
import service.media.protocol.OnPlayerEventListener;
import service.media.protocol.PlayerListenerAdapter;
import service.passport.utils.PassportManager;
import service.share.ShareUtil;
import service.share.model.ShareInfoExtra;

import uniform.custom.activity.BaseFragmentActivity;
import uniform.custom.bean.AlbumEntity;
import uniform.custom.bean.AudioEntity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.PreferenceStore;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ThrottleUtils;
import uniform.custom.utils.TimeFormat;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.CustomDialog;
import uniform.custom.widget.LoadingDialog;
import uniform.custom.widget.MarqueeView;
import uniform.custom.widget.gesture.ISwipeGestureListener;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * 音频播放界面
 */
@Route(path = "/player/page")
public class PlayActivity extends BaseFragmentActivity implements PlayerView,
        MenuMoreFragment.OnShareClickListener, View.OnClickListener, IPassport.LoginListener,
        CommonPaddingView.PaddingViewListener, ISwipeGestureListener, EventHandler {

    /**
     * Log tag, also used as the throttle key for both clicks and swipes, so they share one 500 ms
     * window.
     */
    private static final String TAG = PlayActivity.class.getSimpleName();
    /**
     * The three RESULT_RECOG values are result codes from the voice page, handled in recogReturn.
     */
    public static final int RESULT_RECOG_BACK = 1;// 退出
    public static final int RESULT_RECOG_ACTON = 2;// 操作指令
    public static final int RESULT_RECOG_ALBUM = 3;// 点歌
    /**
     * Request code for the voice page; onActivityResult routes only this code to recogReturn and
     * hands every other result to the Tencent SDK.
     */
    public static final int REQUEST_CODE_OK = 1000;
    public static final String EXTRA_RECOG_ACTION = "extras_recog_action";
    public static final String EXTRA_RECOG_ACTION_VALUE = "extras_recog_action_value";
    public static final String EXTRA_SPEECH_OUT = "extras_speechOut";
    /**
     * Only KEY_SP_FIRST_GUID1 and KEY_SP_FIRST_GUID2 are read here; each holds true until its
     * guide page has been dismissed once.
     */
    public static final String KEY_SP_LAST_COL_DATA = "key_sp_last_col_data";
    public static final String KEY_SP_FIRST_GUID1 = "key_sp_first_guid1";
    public static final String KEY_SP_FIRST_GUID2 = "key_sp_first_guid2";

    /**
     * Values for loginAction: the step to replay in loginAfterContinueAction after a login that
     * startToLogin began. NONE means there is nothing to replay.
     */
    public static final int AFTER_LOGIN_ACTION_NONE = 0;
    public static final int AFTER_LOGIN_ACTION_SUBSCRIBE = 1;
    public static final int AFTER_LOGIN_ACTION_LIKE = 2;
    public static final int AFTER_LOGIN_ACTION_PAY = 3;
    public static final int AFTER_LOGIN_ACTION_PLAYLIST = 4;
    public static final int AFTER_LOGIN_ACTION_REFRESH_PLAYLIST = 5;//登录后刷新PlayQueue
    @Autowired(name = "mode")
    public String mPlayModel; // 播放模式
    @Autowired(name = "sourceType")
    public int mFrom; // 页面来源
    @Autowired(name = "albumId")
    public String mColId = "";
    @Autowired(name = "audioId")
    public String mAudioId = "";
    @Autowired(name = "pn")
    public int mPn = -1; // 当前页位置
    @Autowired(name = "sort")
    public int mOrder = -1;
    /**
     * Set true by getPlayListResultOk; startPlayAudioList returns early while it is false.
     */
    public boolean isDataReady;
    /**
     * Picks which cover layer is in front: true means audioBgView, audioBgLayout and playButton,
     * false means the "Next" trio. onSwipeTop flips it when a swap animation ends.
     */
    private boolean isBgFirstActive = true;
    /**
     * Set while an onSwipeTop animation runs so a second upward swipe is ignored until the first
     * one finishes.
     */
    private boolean isSwiping = false;
    private CommonPaddingView paddingView;
    private PlayPresenter presenter;
    private MarqueeView marqueeView; //滚动字幕
    private ImageView audioBgView;
    private ImageView audioBgNextView;
    private RelativeLayout audioBgLayout;
    private RelativeLayout audioBgNextLayout;
    /**
     * The one rotation animator for the front cover. Each startAudioBgAnimation call replaces it,
     * updatePlayButtonState starts, resumes or pauses it, and onDestroy discards it.
     */
    private ValueAnimator audioBgAnimator;
    private TextView startSearchView;
    private ImageView playButton;
    private ImageView playButtonNext;
    private PlayerSeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ImageView collectButton;
    private PlayOperateView operateView;
    private ImageView lastButton;
    private View lastLayout;
    private ImageView nextButton;
    private ImageView listButton;
    private TextView seekProgressView;
    private PopupWindow progressTipPopup;
    private TextView subscribeView;
    private TextView titleView;
    private ImageView menuButton;
    private ImageView closeButton;
    private TextView payTipView;
    private LoadingDialog loadingDialog;
    private PlayQueueFragment playQueueFragment;
    /**
     * True while the user drags the seek bar, so progressChange does not move the thumb away from
     * the finger.
     */
    private boolean isSeeking;
    /**
     * Holds one of the AFTER_LOGIN_ACTION values until loginAfterContinueAction or onLoginFailure
     * sets it back to NONE.
     */
    private int loginAction = AFTER_LOGIN_ACTION_NONE;

    /**
     * Player callbacks registered in initData and removed in onDestroy. They keep the play button,
     * seek bar and track info in step with the player.
     */
    private OnPlayerEventListener playerListener = new PlayerListenerAdapter() {

        @Override
        public void trackChange(AudioTile audioTile) {
            // For server-like queues each audio id maps to its own album in albumEntityHashMap, so
            // title and subscribe state are reloaded on every track change.
            if (PlayBackManager.getInstance().isTypeFromServerLike()) {
                updateAlbumData();
            }
            updateAudioInfo();
            // The seek bar is reset to position 0 using the new track's duration.
            updateSeekBar((int) audioTile.mDuration, 0);
        }

        @Override
        public void dataSourceReset(String reason) {
            // Reason codes: "1000" only logs that the next page was loaded; "1001" rebuilds base
            // info from the new queue and redraws the whole UI. A null or empty reason does
            // nothing.
            if (!TextUtils.isEmpty(reason)) {
                switch (reason) {
                    case "1000":
                        Logger2.error(TAG, "下一页数据加载成功");
                        break;
                    case "1001":
                        // With no queue there is nothing to redraw, so a "1001" reset is ignored.
                        if (PlayBackManager.getInstance().playQueue != null) {
                            PlayBackManager.getInstance().initBaseInfo();
                            updateUIData();
                            updateLastNextUiState();
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void start(AudioTile mediaTrack) {
            // Stores the real player state in the static PlayPresenter.isPlaying, which
            // recogReturn later reads to decide whether to resume.
            PlayPresenter.isPlaying = PlayBackManager.getInstance().isPlaying();
            seekBar.setLoading(false);
            // A track the user may not play still shows the play icon, even though start was
            // reported.
            if (!PlayBackManager.getInstance().isAudioCanPlay(mediaTrack.mTrackId)) {
                updatePlayButtonState(false);
            } else {
                updatePlayButtonState(true);
            }
        }

        @Override
        public void paused(AudioTile audioTile) {
            updatePlayButtonState(false);
        }

        @Override
        public void stopped(AudioTile audioTile) {
            super.stopped(audioTile);
            updatePlayButtonState(false);
        }

        @Override
        public void completion(AudioTile audioTile) { // 播完当前歌曲，会回调这里
            updatePlayButtonState(false);
            // The bar is reset to zero only when another track follows; on the last track the
            // finished position stays visible.
            if (PlayBackManager.getInstance().hasMore()) {
                updateSeekBar((int) audioTile.mDuration, 0);
            }
        }

        @Override
        public void progressChange(AudioTile audioTile, int progress, int duration) {
            // While isSeeking is set, player progress is ignored; the drag listener writes the
            // time labels itself.
            if (!isSeeking) {
                updateSeekBar(duration, progress);

            }
        }

        @Override
        public void bufferingUpdate(AudioTile audioTile, int percent) {
            // Buffer percent is scaled to the bar's 0 to 10000 range: 37 percent gives 0.37 *
            // 10000 = 3700.
            seekBar.setSecondaryProgress((int) (percent / 100.0f * 10000));
            seekBar.setLoading(false);
        }

        @Override
        public void volumeChange(AudioTile audioTile, int curr_volume, int max_volume) {
            // 参数分别是当前声音大小和最大声音大小
        }

        @Override
        public void error(String message) {
            updatePlayButtonState(false);
        }

        @Override
        public void seekTo(AudioTile audioTile) {
            // The position comes from the media object, not the callback, so the check avoids
            // calling getCurrentPosition on a null media.
            if (PlayBackManager.getInstance().getMedia() != null) {
                updateSeekBar((int) audioTile.mDuration,
                        PlayBackManager.getInstance().getMedia().getCurrentPosition());
            }
        }

        @Override
        public void playPositionOutOfIndex(int maxEndIndex) {
            if (maxEndIndex == 0) {
                Logger2.debug(TAG);
            }
        }
    };

    @Override
    protected Object getLayout() {
        return R.layout.play_activity;
    }

    /**
     * Builds the presenter, finds every view, sets up the seek tip popup and click handlers,
     * registers for event types 6, 8, 7, 5 and 14, and then calls initData. The presenter must
     * exist before initData runs, because initData calls presenter.initPlayData.
     */
    @Override
    protected void initViews(Intent intent) {
        presenter = new PlayPresenter(this, Injection.provideUseCaseHandler(),
                Injection.provideUpdateSubscribeTwoState(), Injection.provideGetUnitState());
        paddingView = findViewById(R.id.cpv_playingview);
        operateView = findViewById(R.id.pov_playview_gesture);
        operateView.setSwipeGestureListener(this);

        // On API levels up to KITKAT_WATCH the gesture view's background is removed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            operateView.setBackground(null);
        }
        marqueeView = findViewById(R.id.marqueeView);  //滚动条

        audioBgView = findViewById(R.id.iv_playview_audio_bg);
        audioBgNextView = findViewById(R.id.iv_playview_audio_bg_next);
        audioBgLayout = findViewById(R.id.ll_playview_audio_bg);
        // The cover layer's animation and drawing caches are turned off; this layer is moved by
        // translate animations during swipes.
        audioBgLayout.setAnimationCacheEnabled(false);
        audioBgLayout.setPersistentDrawingCache(0);
        audioBgNextLayout = findViewById(R.id.ll_playview_audio_bg_next);

        //  启动点击 一体机语音识别 功能对象
        startSearchView = findViewById(R.id.tv_playview_start_search);
        // Both the voice icon and the search text open the voice page through onClick, but
        // setRecogEntrySwitch later enables or disables only the text.
        findViewById(R.id.iv_playview_recog).setOnClickListener(this);

        playButton = findViewById(R.id.iv_playview_start);
        playButtonNext = findViewById(R.id.iv_playview_start_next);
        seekBar = findViewById(R.id.ps_playview_seekbar);
        // All seek bar math here uses a 0 to 10000 scale: updateSeekBar, bufferingUpdate and the
        // drag listener all divide by 10000.
        seekBar.setMax(10000);
        collectButton = findViewById(R.id.iv_playview_collect);
        lastButton = findViewById(R.id.iv_playview_last);
        nextButton = findViewById(R.id.iv_playview_next);
        listButton = findViewById(R.id.iv_playview_list);

        lastLayout = findViewById(R.id.ll_playview_last);

        // The popup shows "current/total" time above the thumb while dragging;
        // updateTvSeekProgressTip places it and onStopTrackingTouch dismisses it.
        progressTipPopup = new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        progressTipPopup.setFocusable(true);
        // The popup gets a background drawable and is set outside-touchable, so a touch outside
        // its content can dismiss it.
        progressTipPopup.setBackgroundDrawable(new BitmapDrawable());
        progressTipPopup.setOutsideTouchable(true);
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_progress_tip, null);
        progressTipPopup.setContentView(contentView);
        seekProgressView = contentView.findViewById(R.id.tv_playview_seek_progress);

        currentTimeView = findViewById(R.id.tv_playview_currentime);
        totalTimeView = findViewById(R.id.tv_playview_totalTime);
        subscribeView = findViewById(R.id.tv_playview_subscribe);
        titleView = findViewById(R.id.tv_playview_title);
        menuButton = findViewById(R.id.iv_playview_menu);
        closeButton = findViewById(R.id.iv_playview_close);
        payTipView = findViewById(R.id.tv_pay_tip);

        startSearchView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        subscribeView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        payTipView.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        // The close button shows the second guide the first time, while KEY_SP_FIRST_GUID2 still
        // holds its default true. Otherwise it finishes the activity; onSwipeBottom and a tap on
        // that guide set the key to false.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PreferenceStore.getInstance().getBoolean(KEY_SP_FIRST_GUID2, true)) {
                    showUserGuidNext();
                } else {
                    finish();
                }
            }
        });
        // 下面是使用系统自带的 SeekBar 的回调
        seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener());

        // 消息接收者
        // 订阅状态变化
        EventDispatcher.getInstance().registEvent(6, this);
        // 整本购买成功
        EventDispatcher.getInstance().registEvent(8, this);
        // 取消订阅状态变化
        EventDispatcher.getInstance().registEvent(7, this);
        // Type 5 is registered like the others; onEvent has a branch for it.
        EventDispatcher.getInstance().registEvent(5, this);
        // 分章购买成功
        EventDispatcher.getInstance().registEvent(14, this);
        // Runs last, once every view field is assigned, because the player callbacks that initData
        // wires up write to those views.
        initData();
    }

    /**
     * Turns dispatcher events into UI changes. Subscribe changes (6, 7) and whole-book payment
     * success (8) update views through ThreadUtils.post, chapter payment success (14) reloads the
     * current page inline, and the payment-failure branches (15, 9) log analytics. A type 6
     * payload that is not a number throws NumberFormatException, which the catch below logs.
     */
    @Override
    public void onEvent(final Event event) {
        try {
            // 其他页面订阅后的消息
            if (event.getType() == 6 && event.getData() != null) {
                // A type 6 payload equal to this activity's hashCode is skipped, so the activity
                // that posted a subscribe change does not apply it a second time here.
                if (Integer.parseInt(event.getData().toString()) != this.hashCode()) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            updateSubscribeStateOk(true, false);
                        }
                    });
                }
                // 取消订阅后的消息
            } else if (event.getType() == 7 && event.getData() != null) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        updateSubscribeStateOk(false, false);
                    }
                });
            } else if (event.getType() == 5) {
                event.getData();

            } else if (event.getType() == 8 && event.getData() != null) {
                String colId = event.getData().toString();
                // The album is marked paid in PlayBackManager at once, before the UI work is
                // posted, so any later lookup of the current album already sees it as paid.
                PlayBackManager.getInstance().setCurrentAlbumEntityPaid(colId);
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        albumPaySuccess();
                        AlbumEntity albumEntity = PlayBackManager.getInstance().getCurrentAlbumEntity();
                        if (albumEntity != null) {
                            // Only whole-book purchases reach this branch, so the item_array field
                            // here is fixed to the whole-book label.
                            ServiceTransfer.getInstance().getCtj().addAct("payment_whole_success", "item_id",
                                    albumEntity.colId, "item_area_offset", albumEntity.collectionName, "item_array", "整本");
                        }
                    }
                });

            } else if (14 == event.getType()) {
                //继续播放
                presenter.loadCurrentPageList();

                // 立即刷新用户数据
                BusinessInterfaces.getInstance().getUserCenter().onAction(4, 1);
                // The same four user-center refresh actions (4 to 7 with value 1) are sent by
                // albumPaySuccess.
                BusinessInterfaces.getInstance().getUserCenter().onAction(5, 1);
                BusinessInterfaces.getInstance().getUserCenter().onAction(6, 1);
                BusinessInterfaces.getInstance().getUserCenter().onAction(7, 1);

                // The analytics event needs the album's id and name; without a current album
                // nothing is logged.
                AlbumEntity albumEntity = PlayBackManager.getInstance().getCurrentAlbumEntity();
                if (albumEntity != null) {
                    ServiceTransfer.getInstance().getCtj().addAct("payment_chapter_success", "item_id", albumEntity.colId,
                            "item_area_offset", albumEntity.collectionName, "item_array", "分章");
                }

            } else if (15 == event.getType()) {
                // The failure reason, when the event carries one, goes into place_id; with no data
                // an empty string is sent.
                AlbumEntity albumEntity = PlayBackManager.getInstance().getCurrentAlbumEntity();
                if (albumEntity != null) {
                    ServiceTransfer.getInstance().getCtj().addAct("payment_chapter_failed", "item_id", albumEntity.colId,
                            "item_area_offset", albumEntity.collectionName, "item_array", "分章",
                            "place_id", (event.getData() != null ? event.getData().toString() : ""));
                }

            } else if (9 == event.getType()) {
                // Unlike the chapter failure branch, whole-book failure also posts payFailed so
                // the user sees a toast.
                AlbumEntity albumEntity = PlayBackManager.getInstance().getCurrentAlbumEntity();
                if (albumEntity != null) {
                    ServiceTransfer.getInstance().getCtj().addAct("payment_whole_failed", "item_id",
                            albumEntity.colId, "item_area_offset", albumEntity.collectionName,
                            "item_array", "整本", "place_id", (event.getData() != null ? event.getData().toString() : ""));
                }
                // 支付失败，警告 专辑此次支付行为未成功
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        payFailed();
                    }
                });

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds, but does not start, a linear rotation of target from start to start + 360 degrees,
     * one full turn per 60000 ms, repeating forever. updatePlayButtonState later starts or resumes
     * it. For example, start 120 turns the view from 120 to 480, which draws the same as 120 to
     * 120 again, so the angle never jumps.
     */
    private void startAudioBgAnimation(final View target, float start) {
        PropertyValuesHolder rotation = PropertyValuesHolder
                .ofFloat("rotation", start, 360 + start);
        if (audioBgAnimator != null) {
            // The old animator's listeners are removed so it stops writing rotation to its
            // previous target once it is replaced, and it is cancelled so it stops running.
            audioBgAnimator.removeAllUpdateListeners();
            audioBgAnimator.cancel();
        }
        // Clears any view Animation on the target, so the property animator's rotation is what
        // draws.
        target.clearAnimation();
        audioBgAnimator = ValueAnimator.ofPropertyValuesHolder(rotation);
        audioBgAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float rotation = (float) animation
                                .getAnimatedValue("rotation");
                        target.setRotation(rotation);
                    }
                });
        // The angle is applied at once, so the cover keeps its current angle before the new
        // animator first ticks.
        target.setRotation(start);
        audioBgAnimator.setInterpolator(new LinearInterpolator());
        // One full turn per 60000 ms, which is one minute per turn.
        audioBgAnimator.setDuration(60000);
        audioBgAnimator.setRepeatCount(ValueAnimator.INFINITE);
        audioBgAnimator.setTarget(target);
    }

    /**
     * The presenter checks state each time the screen resumes, the marquee restarts, and
     * keep-screen-on is set when the "playing_no_lock" preference allows it (default true);
     * onPause clears the flag under the same check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ServiceTransfer.getInstance().getCtj().addAct("mediaplay_view");
        if (presenter != null) {
            presenter.checkUnitState();
        }
        marqueeView.startScroll();
        //默认 屏幕常亮
        if (PreferenceStore.getInstance().getBoolean("playing_no_lock", true)) {
            // 禁止休眠
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Injection must come first: it fills mPlayModel, mFrom, mColId, mAudioId, mPn and mOrder,
     * which are copied into PlayBackManager before the presenter loads data. The empty-state retry
     * in onDisableNetViewClicked calls this method again and repeats all of it.
     */
    private void initData() {
        // 先初始化隐形参数
        ARouter.getInstance().inject(this);
        // Registered through PlayBackManager; onDestroy removes it from the media object.
        PlayBackManager.getInstance().setOnPlayerEventListener(playerListener);
        PlayBackManager.getInstance().playModel = mPlayModel;
        PlayBackManager.getInstance().loadState = mFrom;
        PlayBackManager.getInstance().setCurrentColId(mColId);
        PlayBackManager.getInstance().currentAudioId = mAudioId;
        PlayBackManager.getInstance().currentPageIndex = mPn;
        PlayBackManager.getInstance().sortBy = mOrder;
        // Every launch through this route uses serverType 1; recogReturn sets it again only when
        // the voice result reports sourceType 1.
        PlayBackManager.getInstance().serverType = 1;

        // The outcome arrives in getPlayListResultOk or getPlayListResultFail.
        presenter.initPlayData();
    }

    /**
     * 重新调度一次请求
     */
    public void selectPlayQueue(Intent recogIntent) {
        // 保存数据
        PlayBackManager.getInstance().playModel = recogIntent.getStringExtra("mode");
        // Uses the same extra keys as the @Autowired fields but writes straight into
        // PlayBackManager, and leaves loadState and serverType as they were. Missing pn and sort
        // become -1.
        PlayBackManager.getInstance().setCurrentColId(recogIntent.getStringExtra("albumId"));
        PlayBackManager.getInstance().currentAudioId = recogIntent.getStringExtra("audioId");
        PlayBackManager.getInstance().currentPageIndex = recogIntent.getIntExtra("pn", -1);
        PlayBackManager.getInstance().sortBy = recogIntent.getIntExtra("sort", -1);
        presenter.loadCurrentPageList();
    }

    /**
     * Applies the voice page result. BACK restores playback as it was before startGotoRecogView
     * paused it, ACTON passes the spoken command to the presenter, and ALBUM reloads play data
     * from the returned album. Any other result code only updates the stored mode, album, audio id
     * and sort.
     */
    public void recogReturn(Intent data, int resultCode) {
        PlayBackManager.getInstance().playModel = data.getStringExtra("mode");
        PlayBackManager.getInstance().setCurrentColId(data.getStringExtra("albumId"));
        PlayBackManager.getInstance().currentAudioId = data.getStringExtra("audioId");
        // A missing sort here becomes 0, not -1 as in selectPlayQueue.
        PlayBackManager.getInstance().sortBy = data.getIntExtra("sort", 0);
        if (resultCode == RESULT_RECOG_BACK) { // 返回
            // PlayPresenter.isPlaying was saved just before the pause in startGotoRecogView. If
            // playback was running, playOrPause resumes it; if not, only the button icon is reset.
            if (!PlayPresenter.isPlaying) {
                updatePlayButtonState(false);
            } else {
                PlayBackManager.getInstance().playOrPause();
            }
        } else if (resultCode == RESULT_RECOG_ACTON) { // 操作
            // A missing action value defaults to 0.
            String action = data.getStringExtra(EXTRA_RECOG_ACTION);
            float actionValue = data.getFloatExtra(EXTRA_RECOG_ACTION_VALUE, 0);
            String speechOut = data.getStringExtra(EXTRA_SPEECH_OUT);
            presenter.excuteOperate(this, speechOut, action, actionValue);
        } else if (resultCode == RESULT_RECOG_ALBUM) { // 点歌
            // A missing sourceType becomes 0, and then serverType keeps whatever value it had
            // before.
            PlayBackManager.getInstance().loadState = data.getIntExtra("sourceType", 0);
            if (PlayBackManager.getInstance().loadState == 1) {
                PlayBackManager.getInstance().serverType = 1;
            }
            presenter.initPlayData();
        }
    }

    /**
     * Replaces the marquee text and restarts its scroll; it is called for each track shown in
     * updateAudioInfo.
     */
    private void startMarquee(String content) {
        marqueeView.setText(content);//设置滚动字幕
        marqueeView.startScroll();
    }

    /**
     * 显示引导页
     */
    public void showUserGuid() {
        // The first guide stays visible until tapped; the tap is handled in onClick, which then
        // starts playback.
        View guidView = findViewById(R.id.rl_playview_guid);
        guidView.setVisibility(View.VISIBLE);
        guidView.setOnClickListener(this);
    }

    /**
     * 设置一体机 语音搜索情况
     */
    @Override
    public void setRecogEntrySwitch(boolean state) {
        // Disabling dims the search text to half opacity and removes its click handler, so taps on
        // it do nothing; enabling restores full opacity and the handler. Both changes fade over
        // 500 ms.
        if (state) {
            startSearchView.animate().alpha(1.0f).setDuration(500).start();
            startSearchView.setOnClickListener(this);
        } else {
            startSearchView.animate().alpha(0.5f).setDuration(500).start();
            startSearchView.setOnClickListener(null);
        }
    }

    /**
     * 显示引导页
     */
    public void showUserGuidNext() {
        // Slides in the second guide; its tap handler in onClick marks it seen and closes the
        // activity.
        View guidView = findViewById(R.id.rl_playview_guid_next);
        guidView.setVisibility(View.VISIBLE);
        Animation guidAnimation = AnimationUtils
                .loadAnimation(this, R.anim.user_guid_translate_in);
        guidAnimation.setInterpolator(new AccelerateInterpolator());
        guidView.startAnimation(guidAnimation);
        guidView.setOnClickListener(this);
    }

    /**
     * Shows the album title and subscribe state for the current queue. Server-like queues look up
     * the album by the current audio id; a miss shows a toast and the error state and returns
     * before the menu and title are made visible. Other queues use the queue's single album and
     * copy its currentOrder into sortBy.
     */
    private void updateAlbumData() {
        // With no queue loaded, only the menu button and title view are made visible below.
        PlayQueueListEntity playQueueListEntity = PlayBackManager.getInstance().playQueue;
        if (playQueueListEntity != null) {
            //专辑数据
            if (PlayBackManager.getInstance().isTypeFromServerLike()) {
                // The map is keyed by audio id, so each track of a server-like queue can belong to
                // a different album.
                AlbumEntity mCurrentAlbumEntity = playQueueListEntity.albumEntityHashMap.get(
                        PlayBackManager.getInstance().currentAudioId);

                if (mCurrentAlbumEntity == null) {
                    ToastUtils.showText("专辑信息非法");
                    showError();
                    return;
                }
                updateActionInfo(mCurrentAlbumEntity);

                titleView.setText(mCurrentAlbumEntity.collectionName);
            } else {
                // In the non-server-like case this album is used without a null check.
                AlbumEntity mCurrentAlbumEntity = playQueueListEntity.albumEntity;
                titleView.setText(mCurrentAlbumEntity.collectionName);
                // 更新服务端返回的数据
                PlayBackManager.getInstance().sortBy = playQueueListEntity.currentOrder;
                updateActionInfo(mCurrentAlbumEntity);
            }
        }

        // Reached whenever the album lookup did not fail, including when no queue exists.
        menuButton.setVisibility(View.VISIBLE);

        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * 更新订阅按钮
     *
     * @param mCurrentAlbumEntity 当前专辑
     */
    private void updateActionInfo(AlbumEntity mCurrentAlbumEntity) {
        // The color and background are reset on every call, and only the label depends on the
        // album's subscribe state.
        subscribeView.setTextColor(getResources().getColorStateList(R.color.btn_subscribe_selector));
        subscribeView.setBackgroundResource(R.drawable.playview_subscribe_selector);
        if (!mCurrentAlbumEntity.isSubscrib()) {
            subscribeView.setText(getString(R.string.media_play_subscribe));
        } else {
            subscribeView.setText(getString(R.string.media_play_cancel_subscribe));
        }
    }

    /**
     * 订阅或者取消订阅
     */
    private void doAction() {
        // The presenter flips subscribe or unsubscribe itself and reports back through
        // updateSubscribeStateOk or updateSubscribeStateFail.
        presenter.updateSubscribeState();
    }

    /**
     * 预加载，加载下一个音频的UI
     */
    private void preloadNextAudioInfo(final AudioEntity audioEntity) {
        // Loads the next track's cover into the layer that is not in front, so an upward swipe can
        // show it without waiting for the network. A null entity does nothing.
        if (audioEntity != null) {
            Logger2.debug("preloadNextAudioInfo:" + audioEntity.mPhotoUrl);
            // This is the opposite choice from updateAudioInfo: when the first layer is in front,
            // the next view gets the preload.
            final ImageView imageView = !isBgFirstActive ? audioBgView : audioBgNextView;
            // The hidden layer's play button is reset to the play icon so it shows the right state
            // once it comes to the front.
            ImageView playB = !isBgFirstActive ? playButton : playButtonNext;
            playB.setImageResource(R.drawable.ic_playview_play);
            if (playB.getTag(playB.getId()) != null
                    && playB.getTag(playB.getId()).equals(audioEntity.mPhotoUrl)) {
                playB.setVisibility(View.VISIBLE);
            } else {
                // Glide loads the bitmap; setResource wraps it in a circular RoundedBitmapDrawable
                // built with the application's resources.
                GlideManager
                        .start()
                        .getImage(GlideManager.revert(audioEntity.mPhotoUrl), null)
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                if (e != null) {
                                    e.printStackTrace();
                                }
                                Logger2.error(TAG, "图片加载失败");
                            }

                            @Override
                            protected void setResource(Bitmap resource) {
                                if (imageView != null && resource != null) {
                                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(
                                            ApplicationHolder.getInstance().application.getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    imageView.setImageDrawable(circularBitmapDrawable);
                                    // The URL is stored under the view's id as a tag; a later call
                                    // for the same URL can see it and skip reloading.
                                    imageView.setTag(imageView.getId(), audioEntity.mPhotoUrl);
                                    imageView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void updateAudioInfo() {
        // Shows the playing track on the front layer: marquee title, round cover, times, like icon
        // and pay tip. Nothing changes unless both the playing audio and the current album are
        // known.
        AudioEntity audioEntity = PlayBackManager.getInstance().getPlayingAudioEntity();
        AlbumEntity albumEntity = PlayBackManager.getInstance().getCurrentAlbumEntity();
        if (audioEntity != null && albumEntity != null) {
            startMarquee(audioEntity.mName);  //title 滚动
            Logger2.debug("updateAudioInfo:" + audioEntity.mPhotoUrl);

            // 只有两个View 交替更换显示实现，避免突然切换的艰涩
            final ImageView mCurrView = isBgFirstActive ? audioBgView : audioBgNextView;

            // The front cover is reloaded only if its id-keyed tag differs from this URL; on a
            // match it is just made visible and its rotation animator is left alone.
            final String thumbUrl = audioEntity.mPhotoUrl;
            if (mCurrView.getTag(mCurrView.getId()) != null
                    && mCurrView.getTag(mCurrView.getId()).equals(thumbUrl)) {
                mCurrView.setVisibility(View.VISIBLE);
            } else {
                // After the load starts, a new rotation animator is built from the view's current
                // angle, reset to 0 once it reaches 360: an angle of 370 restarts at 0, while 120
                // continues from 120.
                GlideManager
                        .start()
                        .getImage(GlideManager.revert(thumbUrl), null)
                        .into(new BitmapImageViewTarget(mCurrView) {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                if (e != null) {
                                    e.printStackTrace();
                                }
                                Logger2.error(TAG, "图片加载失败");
                            }

                            @Override
                            protected void setResource(Bitmap resource) {
                                if (mCurrView != null && resource != null) {
                                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(
                                            ApplicationHolder.getInstance().application.getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    mCurrView.setImageDrawable(circularBitmapDrawable);
                                    mCurrView.setTag(mCurrView.getId(), thumbUrl);
                                    mCurrView.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                // 准备背景图旋转动画
                startAudioBgAnimation(mCurrView, mCurrView.getRotation() >= 360 ? 0 : mCurrView.getRotation());
            }

            // These labels show the entity's stored times; player callbacks then update them
            // through updateSeekBar.
            currentTimeView.setText(TimeFormat
                    .formatTime(audioEntity.mHasPlayTime));
            totalTimeView.setText(TimeFormat
                    .formatTime(audioEntity.mAudioDuration));
            // mIsLike == 1 shows the liked icon; any other value shows the unliked one.
            collectButton
                    .setImageResource(audioEntity.mIsLike == 1 ? R.drawable.ic_playview_like
                            : R.drawable.ic_playview_unlike);
            // The presenter decides from both album and audio whether a purchase is needed;
            // showPay and hidePay then slide the tip in or out.
            if (presenter.isAudioNeedBuy(albumEntity, audioEntity)) {
                showPay();
            } else {
                hidePay();
            }
        }
    }

    /**
     * Makes the previous button's layout and the list button visible; runs as part of
     * updateUIData.
     */
    private void updateOperateUI() {

        lastLayout.setVisibility(View.VISIBLE);
        listButton.setVisibility(View.VISIBLE);
    }

    /**
     * Only request code 111, the record-audio request, is handled. The loop finds RECORD_AUDIO's
     * index in permissions and reads grantResults at that same index. If RECORD_AUDIO is not in
     * the list, nothing happens; if it was granted, the voice page opens; otherwise a dialog
     * offers to open this app's settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 111: { // 录音权限请求
                boolean haveAuthority = false;
                int index = 0;
                for (; index < permissions.length; index++) {
                    if (Manifest.permission.RECORD_AUDIO.equals(permissions[index])) {
                        haveAuthority = true;
                        break;
                    }
                }
                if (haveAuthority) {
                    if (grantResults[index]
                            == PackageManager.PERMISSION_GRANTED) {
                        startGotoRecogView();
                    } else {
                        // The dialog cannot be dismissed with back or an outside touch, so the
                        // user must pick one of its two buttons.
                        final CustomBaseDialog dialog = CustomDialog.createBase(this);
                        dialog.setContent(getString(R.string.str_play_require_audio_permission))
                                .setNegativeText(getString(R.string.str_play_no_setting))
                                .setPositiveText(getString(R.string.str_play_go_to_setting))
                                .shouldCancelOnBackKeyDown(false)
                                .shouldCancelOnTouchOutside(false)
                                .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        getAppDetailSettingIntent();
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            }
        }
    }


    /**
     * Opens the system app details screen for this package, where permissions can be granted by
     * hand.
     */
    private void getAppDetailSettingIntent() {
        Intent mIntent = new Intent();
        // A new task flag is added to the settings intent before it is started.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        mIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(mIntent);
    }

    /**
     * A tap on the gesture view toggles playback directly, with no throttle.
     */
    @Override
    public void onClick(MotionEvent event) {
        PlayBackManager.getInstance().playOrPause();
    }

    /**
     * Dispatches all registered clicks, matching most views by reference and the two guide layers
     * and the pay tip by id. Calls within the 500 ms throttle window keyed by TAG return at once.
     */
    @Override
    public void onClick(View v) {
        if (ThrottleUtils.isThrottled(500,
                TAG)) {
            return;
        }
        // The voice entry needs a network; offline it only shows a toast.
        if (v == startSearchView || v.getId() == R.id.iv_playview_recog) {// 语音识别

            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showText(getString(R.string.str_play_network_unavailable));
                return;
            }
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_voice_click");
            startGotoRecogView();
        } else if (v == playButton) {
            // The analytics event is chosen from isPlaying after the toggle, not before it.
            PlayBackManager.getInstance().playOrPause();
            if (PlayBackManager.getInstance().isPlaying()) {
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_pause_click");
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_pause_col_click");
            } else {
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_click");
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_col_click");
            }
        } else if (v == playButtonNext) {
            PlayBackManager.getInstance().playOrPause();
            if (PlayBackManager.getInstance().isPlaying()) {
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_pause_click");
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_pause_col_click");
            } else {
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_click");
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_col_click");
            }
        } else if (v == lastButton) {
            presenter.prev(this);
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_last_click");
        } else if (v == nextButton) {
            presenter.next(this);
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_next_click");
        } else if (v == listButton) { // 列表
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_list_click");
            showPlayQueueFragment();
        } else if (v == subscribeView) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showText(getString(R.string.str_play_network_unavailable));
            } else if (PassportManager.getInstance().isLogin() || presenter.isCurrentAlbumSubscribe()) {
                // Proceeds when the user is logged in, or when the current album is already
                // subscribed so it can be cancelled without login. The album is looked up the same
                // way as in updateAlbumData, and a missing album makes the tap do nothing.
                PlayQueueListEntity queue = PlayBackManager.getInstance().playQueue;
                AlbumEntity albumEntity = queue == null ? null : PlayBackManager.getInstance().isTypeFromServerLike() ?
                        queue.albumEntityHashMap.get(PlayBackManager.getInstance().currentAudioId) : queue.albumEntity;
                if (albumEntity != null) {
                    doAction();
                }
            } else {
                // Not logged in and not subscribed: login starts and the subscribe is replayed by
                // loginAfterContinueAction.
                startToLogin(AFTER_LOGIN_ACTION_SUBSCRIBE);
            }

        } else if (v == titleView) {
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_album_click");
            openAlbumDetailView();
        } else if (v == menuButton) {
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_more_click");
            presenter.showMenuView(this);
        } else if (v == collectButton) {
            // Liking always needs login; after login a like is replayed only if the track is still
            // unliked.
            if (!PassportManager.getInstance().isLogin()) {
                startToLogin(AFTER_LOGIN_ACTION_LIKE);
            } else {
                presenter.updateLikeState();
            }
        } else if (v.getId() == R.id.rl_playview_guid) { // 引导页
            // The first guide slides out; once the animation ends it is hidden, marked seen, and
            // playback starts. This is the path that releases the early return in
            // startPlayAudioList.
            final View guidView = v;
            Animation guidAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.user_guid_translate_out);
            guidAnimation.setInterpolator(new AccelerateInterpolator());
            guidView.startAnimation(guidAnimation);
            guidAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    guidView.setVisibility(View.GONE);
                    PreferenceStore.getInstance().putBoolean(KEY_SP_FIRST_GUID1, false);
                    // 立即启动播放
                    startPlayAudioList();
                }
            });

        } else if (v.getId() == R.id.rl_playview_guid_next) {

            final View guidView = v;

            // The fade to 0.1 alpha runs for 300 ms, but finish() is called right after the fade
            // is started, without waiting for it to end.
            guidView.animate().alpha(0.10f).setDuration(300).setInterpolator(new AccelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            guidView.setVisibility(View.GONE);
                        }
                    });

            PreferenceStore.getInstance().putBoolean(KEY_SP_FIRST_GUID2, false);
            finish();

        } else if (v.getId() == R.id.tv_pay_tip) {//支付专辑提醒

            // The purchase flow needs login unless the current album is already subscribed.
            if (!PassportManager.getInstance().isLogin() && !presenter.isCurrentAlbumSubscribe()) {
                startToLogin(AFTER_LOGIN_ACTION_PAY);
            } else {
                presenter.currentAlbumOrAudioBuy(this);
            }
        }
    }

    /**
     * Opens album details for the track the player reports as playing; with no media or no playing
     * track nothing happens.
     */
    private void openAlbumDetailView() {// 打开专辑详情
        if (presenter != null) {
            if (PlayBackManager.getInstance().getMedia() != null) {
                AudioTile audioTile = PlayBackManager.getInstance().getMedia().getPlayingAudio();
                if (audioTile != null) {
                    presenter.gotoAlbumDetailView(this, audioTile.mTrackId);
                }

            }
        }
    }

    /**
     * 暂停播放并前往语音识别页面
     */
    private void startGotoRecogView() {
        // Saves whether audio was playing, pauses it, then opens the voice page for a result under
        // REQUEST_CODE_OK. recogReturn uses the saved flag to decide whether to resume.
        if (presenter.permissionIsOK(this)) {
            PlayPresenter.isPlaying = PlayBackManager.getInstance().isPlaying();
            PlayBackManager.getInstance().pause();
            // The launch extras are reused and their audioId is overwritten with the playing
            // track's id before being passed on.
            Bundle bundle = getIntent().getExtras();
            bundle.putString("audioId", PlayBackManager.getInstance().getPlayingAudioId());
            ARouter.getInstance().build("/voiceInteraction/page").withString("albumId",
                    PlayBackManager.getInstance().getCurrentColId()).withString("mode",
                    mPlayModel).with(bundle).navigation(this, REQUEST_CODE_OK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A REQUEST_CODE_OK result with no data intent also goes to the Tencent SDK branch.
        if (requestCode == REQUEST_CODE_OK && data != null) {
            recogReturn(data, resultCode);
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    null);
        }
    }

    /**
     * The closing transition is set after super.finish so it applies to this activity's exit.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.dialog_in_bottom, R.anim.dialog_out_bottom);
    }

    /**
     * Undoes what initViews and initData set up: the player listener, the presenter, the rotation
     * animator and the five event registrations. The animator's listeners are removed before
     * cancelling so no rotation update reaches the views after they are gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (PlayBackManager.getInstance().getMedia() != null) {
            PlayBackManager.getInstance().getMedia().removeListener(playerListener);
        }
        if (presenter != null) {
            presenter.onRelease();
        }
        if (audioBgAnimator != null) {
            audioBgAnimator.removeAllUpdateListeners();
            audioBgAnimator.cancel();
            audioBgAnimator = null;
        }
        // 页面关闭后移除消息接收者
        EventDispatcher.getInstance().unregistEvent(7, this);
        // Same five types as registered in initViews: 6, 8, 7, 5 and 14.
        EventDispatcher.getInstance().unregistEvent(6, this);
        EventDispatcher.getInstance().unregistEvent(8, this);
        EventDispatcher.getInstance().unregistEvent(14, this);
        EventDispatcher.getInstance().unregistEvent(5, this);
    }

    /**
     * 更新进度
     */
    public void updateSeekBar(int duration, int currentPos) {
        // Maps a position in the track onto the 0 to 10000 bar. A position of -1 or a non-positive
        // duration is ignored. For example, duration 200000 and position 50000 give 50000 * 10000
        // / 200000 = 2500.
        if (currentPos == -1 || duration <= 0) {
            return;
        }
        int totalProgress = (int) (currentPos * 10000.0f / duration);
        // Clamping keeps the bar in range when the position is negative or past the end; a
        // position of 210000 in a 200000 track gives 10500, which is set to 10000.
        if (totalProgress < 0) {
            totalProgress = 0;
        } else if (totalProgress > 10000) {
            totalProgress = 10000;
        }
        seekBar.setProgress(totalProgress);
        // The current time shown is capped at the duration, matching the clamped bar.
        currentTimeView.setText(TimeFormat.formatTime(
                currentPos < duration ? currentPos : duration));
        totalTimeView.setText(TimeFormat.formatTime(duration));
    }

    /**
     * Handles dragging the seek bar. It previews the target time while moving and seeks only once
     * when the finger lifts.
     */
    class MyOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Last user-chosen bar value on the 0 to 10000 scale, or -1 when no seek is pending.
         */
        private int progress = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // progress : 0-10000
            if (!fromUser || PlayBackManager.getInstance().getMedia() == null) {
                // Changes made by code, such as updateSeekBar, and any change while there is no
                // media, clear the pending seek so the lift does not seek.
                this.progress = -1;
                return;
            }
            this.progress = progress;
            // Preview position: duration 240000 ms at progress 5000 gives 240000 * 0.5 = 120000
            // ms.
            int duration = PlayBackManager.getInstance().getMedia().getDuration();
            int currentPos = (int) (duration * (progress / 10000.0f));
            String time = TimeFormat.formatTime(currentPos);
            if (currentPos <= duration) {
                currentTimeView.setText(time);
            }
            String totalTime = TimeFormat.formatTime(duration);
            // The tip reads "current/total", and the span colors only the current part, from index
            // 0 to the length of the current time text.
            SpannableString string = new SpannableString(time + "/" + totalTime);
            ForegroundColorSpan textSpan = new ForegroundColorSpan(Color.parseColor("#2cbb72"));
            string.setSpan(textSpan, 0, time.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            seekProgressView.setText(string);
            updateTvSeekProgressTip(seekBar);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Player progress is blocked until the finger lifts, and the thumb is made larger
            // during the drag.
            isSeeking = true;
            PlayActivity.this.seekBar.setThumb(getResources().getDrawable(R.drawable.ic_playview_playbar_btn_big));
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_progress_click");
            // Seeks only if a user value is pending. For example, duration 300000 ms at progress
            // 2500 seeks to 300000 * 0.25 = 75000 ms. The pending value is then cleared.
            if (progress >= 0 && PlayBackManager.getInstance().getMedia() != null) {
                int duration = PlayBackManager.getInstance().getMedia().getDuration();
                int time = (int) ((long) duration * (progress / 10000.0f));

                PlayBackManager.getInstance().seekTo(time);
                progress = -1;
            }
            // Cleared even when no seek happened, so player progress updates the bar again.
            isSeeking = false;

            if (PlayActivity.this.progressTipPopup != null && PlayActivity.this.progressTipPopup.isShowing()) {
                PlayActivity.this.progressTipPopup.dismiss();
            }
            PlayActivity.this.seekBar.setThumb(getResources().getDrawable(R.drawable.ic_playview_playbar_btn));
        }
    }

    /**
     * Sets the front layer's play button to pause or play and drives the cover rotation to match.
     * Starting rotation resumes a paused animator or starts a fresh one. A null animator, which is
     * the case before any cover load, is skipped. The previous and next buttons are refreshed at
     * the end.
     */
    @Override
    public void updatePlayButtonState(boolean isPlaying) {
        if (isPlaying) {
            (isBgFirstActive ? playButton : playButtonNext)
                    .setImageResource(R.drawable.ic_playview_pause);
            if (audioBgAnimator != null) {
                if (audioBgAnimator.isPaused()) {
                    audioBgAnimator.resume();
                } else {
                    audioBgAnimator.start();
                }
            }
        } else {
            (isBgFirstActive ? playButton : playButtonNext)
                    .setImageResource(R.drawable.ic_playview_play);
            if (audioBgAnimator != null) {
                audioBgAnimator.pause();
            }
        }
        updateLastNextUiState();
    }

    /**
     * Dims next or previous to alpha 125 out of 255 when PlayBackManager reports no more or no
     * previous track, and restores full opacity otherwise.
     */
    private void updateLastNextUiState() {
        if (!PlayBackManager.getInstance().hasMore()) {
            nextButton.setImageAlpha(125);
        } else {
            nextButton.setImageAlpha(255);
        }
        if (!PlayBackManager.getInstance().hasPre()) {
            lastButton.setImageAlpha(125);
        } else {
            lastButton.setImageAlpha(255);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        marqueeView.stopScroll();
        // Play history is uploaded each time the screen pauses, with false as its argument.
        BusinessInterfaces.getInstance().getUserCenter().uploadPlayHistory(false);
        //默认 屏幕常亮
        if (PreferenceStore.getInstance().getBoolean("playing_no_lock", true)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Retry from the empty state re-runs initData, which injects the route extras again and asks
     * for play data again.
     */
    @Override
    public void onDisableNetViewClicked(View v) {
        initData();
    }

    @Override
    public void onNewStyleBtnClicked(View v) {

    }

    /**
     * Handles a successful load from the presenter, in order: draw album and track, preload the
     * next cover, start playback, replay any pending login action, then set the padding view to
     * state 3.
     */
    @Override
    public void getPlayListResultOk(PlayQueueListEntity playQueueListEntity, AudioEntity audioEntity) {
        isDataReady = true;
        updateUIData();
        // The audioEntity passed in is the one preloaded into the hidden layer.
        preloadNextAudioInfo(audioEntity); //预加载下一条音频
        startPlayAudioList();
        // This runs after every successful load, so an action stored before login is replayed once
        // the data has been reloaded.
        loginAfterContinueAction();
        paddingView.setViewState(3);
    }

    /**
     * The three redraws share the current PlayBackManager state; the "1001" data reset in the
     * player listener calls this too.
     */
    private void updateUIData() {
        updateAlbumData();
        updateAudioInfo();
        updateOperateUI();
    }


    /**
     * Gate before presenter.startPlay. With no network and no downloaded data, a toast is shown
     * and the checks below are skipped. Otherwise it waits for the presenter and the loaded data,
     * shows the first guide if it was never dismissed, and may ask the flow reminder to confirm. A
     * confirm calls this method again; a cancel closes the activity.
     */
    public void startPlayAudioList() {

        // The guide flag is read before any other check; the guide tap handler sets it to false
        // and calls this method again.
        boolean shouldShowGuid = PreferenceStore.getInstance().getBoolean(KEY_SP_FIRST_GUID1, true);
        if (!NetworkUtils.isNetworkAvailable(this) && !PlayBackManager.getInstance().isReadDownloadData()) {
            ToastUtils.showText(getString(R.string.str_play_network_unavailable));
        } else {
            if (presenter == null || !isDataReady) {
                return;
            }
            if (shouldShowGuid) {
                showUserGuid();
                return;
            }

            // Streaming is subject to the reminder; reading downloaded data skips it.
            if (BusinessInterfaces.getInstance().getFlowRemind().isAllowFlowRemind() && !PlayBackManager.getInstance().isReadDownloadData()) {
                BusinessInterfaces.getInstance().getFlowRemind().showFlowRemind(this, new IFlowRemind.FlowRemindListener() {
                    @Override
                    public void onConfirm() {
                        startPlayAudioList();
                    }

                    @Override
                    public void onCancel() {
                        PlayActivity.this.finish();
                    }
                });
                return;
            }
        }
        // Reached after every gate above has passed, and also in the offline case that only showed
        // the toast.
        presenter.startPlay();
    }

    /**
     * Shows the empty state with this activity as its listener, so the retry action reaches
     * onDisableNetViewClicked.
     */
    @Override
    public void getPlayListResultFail() {

        paddingView.setPaddingViewListener(this).setEmptyTitle(
                getString(R.string.empty))
                .setEmptyBackResource(R.drawable.play_history).setViewState(4);
    }

    /**
     * Opens the play queue as a new fragment each time, passing the current album, sort, title,
     * audio id and page index as arguments. Without a presenter or a loaded queue it only logs
     * which one was missing.
     */
    private void showPlayQueueFragment() {
        PlayQueueListEntity queue = PlayBackManager.getInstance().playQueue;
        if (presenter != null && queue != null) {
            playQueueFragment = new PlayQueueFragment();
            Bundle args = new Bundle();
            args.putString("extras_col_id", PlayBackManager.getInstance()
                    .getCurrentColId());
            args.putInt("extras_sort_by", PlayBackManager.getInstance().sortBy);
            // The album name comes from the title view's text, as last set by updateAlbumData.
            args.putString("extras_album_name", titleView.getText().toString());
            args.putString("extras_current_audio_id",
                    PlayBackManager.getInstance().currentAudioId);
            args.putInt("extras_current_pageIndex",
                    PlayBackManager.getInstance().currentPageIndex);
            if (playQueueFragment.getArguments() != null) {
                playQueueFragment.getArguments().clear();
            }
            playQueueFragment.setArguments(args);
            playQueueFragment.show(this.getSupportFragmentManager(), "playqueueframent");
        } else {
            Logger2.error(TAG, "showPlayQueueFragment error playPresenter = " + (presenter == null)
                    + "playQueueListEntity = " + (queue == null));
        }
    }

    /**
     * The presenter's loginRefresh runs 1000 ms after login succeeds, scheduled through
     * ThreadUtils.
     */
    @Override
    public void onLoginSuccess() {
        ThreadUtils.schedule(1000, new Runnable() {
            @Override
            public void run() {
                presenter.loginRefresh();
            }
        });
    }

    /**
     * 登录
     *
     * @param action 任务
     */
    public void startToLogin(int action) {
        // The action is stored before the login page opens, so loginAfterContinueAction can replay
        // it after the next successful load.
        this.loginAction = action;
        PassportManager.getInstance().gotoLoginPage(this);
    }

    /**
     * 登录成功后继续操作
     */
    private void loginAfterContinueAction() {
        // Each stored action is replayed only if it still applies: subscribe only when the queue
        // album is unsubscribed (isRssed 0), like only when the playing track is unliked (mIsLike
        // 0), and the playlist case only when the queue fragment is visible.
        if (loginAction == AFTER_LOGIN_ACTION_SUBSCRIBE) {
            // The subscribe check reads the queue's single albumEntity, not the per-audio album
            // used for server-like queues.
            PlayQueueListEntity playQueueListEntity = PlayBackManager.getInstance().playQueue;
            if (playQueueListEntity != null
                    && playQueueListEntity.albumEntity.isRssed == 0) {
                presenter.updateSubscribeState();
            }

        } else if (loginAction == AFTER_LOGIN_ACTION_LIKE) {
            AudioEntity playingAudioEntity = PlayBackManager.getInstance().getPlayingAudioEntity();
            if (playingAudioEntity != null && playingAudioEntity.mIsLike == 0) {
                presenter.updateLikeState();
            }
        } else if (loginAction == AFTER_LOGIN_ACTION_PAY) {
            presenter.currentAlbumOrAudioBuy(this);
        } else if (loginAction == AFTER_LOGIN_ACTION_PLAYLIST) {
            if (playQueueFragment != null && playQueueFragment.isVisible()) {
                playQueueFragment.onLoginSuccess();
            }
        } else if (loginAction == AFTER_LOGIN_ACTION_REFRESH_PLAYLIST) {
            presenter.loadCurrentPageList();
        }
        // Reset after every call, so an action is replayed at most once.
        loginAction = AFTER_LOGIN_ACTION_NONE;
    }

    @Override
    public void onLoginFailure() {
        loginAction = AFTER_LOGIN_ACTION_NONE;
    }

    /**
     * 更新进度提示文字的位置
     *
     */
    private void updateTvSeekProgressTip(SeekBar seekBar) {
        // Horizontal offset of the thumb in pixels. For example, a 1000 px wide bar at progress
        // 2500 of 10000 gives 1000 / 10000 * 2500 = 250 px.
        int seekProgressViewMarginLeft = (int) ((float) seekBar.getWidth() / seekBar.getMax() * seekBar.getProgress());

        int[] location = new int[2];
        seekBar.getLocationOnScreen(location);
        // The popup is placed one tip-height above the bar's screen top at the thumb's x. If it is
        // already showing it is moved and resized; otherwise it is shown at that point.
        if (progressTipPopup.isShowing()) {
            progressTipPopup.update(seekProgressViewMarginLeft + location[0],
                    location[1] - seekProgressView.getHeight(),
                    seekProgressView.getWidth(),
                    seekProgressView.getHeight());
        } else {
            progressTipPopup.showAtLocation(seekBar, Gravity.NO_GRAVITY,
                    seekProgressViewMarginLeft + location[0],
                    location[1] - seekProgressView.getHeight());
        }
    }

    /**
     * Updates the label, sends the user center a +1 or -1 subscribe count through action 1, and
     * stores isRssed 1 or 0 on the current album. The toast is shown only when asked for and an
     * album exists.
     */
    @Override
    public void updateSubscribeStateOk(boolean isSubscrib, boolean showToast) {
        subscribeView.setText(isSubscrib ? "取消订阅" : "订阅");

        BusinessInterfaces.getInstance().getUserCenter().onAction(1, isSubscrib ? 1 : -1);
        AlbumEntity albumEntity = PlayBackManager.getInstance().getCurrentAlbumEntity();
        if (albumEntity != null) {
            albumEntity.isRssed = isSubscrib ? 1 : 0;
            if (showToast) {
                ToastUtils.showRes(isSubscrib ? R.string.str_play_subscribe_ok
                        : R.string.str_play_cancel_subscribe_ok);
            }
        }
    }

    @Override
    public void updateSubscribeStateFail(Exception e) {
        ToastUtils.showText(e.getMessage());
    }

    /**
     * The like icon and toast follow the presenter's result; the playing entity's mIsLike is not
     * changed here.
     */
    @Override
    public void updateLikeStateOk(boolean isLike) {
        collectButton.setImageResource(isLike ? R.drawable.ic_playview_like : R.drawable.ic_playview_unlike);
        ToastUtils.showRes(isLike ? R.string.str_play_like_ok : R.string.str_play_unlike_ok);
    }

    @Override
    public void updateLikeStateFail(String message) {
        ToastUtils.showText(message);
    }


    /**
     * A right swipe bumps the front cover right and back with a sound on each stage, then
     * fast-forwards by 15 through the presenter. Rotation is paused during the bounce and resumed
     * afterwards only if it was running before the swipe.
     */
    @Override
    public void onSwipeRight() {
        if (ThrottleUtils.isThrottled(500, TAG)) {
            return;
        }
        // audioBgAnimator may still be null here. It is first created when a cover is loaded in
        // updateAudioInfo.
        final boolean run = audioBgAnimator != null && audioBgAnimator.isRunning()
                && !audioBgAnimator.isPaused();
        // Paused rather than cancelled, so the resume after the bounce keeps the current angle.
        if (audioBgAnimator != null) {
            audioBgAnimator.pause();
        }
        final RelativeLayout preLayout = isBgFirstActive ? audioBgLayout : audioBgNextLayout;
        final RelativeLayout newLayout = isBgFirstActive ? audioBgNextLayout : audioBgLayout;
        // The hidden layer is kept GONE so it does not show while the front layer moves.
        newLayout.setVisibility(View.GONE);

        Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.audiobg_translate_right);
        // Fill-after keeps the layer at its moved position until the back animation starts from
        // there.
        translateAnimation.setFillAfter(true);
        preLayout.startAnimation(translateAnimation);

        final Animation backAnimation = AnimationUtils.loadAnimation(this, R.anim.audiobg_translateback_right);
        backAnimation.setFillAfter(true);
        backAnimation.setInterpolator(new OvershootInterpolator());

        // The back animation starts only when the outward move ends, so the two stages run one
        // after the other.
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                presenter.playSound();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                preLayout.startAnimation(backAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        backAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                presenter.playSound();

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The seek runs only after the bounce finishes, not when the swipe is recognised.
                if (presenter != null) {
                    presenter.fastForward(15);
                }
                if (run && audioBgAnimator != null) {
                    audioBgAnimator.resume();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        ServiceTransfer.getInstance().getCtj().addAct("mediaplay_gesture_fast");
    }

    /**
     * A left swipe is the mirror of onSwipeRight using the left animations and
     * presenter.fastBack(15), except that the return stage plays no sound.
     */
    @Override
    public void onSwipeLeft() {
        if (ThrottleUtils.isThrottled(500, TAG)) {
            return;
        }
        final boolean run = audioBgAnimator != null && audioBgAnimator.isRunning()
                && !audioBgAnimator.isPaused();
        if (audioBgAnimator != null) {
            audioBgAnimator.pause();
        }
        final RelativeLayout preLayout = isBgFirstActive ? audioBgLayout : audioBgNextLayout;
        final RelativeLayout newLayout = isBgFirstActive ? audioBgNextLayout : audioBgLayout;
        newLayout.setVisibility(View.GONE);

        Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.audiobg_translate_left);
        translateAnimation.setFillAfter(true);
        preLayout.startAnimation(translateAnimation);

        final Animation backAnimation = AnimationUtils.loadAnimation(this, R.anim.audiobg_translateback_left);
        backAnimation.setFillAfter(true);
        backAnimation.setInterpolator(new OvershootInterpolator());

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                presenter.playSound();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                preLayout.startAnimation(backAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Rewinding and restoring rotation wait for the return stage to end, as in onSwipeRight.
        backAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (presenter != null) {
                    presenter.fastBack(15);
                }
                if (run && audioBgAnimator != null) {
                    audioBgAnimator.resume();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        ServiceTransfer.getInstance().getCtj().addAct("mediaplay_gesture_back");
    }

    /**
     * An upward swipe moves on to the next track. On the last track the front cover bounces up and
     * back and a toast says there is no more. Otherwise the hidden layer is shown, the front layer
     * animates out, and at the end the layers swap, isBgFirstActive flips and presenter.next is
     * called.
     */
    @Override
    public void onSwipeTop() {
        if (ThrottleUtils.isThrottled(500, TAG)) {
            return;
        }
        // The analytics event is logged before the isSwiping check, so it is also logged for
        // swipes that are then ignored.
        ServiceTransfer.getInstance().getCtj().addAct("mediaplay_gesture_next");
        if (isSwiping) {
            return;
        }
        isSwiping = true;
        if (!PlayBackManager.getInstance().hasMore()) {
            // The hidden layer is made INVISIBLE, not GONE, during the bounce and is shown again
            // when the return stage ends.
            final RelativeLayout preLayout = isBgFirstActive ? audioBgLayout : audioBgNextLayout;
            final RelativeLayout newLayout = isBgFirstActive ? audioBgNextLayout : audioBgLayout;
            newLayout.setVisibility(View.INVISIBLE);

            Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.audiobg_translate_top);
            translateAnimation.setFillAfter(true);
            preLayout.startAnimation(translateAnimation);

            final Animation backAnimation = AnimationUtils.loadAnimation(this, R.anim.audiobg_translateback_top);

            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    presenter.playSound();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    backAnimation.setFillAfter(true);
                    backAnimation.setInterpolator(new OvershootInterpolator());
                    preLayout.startAnimation(backAnimation);
                    ToastUtils.showRes(R.string.str_play_no_more);
                    // isSwiping is cleared when the first stage ends, so a new upward swipe may
                    // start while the return stage is still running.
                    isSwiping = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            backAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    newLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            return;
        }

        // The old rotation is paused, and a new animator is built for the incoming cover starting
        // at the outgoing cover's angle, so the cover appears to keep turning. It is started later
        // through updatePlayButtonState.
        if (audioBgAnimator != null) {
            audioBgAnimator.pause();
        }
        if (isBgFirstActive) {
            startAudioBgAnimation(audioBgNextView, audioBgView.getRotation());
        } else {
            startAudioBgAnimation(audioBgView, audioBgNextView.getRotation());
        }
        if (isBgFirstActive) {
            // Both branches mirror each other; only which layer leaves and which one is brought to
            // the front differ.
            audioBgNextLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(PlayActivity.this,
                    R.anim.audiobg_translate_out);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    presenter.playSound();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // bringToFront puts the incoming layer above the outgoing one, and the
                    // outgoing layer is hidden, before the flag flips.
                    audioBgNextLayout.bringToFront();
                    audioBgLayout.setVisibility(View.GONE);
                    isBgFirstActive = false;
                    // The outgoing layer's play button is set back to the play icon, so it is
                    // correct when that layer returns to the front on the next swap.
                    playButton.setImageResource(R.drawable.ic_playview_play);
                    if (presenter != null) {
                        presenter.next(PlayActivity.this);
                    }
                    isSwiping = false;
                }
            });
            audioBgLayout.startAnimation(animation);
        } else {
            audioBgLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(PlayActivity.this,
                    R.anim.audiobg_translate_out);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    presenter.playSound();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    audioBgLayout.bringToFront();
                    audioBgNextLayout.setVisibility(View.GONE);
                    isBgFirstActive = true;
                    isSwiping = false;
                    // Unlike the first branch, isSwiping is cleared here before the icon reset and
                    // the call to next.
                    playButtonNext.setImageResource(R.drawable.ic_playview_play);
                    if (presenter != null) {
                        presenter.next(PlayActivity.this);
                    }
                }
            });
            audioBgNextLayout.startAnimation(animation);
        }
    }

    /**
     * Closing by a downward swipe also marks the second guide as seen, so the close button will
     * finish directly from then on.
     */
    @Override
    public void onSwipeBottom() {
        PreferenceStore.getInstance().putBoolean(KEY_SP_FIRST_GUID2, false);
        finish();
    }

    @Override
    public void onMoveBack(float dx, float dy) {

    }

    @Override
    public void onMove(float dx, float dy) {

    }

    /**
     * Treated the same as a normal play list load.
     */
    public void getFollowHeartOk(PlayQueueListEntity playQueueListEntity,
            AudioEntity mCurrentAudioEntity) {
        getPlayListResultOk(playQueueListEntity, mCurrentAudioEntity);
    }

    /**
     * Shows the same empty state as getPlayListResultFail.
     */
    public void getFollowHeartFail() {

        paddingView.setPaddingViewListener(this).setEmptyTitle(
                getString(R.string.empty))
                .setEmptyBackResource(R.drawable.play_history).setViewState(4);
    }

    @Override
    public void showLoadingDialog() {
        // isActive belongs to the base activity; when it is false no dialog is created.
        if (isActive) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Runs after a whole-book purchase: hides the pay tip, refreshes the open queue list, asks the
     * user center to refresh actions 4 to 7, and saves the current queue through PlayBackManager.
     */
    private void albumPaySuccess() {
        ToastUtils.showText("购买成功，可到我的购买中查看");
        payTipView.setVisibility(View.GONE);
        if (playQueueFragment != null) {
            playQueueFragment.mCurrAdapter.notifyDataSetChanged();
        }
        // 立即刷新用户数据
        BusinessInterfaces.getInstance().getUserCenter().onAction(4, 1);
        BusinessInterfaces.getInstance().getUserCenter().onAction(5, 1);
        BusinessInterfaces.getInstance().getUserCenter().onAction(6, 1);
        BusinessInterfaces.getInstance().getUserCenter().onAction(7, 1);

        // Saved after the album was marked paid in onEvent, so the stored queue carries the paid
        // state.
        PlayBackManager.getInstance().savePlayList(
                PlayBackManager.getInstance().playQueue);
    }

    public void payFailed() { // 支付失败
        ToastUtils.showText("支付失败，请重试");
    }

    @Override
    public void showLoading() {
        paddingView.setViewState(2);
    }

    public void showError() {
        paddingView.setViewState(4);
    }

    /**
     * Only acts when the tip is GONE, so repeated calls do not restart the slide. The tip slides
     * up from 49 dp below its place to 0 over 500 ms; at a density of 2.0 that distance is 98 px.
     */
    private void showPay() {

        if (payTipView != null && payTipView.getVisibility() == View.GONE) {
            payTipView.setVisibility(View.VISIBLE);

            float from = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49,
                    getResources().getDisplayMetrics());
            ObjectAnimator animator = ObjectAnimator.ofFloat(payTipView, "translationY", from, 0);
            animator.setDuration(500);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    /**
     * The tip is set GONE at once and then animated down 49 dp, the same distance showPay starts
     * from.
     */
    private void hidePay() {
        if (payTipView != null) {
            payTipView.setVisibility(View.GONE);

            float to = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49,
                    getResources().getDisplayMetrics());
            ObjectAnimator animator = ObjectAnimator.ofFloat(payTipView, "translationY", 0, to);
            animator.setDuration(500);
            animator.start();
        }
    }

    /**
     * Builds share data from the playing track. The description is the album name when an album is
     * found, otherwise a fixed default. For paid albums, trial tracks share their audio URL and
     * track page, and other tracks share the album page with empty extra data. Free albums share
     * the audio URL and track page. With no playing track nothing is shared.
     */
    @Override
    public void onShareClick() {
        String desc = "示例电台";
        AlbumEntity albumEntity = null;
        PlayQueueListEntity playQueueListEntity = PlayBackManager.getInstance().playQueue;
        if (playQueueListEntity != null) {
            // The album lookup matches updateAlbumData: per audio id for server-like queues, the
            // single queue album otherwise.
            if (PlayBackManager.getInstance().isTypeFromServerLike()) {
                albumEntity = playQueueListEntity.albumEntityHashMap.get(PlayBackManager.getInstance().currentAudioId);
            } else {
                albumEntity = playQueueListEntity.albumEntity;
            }
        }
        if (albumEntity != null) {
            desc = albumEntity.collectionName;
        }

        AudioEntity audioEntity = PlayBackManager.getInstance().getPlayingAudioEntity();
        if (audioEntity != null) {
            ShareInfoExtra infoExtra = new ShareInfoExtra();
            infoExtra.title = audioEntity.mName;
            infoExtra.description = desc;
            infoExtra.url = audioEntity.mPhotoUrl;
            // isNeedPay() decides the branch, and the raw isNeedPay field is copied as the share
            // type.
            if (albumEntity != null && albumEntity.isNeedPay()) { // 付费专辑支持
                infoExtra.shareType = albumEntity.isNeedPay;
                if (audioEntity.trial == 1) {
                    infoExtra.extraData = audioEntity.mAudioUrl;
                    // The page URL is the H5 base plus a path: audio id 42 gives base +
                    // "/listen/audioinfo/42.html".
                    infoExtra.imageUrl = ServiceTransfer
                            .getInstance().getBaseApi().buildH5Url("") + "/listen/audioinfo/" + PlayBackManager.getInstance().currentAudioId + ".html";
                } else {
                    infoExtra.extraData = "";
                    // Non-trial tracks of paid albums link to the album page built from the
                    // track's mColId.
                    infoExtra.imageUrl = ServiceTransfer.getInstance().getBaseApi().buildH5Url("") + "/listen/albuminfo/" + audioEntity.mColId + ".html";
                }
            } else {
                // Free albums always share the track's audio URL and its track page.
                infoExtra.extraData = audioEntity.mAudioUrl;
                infoExtra.imageUrl = ServiceTransfer
                        .getInstance().getBaseApi().buildH5Url("") + "/listen/audioinfo/" + PlayBackManager.getInstance().currentAudioId + ".html";
            }
            ShareUtil.shareAudio(this, infoExtra);
        }

    }
}
