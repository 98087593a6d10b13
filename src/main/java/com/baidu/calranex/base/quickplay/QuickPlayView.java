/*
 * Shows a floating quick-play button at the bottom centre of an activity's content frame, with the
 * last-played cover and a play/pause state icon; tapping it opens either the player page or a
 * list-detail web page. The static helpers find, create, show or hide the one instance among the
 * content frame's children. Each instance binds to PlaybackService on creation and again on attach
 * if needed, follows playback through playerListener, and unbinds on detach. The JSON stored under
 * key_sp_last_col_data is shared state that decides visibility, cover and tap target, and it is
 * cleared when its album's download is removed. The cover spins only while playing and while the
 * window has focus.
 */
package com.baidu.calranex.base.quickplay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.tingshu.R;

import calranex.business.mediaplay.play.backplay.PlayBackManager;
import calranex.business.mediaplay.play.presentation.view.widget.RotateAnim;
import business.interfaces.BusinessInterfaces;
import service.download.model.DownloadChunk;
import service.download.model.DownloadRequest;
import service.imageload.GlideManager;
import service.interfaces.ServiceTransfer;
import service.media.model.AudioTile;
import service.media.protocol.MediaPlayer;
import service.media.protocol.OnPlayerEventListener;
import service.media.protocol.PlayerListenerAdapter;
import service.media.service.PlaybackService;
import service.passport.utils.PassportManager;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.PreferenceStore;
import uniform.custom.utils.ThrottleUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * mainactivity快速播放控件
 * 1、逻辑管理
 * 2、显示封面
 * 3、播放器状态变化监听
 */
public class QuickPlayView extends RelativeLayout implements EventHandler {

    /**
     * Also the key passed to ThrottleUtils, so taps are throttled under this class name.
     */
    private static final String TAG = QuickPlayView.class.getSimpleName();

    private ImageView stateIcon;
    private ImageView startIcon;
    /**
     * Null until onServiceConnected runs, and reset to null on disconnect or detach.
     */
    private MediaPlayer playbackController;
    private RotateAnim spinAnimation;
    /**
     * Last known playback state, set by the connection and the listener; onWindowFocusChanged
     * reads it to decide whether to spin the cover when focus returns.
     */
    private boolean playing;
    /**
     * Mirrors window focus and gates every animation start or resume in the refresh methods.
     */
    private boolean windowFocused;
    /**
     * True only after bindService returned true; it guards rebinding on attach and unbinding on
     * detach.
     */
    private boolean serviceBound;

    /**
     * Not forced, so a newly created view is hidden when no last-play record is stored.
     */
    public static void showQuick(Activity activity) {
        showQuick(activity, false);
    }

