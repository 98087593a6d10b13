/*
 * Shows one album's detail page: header info, a paged audio list, and subscribe, pay, share and
 * batch-download actions. initViews reads the routed albumId, audioId and pn, builds an
 * AlbumDetailPresenter and asks it to load a page; the presenter answers through getAlbumDetailOk
 * or getAlbumDetailFail, which refill the adapter and header. Actions that need a login store a
 * pending loginAction, and the detail reload after login carries it out. onResume binds
 * PlaybackService so the presenter's player listener can be attached, and dispatcher events drive
 * subscribe, pay, login and download refreshes until onDestroy unregisters them.
 */
package calranex.business.album.detail.presentation.view.activity;

import calranex.business.album.R;
import calranex.business.album.detail.data.model.queuelist.AlbumQueueListResult;
import calranex.business.album.detail.presentation.presenter.AlbumDetailPresenter;
import calranex.business.album.detail.presentation.view.Injection;
import calranex.business.album.detail.presentation.view.adapter.AudioListAdapter;
import calranex.business.album.detail.presentation.view.contract.AlbumDetailView;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import business.interfaces.BusinessInterfaces;
import service.download.model.DownloadAudioEvent;
import service.download.model.DownloadChunk;
import service.download.model.DownloadRequest;
import service.imageload.GlideManager;
import service.interfaces.IPassport;
import service.interfaces.ServiceTransfer;
import service.media.protocol.MediaPlayer;
import service.media.service.PlaybackService;
import service.passport.utils.PassportManager;
import service.share.ShareUtil;
import service.share.model.ShareInfo;

import uniform.custom.activity.BaseActivity;
import uniform.custom.bean.AudioEntity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.DeviceUtil;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.PriceFormatter;
import uniform.custom.utils.StringUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.utils.ThrottleUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.CustomDialog;
import uniform.custom.widget.listener.AppBarStateChangeListener;
import uniform.custom.widget.swiperefresh.OnLoadMoreListener;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

public class AlbumDetailActivity extends BaseActivity implements AlbumDetailView, View.OnClickListener, IPassport.LoginListener, CommonPaddingView.PaddingViewListener, OnLoadMoreListener, OnRefreshListener, EventHandler{

    private static final String TAG = AlbumDetailActivity.class.getSimpleName();

    private CommonPaddingView paddingView;

    private RecyclerView recyclerView;
    private AudioListAdapter audioListAdapter;

    private AppBarLayout appBarLayout;

    private SwipeToLoadLayout swipeToLoadLayout;
    private Button subscribeButton;
    private TextView authorText;
    private TextView subscribeCountText;
    private TextView playCountText;
    private TextView totalText;
    private TextView orderText;
    private TextView downloadAllText;
    private TextView selectText;
    private TextView titleText;
    private TextView briefText;
    private ImageView moreImage;
    private ImageView coverImage;
    private ImageView shareImage;
    private TextView titleBarText;

    private LinearLayoutManager layoutManager;

    private AlbumDetailPresenter presenter;

    /**
     * Records which action sent the user to login, so getAlbumDetailOk can resume it when the
     * post-login reload arrives; it is reset once handled or when login fails.
     */
    private int loginAction = NO_LOGIN_ACTION;
    private static final int NO_LOGIN_ACTION = 0;
    private static final int SUBSCRIBE_LOGIN_ACTION = 1;
    private static final int GOTO_PAY_LOGIN_ACTION = 2;
    private static final int GOTO_DOWNLOAD_LOGIN_ACTION = 3;
    /**
     * Set when an unplayable item is tapped while logged out; after login it makes
     * GOTO_PAY_LOGIN_ACTION show the confirm dialog instead of opening the payment page directly.
     */
    private boolean payPending;
    /**
     * Filled from the "albumId" Intent extra by ARouter.inject at the start of initViews, and
     * reused by every reload and by the download page route.
     */
    @Autowired
    public String albumId;
    @Autowired
    public String audioId;
    //0为正序，1为倒序
    public int sort = -1;
    /**
     * Passed unchanged as the page to load at start, on retry and after login; it stays -1 when
     * the Intent has no pn extra.
     */
    @Autowired
    public int pn = -1;//页面索引

    private MediaPlayer playbackController;

    /**
     * True only after a successful bindService, so onDestroy unbinds only a binding that was
     * actually made.
     */
    private boolean serviceBound;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // Starting the service as well as binding it means it keeps running after this page
            // unbinds in onDestroy.
            ApplicationHolder.getInstance().application.startService(new Intent(ApplicationHolder.getInstance().application, PlaybackService.class));

            // Once this is non-null, checkServiceAlive stops binding again on later onResume
            // calls.
            playbackController = ((PlaybackService.ServiceBinder) service).getService();

            // The presenter is created in initViews; without it there is no listener to attach.
            if(null != presenter) {
                playbackController.addListener(presenter.playerListener);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger2.e(TAG, "onServiceDisconnected");
        }
    };

    @Override
    protected Object getLayout() {
        return R.layout.activity_album_detail;
    }

    @Override
    protected void initViews(Intent intent) {
        // Must run before the presenter setup below, which reads the albumId, audioId and pn
        // fields that this call fills.
        ARouter.getInstance().inject(this);

        paddingView = (CommonPaddingView) findViewById(R.id.cpv);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        audioListAdapter = new AudioListAdapter(this, new ArrayList<>());
        // The footer is shown by getAlbumDetailOk only when hasMore reports no further page.
        audioListAdapter.setFooterView(LayoutInflater.from(this).inflate(R.layout.item_audio_queue_list, null));

        recyclerView.setAdapter(audioListAdapter);

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        // Forwards each collapse or expand to onAppbarStateChanged, which switches
        // pull-to-refresh.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                onAppbarStateChanged(appBarLayout, state);

            }
        });

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout_play_queue);
        // getAlbumDetailOk later detaches or reattaches this listener depending on hasMore.
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);

        subscribeButton = (Button) findViewById(R.id.bt_albumdetail_subscribe);
        authorText = (TextView) findViewById(R.id.tv_albumdetail_author);
        subscribeCountText = (TextView) findViewById(R.id.tv_albumdetail_subscribe);
        playCountText = (TextView) findViewById(R.id.tv_albumdetail_play_count);
        totalText = (TextView) findViewById(R.id.tv_albumdetail_total);
        orderText = (TextView) findViewById(R.id.tv_albumdetail_order);
        downloadAllText = (TextView) findViewById(R.id.tv_albumdetail_download_all);
        selectText = (TextView) findViewById(R.id.tv_albumdetail_select);
        titleBarText = (TextView) findViewById(R.id.detail_header_titlebar_title);
        titleText = (TextView) findViewById(R.id.tv_albumdetail_title);
        briefText = (TextView) findViewById(R.id.tv_albumdetail_brif);
        briefText.setOnClickListener(this);

        moreImage = (ImageView) findViewById(R.id.iv_albumdetail_album_more);
        moreImage.setOnClickListener(this);
        orderText.setOnClickListener(this);
        selectText.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        downloadAllText.setOnClickListener(this);

        coverImage = (ImageView) findViewById(R.id.iv_albumdetail_album_cover);
        shareImage = (ImageView) findViewById(R.id.detail_header_titlebar_share);
        shareImage.setOnClickListener(this);

        // The presenter owns the loaded album (albumQueue), the page counters and the sort, and
        // reports results back through the AlbumDetailView methods on this activity.
        presenter = new AlbumDetailPresenter(this, Injection.provideGetAlbumDetail(), Injection.provideUpdateSubscribeState());
        presenter.albumId = albumId;
        presenter.sortBy = sort;
        presenter.currentPage = pn;
        // keyword is the audio the list is centred on and later sent to the player page: the
        // routed audioId, or the player's current audio when none was routed.
        presenter.keyword = TextUtils.isEmpty(audioId) ? BusinessInterfaces.getInstance().getPlayer().getPlayingAudioId() : audioId;
        // First load; paddingView is put into state 2 further down, and the reply arrives in
        // getAlbumDetailOk or getAlbumDetailFail.
        presenter.loadAudioList(audioId, pn, presenter.sortBy);
        audioListAdapter.setOnItemClick(new AudioListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows of view type 103 log an extra tracking action before the common one.
                if (audioListAdapter.getItemViewType(position) == 103) {
                    ServiceTransfer.getInstance().getCtj().addAct("album_detail_continue_click");
                }

                ServiceTransfer.getInstance().getCtj().addAct("album_detail_audio_item_click");
                AudioEntity audioEntity = audioListAdapter.getItem(position);
                // Null or offline entries stop here with a toast, so the player and pay paths
                // below never see them.
                if (audioEntity == null || audioEntity.isOffline()) {
                    ToastUtils.showRes(R.string.str_albumdetail_audio_offline);
                    return;
                }

                // Stored before the playability check so that, after a purchase or login, the
                // keyword already points at the tapped audio.
                presenter.keyword = audioEntity.mAudioId;
                // An audio that cannot be played needs a purchase: logged-out users go to login
                // with a pending pay action, logged-in users get the confirm dialog.
                if (!AlbumDetailPresenter.isAudioCanPlay(presenter.albumQueue, audioEntity)) {
                    //跳转购买页面
                    if (!PassportManager.getInstance().isLogin()) {
                        //开始登录操作
                        PassportManager.getInstance().gotoLoginPage(AlbumDetailActivity.this);
                        payPending = true;
                        loginAction = GOTO_PAY_LOGIN_ACTION;
                    } else {
                        //弹出支付确认框
                        showPayDialog();
                    }
                    return;
                }
                // Playable audio opens the player page with the tapped audio, this album and the
                // presenter's current sort.
                ARouter.getInstance().build("/player/page")
                        .withString("mode", "normal")
                        .withInt("sourceType", 3)
                        .withString("audioId", presenter.keyword)
                        .withString("albumId", presenter.albumId)
                        .withInt("sort", presenter.sortBy)
                        .navigation(AlbumDetailActivity.this);
            }
        });
        audioListAdapter.setOnPageSelectedListener(new AudioListAdapter.OnPageSelectedListener() {

            @Override
            public void onPageSelected(int pageIndex) {
                // Choosing a page hides the selector first, then loads that page with no audioId
                // and the current sort.
                ServiceTransfer.getInstance().getCtj().addAct("album_deail_select_area_click");
                closeSelctor();
                presenter.loadAudioList("", pageIndex, presenter.sortBy);
            }
        });
        findViewById(R.id.detail_header_titlebar_return).setOnClickListener(this);

        // Keeps the page label and checked page in step with scrolling, and starts load-more on
        // reaching the bottom.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //用户上下滑动时松开手时的操作
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获得这个可视列表中，最后一个显示的子项的序号
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // The page of the last visible row decides the label; a position with no
                    // entry, such as the footer, leaves the label unchanged.
                    AudioEntity audioEntity = audioListAdapter.getItem(lastVisibleItemPosition);
                    if (audioEntity != null) {
                        selectText.setText(presenter.formatPageSelect(audioEntity.pageIndex));
                        audioListAdapter.setCheckedPage(audioEntity.pageIndex);
                    }

                    // Direction 1 means downward; when the list cannot scroll further down,
                    // loading more starts without a pull gesture.
                    if(!ViewCompat.canScrollVertically(recyclerView,1)){
                        swipeToLoadLayout.setLoadingMore(true);
                    }

                }
            }
        });

        // The same state 2 is set before the retry reload in onDisableNetViewClicked;
        // getAlbumDetailOk later sets 3 and getAlbumDetailFail sets 4.
        paddingView.setViewState(2);

        // These five registrations are undone one for one in onDestroy.
        EventDispatcher.getInstance().registEvent(6, this);
        EventDispatcher.getInstance().registEvent(7, this);
        EventDispatcher.getInstance().registEvent(8, this);
        EventDispatcher.getInstance().registEvent(1, this);
        EventDispatcher.getInstance().registEvent(10, this);
    }

    /**
     * Pull-to-refresh is allowed only while the header is fully expanded; intermediate states
     * leave the last setting in place.
     */
    public void onAppbarStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
        if(null != swipeToLoadLayout){
            if(state == AppBarStateChangeListener.State.COLLAPSED) {
                swipeToLoadLayout.setRefreshEnabled(false);
            } else if(state == AppBarStateChangeListener.State.EXPANDED) {
                swipeToLoadLayout.setRefreshEnabled(true);
            }

        }
    }

    @Override
    public void updatePlayingAudio(String audioId) {
        // Forwards the audio id to the adapter so it can update the rows that show the playing
        // audio.
        audioListAdapter.updatePlayingAudio(audioId);
    }

    /**
     * 下载完成后更新
     */
    @Override
    public void updateDownloadAudio() {
        if (null != audioListAdapter) {
            audioListAdapter.notifyDataSetChanged();
        }
    }