    /**
     * 一个activity 最多只能有一个来呈现quickplayview
     */
    public static void showQuick(final Activity activity, final boolean foreceShow) {
        // Posting defers the search and insertion to a later pass of the UI thread's message
        // queue.
        final FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                //需要查询是否已经存在了
                FrameLayout rootView = (FrameLayout) decorView.findViewById(android.R.id.content);
                if (rootView != null) {
                    // Only direct children of the content frame are checked, so a QuickPlayView
                    // nested deeper is not found and another would be added.
                    for (int i = 0; i < rootView.getChildCount(); ++i) {
                        View child = rootView.getChildAt(i);
                        if (child instanceof QuickPlayView) {
                            //已经有了，不需要处理
                            child.setVisibility(View.VISIBLE);
                            // The reuse path ignores foreceShow: an existing view is always made
                            // visible, and its cover is reloaded from the stored record.
                            initQuickViewData(((QuickPlayView) child).startIcon);
                            return;
                        }
                    }
                    //没有快播入口，创建快播入口
                    QuickPlayView view = new QuickPlayView(activity);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    view.setLayoutParams(params);
                    rootView.addView(view);
                    //如果没有最近听数据，就隐藏
                    if (!foreceShow && TextUtils.isEmpty(PreferenceStore.getInstance().getString("key_sp_last_col_data", ""))) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 添加快播入口
     */
    public static void addQuick(final Activity activity) {
        // Same lookup as showQuick, but a newly created view is never hidden, even when no record
        // exists.
        final FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                //需要查询是否已经存在了
                FrameLayout rootView = (FrameLayout) decorView.findViewById(android.R.id.content);
                if (rootView != null) {
                    for (int i = 0; i < rootView.getChildCount(); ++i) {
                        View child = rootView.getChildAt(i);
                        if (child instanceof QuickPlayView) {
                            //已经有了，不需要处理
                            child.setVisibility(View.VISIBLE);
                            initQuickViewData(((QuickPlayView) child).startIcon);
                            return;
                        }
                    }
                    //没有快播入口，创建快播入口
                    QuickPlayView view = new QuickPlayView(activity);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    view.setLayoutParams(params);
                    rootView.addView(view);
                }
            }
        });
    }

    /**
     * 隐藏当前activity中的quickplayview
     */
    public static void hideQuick(final Activity activity) {
        //需要查询是否已经存在了
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Runs at once rather than posted, and hides every QuickPlayView child, not just the first
        // one found.
        if (rootView != null) {
            for (int i = 0; i < rootView.getChildCount(); ++i) {
                View child = rootView.getChildAt(i);
                if (child instanceof QuickPlayView) {
                    //全部设置成隐藏
                    child.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * All three constructors end in init, so inflation, click handling, animation setup and
     * service binding happen for each.
     */
    public QuickPlayView(Context context) {
        super(context);
        init(context);
    }

    public QuickPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuickPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(final Context context) {
        // Inflating into this view lets the findViewById calls below find the two icons.
        LayoutInflater.from(context).inflate(R.layout.layout_quickplay, this);
        startIcon = (ImageView) findViewById(R.id.iv_floatwindow_start);
        stateIcon = (ImageView) findViewById(R.id.iv_floatwindow_state);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //500毫秒内防止重复点击
                if (!ThrottleUtils.isThrottled(500, TAG)) {
                    ServiceTransfer.getInstance().getCtj().addAct("main_tab_play_click");
                    //启动播放页面
                    String lastColData = PreferenceStore.getInstance().getString("key_sp_last_col_data", "");
                    if (!TextUtils.isEmpty(lastColData)) {
                        JSONObject jsonObject = JSON.parseObject(lastColData);
                        String playModel = jsonObject.getString("playModel");
                        String colId = jsonObject.getString("colId");
                        String audioId = jsonObject.getString("audioId");
                        String userId = jsonObject.getString("user_id");
                        int sortby = jsonObject.getIntValue("sortby");
                        // from is forwarded as sourceType only when it equals 7; any other value,
                        // e.g. 3, is sent as 0, and an empty colId or audioId is sent as an empty
                        // string.
                        int from = jsonObject.getIntValue("from");
                        // A record saved by another user sends the tap to the list-detail web page
                        // with needquick false, instead of the player.
                        if ((!PassportManager.getInstance().getUid().equals(userId))) {
                            //当前用户跟历史播放不一样，进入听单详情
                            ARouter.getInstance().build("/webview/hybrid")
                                    .withString("title", "听单详情")
                                    .withString("url", "https://content.example/calranex/theme/detail?themeId=f91dc281e53a580216fcfe05&themeColor=8")
                                    .withBoolean("needquick", false)
                                    .navigation(context);
                        } else {
                            //当前用户跟历史播放一样才进入播放页面
                            ARouter.getInstance().build("/player/page")
                                    .withString("mode", playModel)
                                    .withInt("sort", sortby)
                                    .withString("albumId", TextUtils.isEmpty(colId) ? "" : colId)
                                    .withString("audioId", TextUtils.isEmpty(audioId) ? "" : audioId)
                                    .withInt("sourceType", from == 7 ? from : 0)
                                    .navigation(context);
                        }
                    } else {
                        // With no stored record the tap opens the same list-detail page as the
                        // user-mismatch case.
                        ARouter.getInstance().build("/webview/hybrid")
                                .withString("title", "听单详情")
                                .withBoolean("needquick", false)
                                .withString("url", "https://content.example/calranex/theme/detail?themeId=f91dc281e53a580216fcfe05&themeColor=8")
                                .navigation(context);
                    }
                }
            }
        });

        // A full turn from 0 to 360 degrees about the icon's own centre.
        spinAnimation = new RotateAnim(0,
                360,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        // One turn per 25 000 ms at a linear rate is 14.4 degrees per second, repeated forever;
        // fillAfter keeps the last angle when stopped.
        spinAnimation.setDuration(25000);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setInterpolator(new LinearInterpolator());
        spinAnimation.setFillAfter(true);

        // Sets the stored cover or the default background before any service state is known.
        initQuickViewData(startIcon);

        //尝试进行服务绑定
        checkSerivice();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds again only if the bind in init failed or an earlier detach released it.
        if (!serviceBound) {
            checkSerivice();
        }
        //监听播放服务启动
        EventDispatcher.getInstance().registEvent(4, this);

        // Type 4 makes onEvent rebind; type 10 makes it check whether removed downloads match the
        // stored album.
        EventDispatcher.getInstance().registEvent(10, this);
    }

    /**
     * 使用静态方法来初始化数据
     */
    protected static void initQuickViewData(ImageView view) {
        // Static so showQuick and addQuick can refresh an existing instance's icon; the default
        // background is used when the record is missing or belongs to another user.
        String url = getQuickViewUrl();
        if (!TextUtils.isEmpty(url)) {
            GlideManager.start().showRoundImage(url, 0, view);
        } else {
            view.setBackgroundResource(R.drawable.drawable_quickview_default_bg);
            // Clearing the image drawable stops an old cover from showing over the default
            // background.
            view.setImageDrawable(null);
        }
    }

    /**
     * True only when a stored record belongs to the current user and has a non-empty cover URL.
     */
    private boolean isQuickViewInit() {
        return !TextUtils.isEmpty(getQuickViewUrl());
    }

    private static String getQuickViewUrl() {
        String url = "";
        String lastColData = PreferenceStore.getInstance().getString("key_sp_last_col_data", "");
        if (!TextUtils.isEmpty(lastColData)) {
            JSONObject jsonObject = JSON.parseObject(lastColData);
            String userId = jsonObject.getString("user_id");
            // A record from another user leaves the result empty; a record without audio_photourl
            // gives null, which callers treat as empty through TextUtils.isEmpty.
            if ((PassportManager.getInstance().getUid().equals(userId))) {
                url = jsonObject.getString("audio_photourl");
            }
        }
        return url;
    }


    private void refreshStartUi(AudioTile tile) {
        // tile is dereferenced here, so callers must pass a non-null tile, unlike refreshPauseUi.
        GlideManager.start().showRoundImage(tile.mCoverUrl, 0, startIcon);
        stateIcon.setImageResource(R.drawable.ic_pause);

        // Without focus only the icons change; the spin starts later in onWindowFocusChanged,
        // which uses playing.
        if (isActive()) {
            // An animation that has already started is resumed so the cover keeps its angle;
            // otherwise spinAnimation starts from 0.
            if (startIcon != null && startIcon.getAnimation() != null && startIcon.getAnimation().hasStarted()) {
                ((RotateAnim) startIcon.getAnimation()).resume();
            } else {
                if (startIcon != null) {
                    startIcon.startAnimation(spinAnimation);
                }
            }
        }
    }

    private void refreshPauseUi(AudioTile tile) {
        if (tile != null) {
            GlideManager.start().showRoundImage(tile.mCoverUrl, 0, startIcon);
        }
        stateIcon.setImageResource(R.drawable.ic_play);

        // Pauses only an animation that has started, and only while focused, since losing focus
        // already paused it.
        if (isActive() && startIcon != null && startIcon.getAnimation() != null && startIcon.getAnimation().hasStarted()) {
            ((RotateAnim) startIcon.getAnimation()).pause();
        }
    }

    private boolean isActive() {
        //如果当前页面有焦点就启动动画，如果没有，则等待恢复焦点的时候再执行动画
        return windowFocused;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //启动播放服务
            ApplicationHolder.getInstance().application.startService(new Intent(ApplicationHolder.getInstance().application,
                    PlaybackService.class));
            playbackController = ((PlaybackService.ServiceBinder) service).getService();
            // The listener is registered before the current state is read, so later changes reach
            // this view.
            playbackController.addListener(playerListener);

            //尝试获取当前播放信息
            AudioTile tile = playbackController.getPlayingAudio();

            if (tile != null) {
                // UI is synced only when the current user's record has a cover; otherwise the
                // default look stays.
                if (isQuickViewInit()) {
                    //是否正在播放
                    if (playbackController.isPlaying()) {
                        //正在播放
                        playing = true;
                        refreshStartUi(tile);
                    } else {
                        //没在播放
                        playing = false;
                        refreshPauseUi(tile);
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playbackController = null;
        }
    };

    private void checkSerivice() {
        // BIND_AUTO_CREATE creates the service if needed; init, onAttachedToWindow and event 4 all
        // call this with the same connection.
        if (getContext().bindService(new Intent(getContext(), PlaybackService.class), serviceConnection, Context.BIND_AUTO_CREATE)) {
            serviceBound = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Stored for isActive, so the refresh methods know whether to animate.
        windowFocused = hasWindowFocus;
        //检测当前应用的可见状态
        if (hasWindowFocus) {
            //执行动画
            if (playing) {
                // On focus gain with playback on, an existing animation is resumed, else
                // spinAnimation is started.
                if (startIcon != null && startIcon.getAnimation() != null) {
                    ((RotateAnim) startIcon.getAnimation()).resume();
                } else {
                    startIcon.startAnimation(spinAnimation);
                }
            }
        } else {
            //停止动画
            if (startIcon != null && startIcon.getAnimation() != null) {
                ((RotateAnim) startIcon.getAnimation()).pause();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (startIcon != null) {
            //清理动画对象
            startIcon.clearAnimation();
        }
        // Unbinding happens whenever a binding was made, whether or not a connection arrived.
        if (playbackController != null) {
            // The listener is removed before unbinding so callbacks stop reaching a detached view.
            playbackController.removeListener(playerListener);
        }
        if (serviceBound) {
            getContext().unbindService(serviceConnection);
            serviceBound = false;
        }
        playbackController = null;

        // Both registrations from onAttachedToWindow are released so the dispatcher stops calling
        // this view.
        EventDispatcher.getInstance().unregistEvent(4, this);
        EventDispatcher.getInstance().unregistEvent(10, this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onEvent(Event event) {
        // Type 4 means the playback service has started, so binding is tried again.
        if (event.getType() == 4) {
            //播放服务已启动，重新绑定
            checkSerivice();

        } else if (event.getType() == 10) {
            //如果删除的是最近播放的专辑，删除quickviewdata中的数据，同时设置播放为空
            String lastColData = PreferenceStore.getInstance().getString("key_sp_last_col_data", "");
            // Without a stored record there is no album to compare against.
            if (!TextUtils.isEmpty(lastColData)) {
                JSONObject jsonObject = JSON.parseObject(lastColData);
                String colId = jsonObject.getString("colId");
                Object object = event.getData();
                if (object instanceof DownloadRequest) {
                    DownloadRequest downloadRequest = (DownloadRequest) object;
                    // A DownloadRequest counts only when its priority is -1 and its url equals the
                    // stored colId.
                    if (downloadRequest.priority == -1) {
                        if (downloadRequest.url.equals(colId)) {
                            //当前下载移除的包括当前播放的url
                            //停止播放，同时删除当前播放信息
                            BusinessInterfaces.getInstance().getPlayer().stop();
                            //清空上次播放信息
                            PreferenceStore.getInstance().putString("key_sp_last_col_data", "");
                        }
                    }
                } else if (object instanceof DownloadChunk) {
                    DownloadChunk downloadChunk = (DownloadChunk) object;
                    // A DownloadChunk counts only when its index is -1 and its fileNames contain
                    // the stored colId.
                    if (downloadChunk.index == -1) {
                        // After a match, playback stops and the record is cleared, so a later
                        // unforced showQuick hides a new view and taps open the detail page.
                        if (downloadChunk.fileNames.contains(colId)) {
                            //当前下载移除的包括当前播放的url
                            //停止播放，同时删除当前播放信息
                            BusinessInterfaces.getInstance().getPlayer().stop();
                            //清空上次播放信息
                            PreferenceStore.getInstance().putString("key_sp_last_col_data", "");
                        }
                    }
                }
            }
        }
    }

    /**
     * 播放器的监听
     */
    OnPlayerEventListener playerListener = new PlayerListenerAdapter() {
        @Override
        public void start(AudioTile tile) {
            playing = true;
            // playing is set to true even when the track cannot be played, and then the pause look
            // is shown.
            if (!PlayBackManager.getInstance().isAudioCanPlay(tile.mTrackId)) {
                refreshPauseUi(tile);
            } else {
                refreshStartUi(tile);
            }
        }

        @Override
        public void paused(AudioTile tile) {
            playing = false;
            // Playing is false here, so the next focus gain will not restart the spin.
            refreshPauseUi(tile);
        }

        @Override
        public void stopped(AudioTile tile) {
            playing = false;
            refreshPauseUi(tile);
        }

        @Override
        public void error(String tile) {
            playing = false;
            // The error gives no tile, so the cover stays as it is and only the state icon and
            // spin change.
            refreshPauseUi(null);
        }

        @Override
        public void completion(AudioTile tile) {
            playing = false;
            // Completion is handled like pause: the state icon shows play and the spin pauses.
            refreshPauseUi(tile);
        }
    };
}