/**
 * Every reload path calls this first, so the page selector is closed and its arrow icon matches
 * before new data arrives.
 */
private void closeSelctor() {
    audioListAdapter.hidePageSelector();
    updateSelectorIndicator();
}

    @Override
    protected void onResume() {
        super.onResume();
        // Reconnects to PlaybackService whenever the page returns to the foreground without a
        // controller.
        checkServiceAlive();
        ServiceTransfer.getInstance().getQuickPlay().showQuick(this);
        ServiceTransfer.getInstance().getCtj().addAct("album_detail_view");
    }

    @Override
    public void onClick(View v) {

        // Applies to every clickable view below; a click that ThrottleUtils reports as throttled
        // for the 500 ms window under TAG is dropped.
        if(ThrottleUtils.isThrottled(500,TAG)){
            return;
        }

        if (v == subscribeButton) {
            // A logged-out tap only records what to resume after login: paying when the loaded
            // album is unpaid and must be bought, otherwise subscribing.
            if (!PassportManager.getInstance().isLogin()) {
                //登陆后更新
                if (presenter.albumQueue != null && presenter.albumQueue.hasPaid == AlbumQueueListResult.HAS_NOT_PAID && presenter.albumQueue.isNeedBuy == AlbumQueueListResult.NEED_PAY) {
                    Logger2.e(TAG, "支付行为，发起登录操作");
                    loginAction = GOTO_PAY_LOGIN_ACTION;
                } else {
                    loginAction = SUBSCRIBE_LOGIN_ACTION;
                }
                PassportManager.getInstance().gotoLoginPage(this);
            } else {
                // Logged in: unpaid paid albums go to the payment page, bought albums do nothing,
                // and free albums toggle their subscription.
                if (presenter.albumQueue.isNeedPay()) {
                    if (!presenter.albumQueue.hadPay()) {
                        goToPay();
                        ServiceTransfer.getInstance().getCtj().addAct("album_detail_pay_click");
                    } else {
                        //已购买的专辑不支持取消订阅
                        Logger2.e(TAG, "已购买的专辑不支持取消订阅");

                    }

                } else {
                    // The result comes back in updateSubscribeStateOk or updateSubscribeStateFail.
                    presenter.updateSubscribeState();
                }
            }
        } else if (v == briefText) {
            presenter.gotoBrifView(this);
            ServiceTransfer.getInstance().getCtj().addAct("album_detail_summary_click");
        } else if (v.getId() == R.id.detail_header_titlebar_return) {

            finish();
        } else if (v == orderText) {
            // Any sort other than 0, including the initial -1, switches to 0, and 0 switches to 1;
            // for example, the first tap on a fresh page loads sort 0.
            int sortBy = 0;
            if (presenter.sortBy != 0) {
                sortBy = 0;
                ServiceTransfer.getInstance().getCtj().addAct("album_detail_desc_click");
            } else  {
                sortBy = 1;
                ServiceTransfer.getInstance().getCtj().addAct("album_detail_asc_click");
            }
            closeSelctor();
            // A new sort always restarts from page 1.
            presenter.currentPage = 1;
            presenter.loadAudioList("", 1, sortBy);
        } else if (v == selectText) {
            ServiceTransfer.getInstance().getCtj().addAct("album_deail_select_click");
            // Toggles the page selector, jumps the list to its first position and updates the
            // arrow to match the new visibility.
            audioListAdapter.toggleShow();
            recyclerView.scrollToPosition(0);
            updateSelectorIndicator();

        } else if (v == shareImage) {
            AlbumQueueListResult albumQueueListResult = presenter.albumQueue;
            // Sharing does nothing until an album has been loaded.
            if (null != albumQueueListResult) {
                //分享的标题为专辑的标题，描述为专辑的简介，缩略图为专辑的封面
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.title = albumQueueListResult.collectionName;
                shareInfo.description = albumQueueListResult.brief;
                shareInfo.url = albumQueueListResult.coverUrl;
                // For example, colId "123" gives the H5 base plus "/calranex/albuminfo/123.html".
                shareInfo.imageUrl = ServiceTransfer.getInstance().getBaseApi().buildH5Url("") + "/calranex/albuminfo/" + albumQueueListResult.colId + ".html";
                shareInfo.source = albumQueueListResult.colId;
                ShareUtil.shareAlbum(this, shareInfo);
            }
        } else if (v == downloadAllText) {
            ServiceTransfer.getInstance().getCtj().addAct("album_detail_batch_download_click");
            if (presenter.albumQueue.hasCopyright == 1) {

                if (presenter.albumQueue.isNeedPay()) {
                    // Paid albums need a login first; GOTO_DOWNLOAD_LOGIN_ACTION lets
                    // getAlbumDetailOk continue to download or pay after the reload.
                    if (!ServiceTransfer.getInstance().getPassport().isLogin()) {
                        ServiceTransfer.getInstance().getPassport().gotoLogin(this);
                        loginAction = GOTO_DOWNLOAD_LOGIN_ACTION;
                        return;
                    }

                    if (!presenter.albumQueue.hadPay()) {
                        showPayDialog();
                    } else {
                        jumpDownloadPage();
                    }
                } else {
                    jumpDownloadPage();
                }
            } else {
                ToastUtils.showText(getString(R.string.album_detail_copyright_tip));
            }
        }


    }

    /**
     * 跳转批量下载模式
     */
    private void jumpDownloadPage() {
        // Uses the routed albumId field rather than the loaded album's colId.
        ARouter.getInstance().build("/album/download").withString("albumId", albumId).navigation(this);
    }

    /**
     * 更新播放队列popWindow的朝向
     */
    private void updateSelectorIndicator() {
        // Shows the open or closed arrow depending on whether the adapter currently shows the page
        // selector.
        boolean isShow = audioListAdapter.getIsShowPageSelector();
        Drawable drawable = getResources().getDrawable(isShow ? R.drawable.ic_album_detail_queue_select_open : R.drawable.ic_album_detail_queue_select_close);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        selectText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    private void updateUIInfo(AlbumQueueListResult albumQueueListResult) {
        // Fills the header from the loaded result; called only from getAlbumDetailOk, after the
        // adapter has been updated.
        String totalString = String.format(getString(R.string.str_albumdetail_total), albumQueueListResult.totalAudioNum);
        totalText.setText(totalString);
        // Any sortBy other than 0 in the result is shown as descending.
        orderText.setText(albumQueueListResult.sortBy == 0 ? "正序" : "倒序");


        selectText.setText(presenter.formatPageSelect());
        //设置专辑名称
        titleText.setText(albumQueueListResult.collectionName);

        titleBarText.setText(albumQueueListResult.collectionName);

        if (!TextUtils.isEmpty(albumQueueListResult.brief)) {
            briefText.setText(albumQueueListResult.brief);
            // The more arrow stays only when the brief takes more than one line; TextView reports
            // 0 lines while it has no layout, and then the arrow is hidden.
            if (briefText.getLineCount() > 1) {
            } else {
                moreImage.setVisibility(View.GONE);
            }
        } else {
            // With no brief, tapping the brief area no longer opens the brief page.
            briefText.setOnClickListener(null);
            moreImage.setVisibility(View.GONE);
        }

        /**
         *   专辑详情页订阅按钮显示逻辑：
         *
         *   需要支付：未支付——>显示支付，已支付——>显示已购买
         *   不需要支付：已订阅——>显示已订阅，未订阅——>显示订阅
         */


        if (presenter.albumQueue.isNeedPay()) {
            //需要支付
            if (!presenter.albumQueue.hadPay()) {
                //未购买，显示的金额为专辑的售价
                String saleStr = PriceFormatter.format(presenter.albumQueue.mSalePrice);
                // Unpaid albums show their sale price, formatted by PriceFormatter and prefixed
                // with the yuan sign, on the button.
                subscribeButton.setText("¥" + saleStr);
                subscribeButton.setBackgroundResource(R.drawable.albumdetail_pay_btn_selector);
                subscribeButton.setTextColor(ApplicationHolder.getInstance().application.getResources().getColor(R.color.color_ffffff));
                downloadAllText.setVisibility(View.VISIBLE);
            } else {
                //已经购买
                subscribeButton.setText("已购买");
                subscribeButton.setBackgroundResource(R.drawable.ic_album_detail_subscribed);
                subscribeButton.setTextColor(ApplicationHolder.getInstance().application.getResources().getColor(R.color.color_999999));
                downloadAllText.setVisibility(View.VISIBLE);
            }

        } else {
            if (presenter.albumQueue.isSubscrib()) {
                subscribeButton.setText("已订阅");
                subscribeButton.setBackgroundResource(R.drawable.ic_album_detail_subscribed);
                subscribeButton.setTextColor(ApplicationHolder.getInstance().application.getResources().getColor(R.color.color_999999));
            } else {
                subscribeButton.setText("订阅");
                subscribeButton.setBackgroundResource(R.drawable.albumdetail_subscribe_selector);
                subscribeButton.setTextColor(ApplicationHolder.getInstance().application.getResources().getColor(R.color.color_ffffff));

            }
            downloadAllText.setVisibility(View.VISIBLE);
        }
        // Play and subscriber counts come preformatted from the result.
        playCountText.setText(albumQueueListResult.getFormatPlayNum());
        subscribeCountText.setText(albumQueueListResult.getFormtRssNum());
        // An empty podcaster name shows the "暂无" placeholder.
        authorText.setText(com.alibaba.android.arouter.utils.TextUtils.isEmpty(albumQueueListResult.podcasterName) ? "暂无" : albumQueueListResult.podcasterName);
        GlideManager.start().show(this, albumQueueListResult.coverUrl, 0, coverImage);
    }

    /**
     * 更新订阅状态 图标
     *
     * @param isSubscribe
     */
    private void updateSubscribeState(boolean isSubscribe) {
        // Besides restyling the button, this writes isRssed as 1 or 0 into the loaded album, the
        // field getAlbumDetailOk checks before resuming a subscribe after login.
        if (isSubscribe) {
            subscribeButton.setText("已订阅");
            subscribeButton.setBackgroundResource(R.drawable.ic_album_detail_subscribed);
            subscribeButton.setTextColor(ApplicationHolder.getInstance().application.getResources().getColor(R.color.color_999999));
        } else {
            subscribeButton.setText("订阅");
            subscribeButton.setBackgroundResource(R.drawable.albumdetail_subscribe_selector);
            subscribeButton.setTextColor(ApplicationHolder.getInstance().application.getResources().getColor(R.color.color_ffffff));
        }
        if (null != presenter) {
            if (null != presenter.albumQueue) {
                AlbumQueueListResult albumQueueListResult = presenter.albumQueue;
                if (null != albumQueueListResult) {
                    albumQueueListResult.isRssed = isSubscribe ? 1 : 0;
                }
            }
        }
    }

    @Override
    public void getAlbumDetailOk(AlbumQueueListResult albumQueueListResult) {
        // Used both for first loads and for page loads from refresh and load-more; it always
        // redraws from presenter state and then resumes any pending login action.
        shareImage.setVisibility(View.VISIBLE);
        closeSelctor();
        closeSwipeLoad();
        // fromPage is static, so the value is shared by every adapter and is overwritten by the
        // latest album shown.
        AudioListAdapter.fromPage = albumQueueListResult.collectionName;
        audioListAdapter.updateQueue(albumQueueListResult, presenter.currentPage, presenter.keyword);
        // Without a further page the footer is shown and load-more is switched off; otherwise this
        // activity listens again and load-more is re-enabled.
        if (!hasMore()) {
            audioListAdapter.setIsShowFooter(true);
            swipeToLoadLayout.setOnLoadMoreListener(null);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            audioListAdapter.setIsShowFooter(false);
            swipeToLoadLayout.setOnLoadMoreListener(this);
            swipeToLoadLayout.setLoadMoreEnabled(true);
        }
        updateUIInfo(albumQueueListResult);

        paddingView.setViewState(3);

        // Each branch clears loginAction before acting, so a resumed action runs once even if more
        // reloads follow.
        if (loginAction == SUBSCRIBE_LOGIN_ACTION) {
            loginAction = NO_LOGIN_ACTION;
            // The subscribe is sent only when the reloaded album is not yet subscribed (isRssed
            // 0).
            if (albumQueueListResult.isRssed == 0) {
                presenter.updateSubscribeState();
            }
        } else if (loginAction == GOTO_PAY_LOGIN_ACTION) {
            loginAction = NO_LOGIN_ACTION;
            //未支付
            if (presenter.albumQueue.hasPaid == AlbumQueueListResult.HAS_NOT_PAID) {
                if (payPending) {
                    payPending = false;
                    showPayDialog();
                } else {
                    goToPay();//弹出支付界面
                }
            }
        } else if (loginAction == GOTO_DOWNLOAD_LOGIN_ACTION) {
            loginAction = NO_LOGIN_ACTION;
            //已购买
            if (presenter.albumQueue.hadPay()) {
                jumpDownloadPage();
            } else {
                goToPay();
            }
        }
        // The offline toast comes after the content is shown, so an offline album still displays
        // its data.
        if (albumQueueListResult != null  && albumQueueListResult.isOffline()) {
            ToastUtils.showRes(R.string.str_albumdetail_offline);
        }
    }

    /**
     * 支付提示框
     */
    private void showPayDialog() {
        // The dialog cannot be dismissed with back or an outside tap; only the confirm button
        // leads on to payment, and cancel does nothing.
        CustomDialog.createBase(AlbumDetailActivity.this)
                .setContent(getString(R.string.payConfirmInfo))
                .setNegativeText(getString(R.string.cancelPay))
                .setPositiveText(getString(R.string.ensurePay))
                .shouldCancelOnBackKeyDown(false)
                .shouldCancelOnTouchOutside(false)
                .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        //支付
                        ServiceTransfer.getInstance().getCtj().addAct("album_detail_item_pay_click");
                        goToPay();
                    }

                    @Override
                    public void onNegativeClick() {
                        //取消
                    }
                }).show();

    }

    /**
     * 跳转专辑支付界面
     */
    private void goToPay() {
        // Sends the loaded album's cover, id, pay token and prices; the title is taken from the
        // header view and turned into a String by the empty-string concatenation.
        ARouter.getInstance().build("/payment/page")
                .withString("iconUrl", presenter.albumQueue.coverUrl)
                .withString("albumTitle", "" + titleText.getText())
                .withString("albumId", presenter.albumQueue.colId)
                .withString("payToken", presenter.albumQueue.token)
                .withString("salePrice", presenter.albumQueue.mSalePrice)
                .withString("originalPrice", presenter.albumQueue.mOriginalPrice)
                .navigation(this);
    }

    @Override
    public void getAlbumDetailFail(Exception ex) {
        // Hides sharing and shows the empty state with this activity as listener, so its retry
        // button calls onDisableNetViewClicked.
        shareImage.setVisibility(View.GONE);
        paddingView.setPaddingViewListener(this)
                .setEmptyTitle(getString(R.string.empty))
                .setEmptyBackResource(R.drawable.play_history)
                .setViewState(4);
    }

    /**
     * A further page exists when the page after the bottom item's page is within totalPageNum; for
     * example, bottom page 3 of 5 gives true, page 5 of 5 gives false, and an empty list gives
     * false.
     */
    private boolean hasMore() {
        AudioEntity audioEntity = audioListAdapter.getBottomItem();
        if (audioEntity != null) {
            return (audioEntity.pageIndex + 1) <= presenter.totalPageNum;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // Loads the page just before the top item's page; for example, top page 3 loads page 2,
        // while top page 1 or an empty list only shows the first-page toast.
        AudioEntity audioEntity = audioListAdapter.getTopItem();
        if (null != audioEntity && (audioEntity.pageIndex - 1) >= 1) {
            presenter.refreshPrePage(audioEntity.pageIndex - 1, new SuccessCallback() {
                @Override
                public void onSuccess() {
                    // isActive guards the callback, so a page load that finishes while the page is
                    // no longer active does not touch the views.
                    if (isActive) {
                        int index = layoutManager.findFirstVisibleItemPosition();
                        getAlbumDetailOk(presenter.albumQueue);
                        // For example, first visible position 5 before the refresh scrolls to
                        // position 25, placed 10 dp below the top by smothScrollToPosition.
                        smothScrollToPosition(index + 20);
                        selectText.setText(presenter.formatPageSelect());
                    }
                }
            });
        } else {
            ToastUtils.showText(ApplicationHolder.getInstance().application.getString(R.string.str_album_list_first_page));
            closeSwipeLoad();
        }
    }

    @Override
    public void onLoadMore() {
        // Checked again here because the scroll listener can start load-more even when no further
        // page exists.
        if (!hasMore()) {
            ToastUtils.showText(ApplicationHolder.getInstance().application.getString(R.string.str_album_list_no_more));
            closeSwipeLoad();
            return;
        }
        AudioEntity audioEntity = audioListAdapter.getBottomItem();
        // The next page is the bottom item's page plus one, for example page 4 after page 3.
        presenter.loadNextPage(audioEntity.pageIndex + 1, new SuccessCallback() {
            @Override
            public void onSuccess() {
                if (isActive) {
                    getAlbumDetailOk(presenter.albumQueue);
                    selectText.setText(presenter.formatPageSelect());
                }
            }
        });
    }

    private void smothScrollToPosition(int index) {
        //这里的move：将指定的child置顶展示，但是recycleview可能不在顶部，有可能遮挡到
        layoutManager.scrollToPositionWithOffset(index, DeviceUtil.dipToPx(10.0F));
    }

    /**
     * Stops both the refresh and the load-more indicators, whichever one is running.
     */
    private void closeSwipeLoad() {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void updateSubscribeStateOk(boolean isSubscribe, boolean isOptionMode) {
        // Skipped when isActive is false. Calls from onEvent pass isOptionMode false, so
        // subscription changes made elsewhere update count and button without a toast.
        if (isActive) {
            //唤醒事件
            BusinessInterfaces.getInstance().getUserCenter().onAction(1, isSubscribe ? 1 : -1);
            //更新订阅人数
            subscribeCountText.setText(presenter.refreshRssNum(isSubscribe));
            //更新订阅状态图标
            updateSubscribeState(isSubscribe);
            if (isOptionMode) {
                ToastUtils.showRes(isSubscribe ? R.string.str_albumdetail_subscribe_ok : R.string.str_albumdetail_cancel_subscribe_ok);
            }

        }
    }

    @Override
    public void updateSubscribeStateFail(Exception ex) {
        // The exception's message is shown as the toast text.
        ToastUtils.showText(ex.getMessage());
    }

    @Override
    public void onPaySuccess() {
        // Updates the button and list and then reports four user-center actions with value 1.
        showPaySuccessView();
        BusinessInterfaces.getInstance().getUserCenter().onAction(4, 1);
        BusinessInterfaces.getInstance().getUserCenter().onAction(5, 1);
        BusinessInterfaces.getInstance().getUserCenter().onAction(6, 1);
        BusinessInterfaces.getInstance().getUserCenter().onAction(7, 1);

    }


    /**
     * 支付成功后 展示的view结构 刷新
     */
    public void showPaySuccessView() {
        //更新视图,"购买成功，可到我的购买中查看"
        ToastUtils.showText("购买成功，可到我的购买中查看");

        subscribeButton.setText("已购买");
        subscribeButton.setBackgroundResource(R.drawable.ic_album_detail_subscribed);
        subscribeButton.setTextColor(ApplicationHolder.getInstance().application.getResources().getColor(R.color.color_999999));

        // Redraws every row so the list reflects the purchase.
        audioListAdapter.notifyDataSetChanged();
    }

    /**
     * 支付失败
     */
    public void onPayFailed() {
        ToastUtils.showText("支付失败，请重试");
    }


    @Override
    public void onDisableNetViewClicked(View netMissView) {
        // Retries the very first request with the routed audioId and pn, after putting the padding
        // view back into state 2.
        paddingView.setViewState(2);
        presenter.loadAudioList(audioId, pn, presenter.sortBy);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed only after a connection was made; unbinding happens whenever a
        // bind succeeded. Unregistration must match the types registered in initViews.
        if (playbackController != null) {
            playbackController.removeListener(presenter.playerListener);
            playbackController = null;
        }
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        // Released after the player listener is removed and the service is unbound.
        presenter.onRelease();

        EventDispatcher.getInstance().unregistEvent(6, this);
        EventDispatcher.getInstance().unregistEvent(7, this);
        EventDispatcher.getInstance().unregistEvent(8, this);
        EventDispatcher.getInstance().unregistEvent(1, this);
        EventDispatcher.getInstance().unregistEvent(10, this);
    }

    @Override
    public void onNewStyleBtnClicked(View newStyleBtn) {

    }

    @Override
    public void onLoginSuccess() {
        // Reloads with the routed parameters; the resulting getAlbumDetailOk call carries out any
        // pending loginAction.
        presenter.loadAudioList(audioId, pn, presenter.sortBy);
    }

    @Override
    public void onLoginFailure() {
        // Clearing the pending action keeps a later, unrelated reload from triggering a pay,
        // subscribe or download flow.
        loginAction = NO_LOGIN_ACTION;
    }

    /**
     * Binds only while no controller is attached; serviceBound records a successful bindService so
     * that onDestroy unbinds only then.
     */
    protected void checkServiceAlive() {
        if (playbackController == null) {
            boolean bindResult = bindService(new Intent(this, PlaybackService.class), serviceConnection, Context.BIND_AUTO_CREATE);
            if (bindResult) {
                serviceBound = true;
            }
            Logger2.print("bindservice:" + bindResult);
        }
    }


    @Override
    public void onEvent(Event event) {
        // Any exception in the handling, such as a failed parse or null data, is caught and
        // printed, so a bad event never escapes the dispatcher.
        try {
            // Types 6, 7 and 1 need an Integer payload that differs from this activity's hashCode;
            // events carrying this page's own hash are ignored.
            if (event.getType() == 6 && event.getData() != null && !StringUtils.isAnyEmpty(event.getData().toString()) && (event.getData() instanceof Integer) && Integer.parseInt(event.getData().toString()) != this.hashCode()) {
                updateSubscribeStateOk(true, false);
            } else if (event.getType() == 7 && event.getData() != null && !StringUtils.isAnyEmpty(event.getData().toString()) && (event.getData() instanceof Integer) && Integer.parseInt(event.getData().toString()) != this.hashCode()) {
                updateSubscribeStateOk(false, false);
            } else if (event.getType() == 8 && event.getData() != null) {
                // Any non-null payload makes the presenter refresh its purchase data.
                presenter.updatePaySuccessData();
            } else if (event.getType() == 1 && !StringUtils.isAnyEmpty(event.getData().toString()) && (event.getData() instanceof Integer) && Integer.parseInt(event.getData().toString()) != this.hashCode()) {
                onLoginSuccess();
            } else if (event.getType() == 9) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        onPayFailed();

                    }
                });
            } else if (event.getType() == 10) {
                // Type 10 carries one of three payloads: a per-audio status change for one row, a
                // request for this album, or a chunk that always refreshes the list.
                Object object = event.getData();
                if (object instanceof DownloadAudioEvent) {
                    final DownloadAudioEvent downloadAudioEvent = (DownloadAudioEvent) object;
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            audioListAdapter.singleChangeDownloadStatus(downloadAudioEvent.audioId, downloadAudioEvent.status);

                        }
                    });
                } else if (object instanceof DownloadRequest) {
                    DownloadRequest downloadRequest = (DownloadRequest) object;
                    // A request triggers a refresh only when its url equals this album's id.
                    if (albumId.equals(downloadRequest.url)) {
                        presenter.updateDownloadAudio();
                    }
                } else if (object instanceof DownloadChunk) {

                    presenter.updateDownloadAudio();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isSlide() {
        return true;
    }

    /**
     * Passed to the presenter's page loads; onSuccess runs after the presenter has updated
     * albumQueue, and onRefresh and onLoadMore then redraw from it.
     */
    public interface SuccessCallback {
        void onSuccess();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //供分享回调使用
        Tencent.onActivityResultData(requestCode, resultCode, intent, null);
    }

}
