/*
 * Runs the album detail screen. It builds a two-page pager (detail page at index 0, chapter list
 * at index 1) under a collapsing header, fills the header, price labels and purchase footer from
 * each BookDetail passed to refresh, and sends subscribe, buy, share, download and play taps to
 * the presenter, payment, login or router targets. An action that needs an account stores a code
 * in pendingAction and opens the login page; refresh checks that code each time it receives detail
 * and finishes the action. The activity binds to the playback service so player events refresh the
 * child fragments and drive the play-button animation, and it listens on EventDispatcher for
 * payment, subscription and share results. Every method first calls MagiRain.interceptMethod and
 * runs its own body only when that call returns false.
 */
package calranex.business.album.detail.presentation.view.activity;

import calranex.business.album.R;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.presentation.presenter.BookActivityPresenter;
import calranex.business.album.detail.presentation.view.Injection;
import calranex.business.album.detail.presentation.view.adapter.BookViewPageAdapter;
import calranex.business.album.detail.presentation.view.contract.SubscribeView;
import calranex.business.album.detail.presentation.view.fragment.BookAudioFragment;
import calranex.business.album.detail.presentation.view.fragment.BookDetailFragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.IBinder;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import service.interfaces.IPassport;
import service.interfaces.ServiceTransfer;
import service.media.model.AudioTile;
import service.media.protocol.MediaPlayer;
import service.media.protocol.OnPlayerEventListener;
import service.media.protocol.PlayerListenerAdapter;
import service.media.service.PlaybackService;
import service.passport.utils.PassportManager;
import service.share.ShareUtil;
import service.share.model.ShareInfo;

import business.interfaces.BusinessInterfaces;

import uniform.custom.activity.BaseFragmentActivity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.BlurUtil;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.NavBarUtils;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.PreferenceStore;
import uniform.custom.utils.PriceFormatter;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ThrottleUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CalraNexIndicator;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.CustomDialog;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * 专辑详情页
 */
@Route(path = "/album/page")
public class BookDetailActivity extends BaseFragmentActivity implements SubscribeView, IPassport.LoginListener, CommonPaddingView.PaddingViewListener, EventHandler {
    /**
     * Passed as the key to every ThrottleUtils.isThrottled call in this class, and as the last
     * argument of each showChapterPay call.
     */
    private static final String TAG = BookDetailActivity.class.getSimpleName();

    /**
     * Filled from the "albumId" extra rather than a field-named extra. This is the id that the
     * presenter, router, payment and fragment calls in this class all use.
     */
    @Autowired(name = "albumId")
    public String collectionId;

    @Autowired
    public String audioId;

    /**
     * Page value from the "pn" int extra, handed to BookAudioFragment at creation and on reload.
     * It keeps its old value when an intent lacks the extra.
     */
    @Autowired
    public int pn;

    /**
     * Codes set in this class: 1 subscribe, 2 buy, 3 download after a purchase, 4 download after
     * login for a whole-book album, 5 share, 6 unsubscribe, 7 refresh after login, 8 download for
     * a per-chapter album. -1 means nothing is pending. Every site except buyOnDownload sets the
     * code and then opens the login page.
     */
    private int pendingAction = -1; // 登录成功后继续执行的操作
    private BookActivityPresenter presenter;
    private ViewPager viewPager;
    private BookViewPageAdapter pagerAdapter;
    private List<Fragment> fragments;
    private BookDetailFragment detailFragment;
    private BookAudioFragment audioFragment;
    /**
     * Null before the first refresh and again after loadError. Most handlers test it for null
     * before they read it.
     */
    private BookDetail bookDetail;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private RelativeLayout titleContainer;
    private TextView titleNameText;
    private ImageView backButton;
    private ImageView playButton;
    private ImageView coverImage;

    private LinearLayout headerContainer;
    private TextView headerNameText;
    private TextView headerSource;
    private TextView headerPlayCount;
    private TextView headerSeries;

    private TextView headerSalePrice;
    private TextView headerRealPrice;
    private TextView headerSubscribeCount;
    private LinearLayout footerHadBuy;
    private TextView freeListenButton;
    private TextView subscribeButton;
    private TextView shareButton;
    private TextView downloadButton;
    private RelativeLayout buyLayout;
    private TextView buySaleText;
    private AnimationDrawable playAnimation;
    private CalraNexIndicator indicator;
    /**
     * Holds the cover scaled to the cover view's width. It is shown in coverImage and recycled in
     * onDestroy.
     */
    private Bitmap shareBitmap;
    /**
     * Holds an eighth-size, blurred copy of the cover that is drawn behind the header. It is
     * recycled in onDestroy.
     */
    private Bitmap blurredBitmap;
    /**
     * The chapter chosen for the next chapter purchase. The buy button sets it to "", and
     * buyOnClickLock sets it to the tapped id. Refresh passes it to the audio fragment when
     * pendingAction 2 resumes.
     */
    private String chapterId;
    /**
     * The chapter order as text. The buy button takes it from the audio fragment, and
     * buyOnClickLock converts the int it receives.
     */
    private String chapterOrder;
    private CoordinatorLayout contentLayout;

    /**
     * Empty until the first refresh picks bookCoverUrl, falling back to coverUrl. It is sent as
     * the icon on every payment-page navigation.
     */
    private String coverUrl = "";
    private CommonPaddingView paddingView;
    /**
     * Cleared at the end of the first refresh, so the cover load, background and initial tab
     * choice run only once per activity instance.
     */
    private boolean firstRefresh = true;
    /**
     * Set by refresh for price type 2 and by the share-campaign branch; price types 0 to 3 are the
     * only ones that touch it. Refresh then uses it to show or hide footerHadBuy and to set the
     * fragments' bottom padding.
     */
    private boolean needsPurchase = false;
    /**
     * Flips only when the collapse ratio crosses 0.5 in the offset listener, so the icon, title
     * colour and status-bar text change once per crossing and not on every offset callback.
     */
    boolean lightStyle = true; // 标题栏是否为浅色样式
    /**
     * The last ratio applied to appBarChild's height. The sentinel -0.0009 means no ratio has been
     * applied yet, and the listener's boundary test compares against it by value.
     */
    float lastOffsetRatio = -0.0009f;
    /**
     * Stays true until the header first collapses past half. While it is true, the listener's
     * expand branch returns before the style reset and the height update.
     */
    boolean initialStyle = true;
    /**
     * Holds 58 dp in pixels, set in initViews. It is appBarChild's height at ratio 0.
     */
    int collapsedHeightPx;
    /**
     * Holds 20 dp in pixels. At ratio 1 the child height drops to collapsedHeightPx minus this,
     * about 38 dp.
     */
    int shrinkOffsetPx;
    LinearLayout appBarChild; // appbar 的第二个子view，随折叠进度改变高度
    LinearLayout.LayoutParams appBarChildParams;
    /**
     * Preference key whose value is a JSON object with the LOCAL_* fields below. Only the play
     * button reads it in this class.
     */
    public static final String KEY_SP_LAST_COL_DATA = "key_sp_last_col_data";

    /**
     * 最近播放数据中的字段key
     */
    public static final String LOCAL_KEY_AUDIO_ID = "audioId";
    /**
     * The album id field inside that stored JSON.
     */
    public static final String LOCAL_KEY_COL = "colId";
    public static final String LOCAL_KEY_FROM = "from";
    public static final String LOCAL_KEY_SORT_BY = "sortby";
    public static final String LOCAL_KEY_USER_ID = "user_id";
    public static final String LOCAL_PLAY_MODEL = "playModel";


    /**
     * 服务连接
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (MagiRain.interceptMethod(this, new Object[]{name, binder}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$16", "onServiceConnected", "V", "Landroid/content/ComponentName;Landroid/os/IBinder;")) {
                MagiRain.doElseIfBody();
            } else {

                // Starting the service in addition to binding it keeps the service running after
                // this activity unbinds in onDestroy, because a started service is not destroyed
                // when its last client unbinds.
                ApplicationHolder.getInstance().application.startService(new Intent(ApplicationHolder.getInstance()
                        .application, PlaybackService.class));
                playbackService = ((PlaybackService.ServiceBinder) binder).getService();
                // presenter is null only after onDestroy has released it, so a connection that
                // arrives late does not attach a listener that nothing will remove.
                if (presenter != null) {
                    playbackService.addListener(playerListener);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (MagiRain.interceptMethod(this, new Object[]{name}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$16", "onServiceDisconnected", "V", "Landroid/content/ComponentName;")) {
                MagiRain.doElseIfBody();
            } else {

                // Only logs. playbackService keeps its old reference, so checkServiceAlive will
                // not bind again after a disconnect.
                Log.e(TAG, "onServiceDisconnected");
            }
        }
    };

    /**
     * Stays null until the binding connects. checkServiceAlive binds only while it is null, and
     * onDestroy tests it before removing the listener.
     */
    private MediaPlayer playbackService;
    /**
     * Records what bindService returned, so onDestroy calls unbindService only for a binding that
     * succeeded.
     */
    private boolean serviceBound = false;
    /**
     * Created in initEvent. That runs right after the bind call and before the connection
     * callback, which the platform delivers later on the main thread, so the field is set by the
     * time onServiceConnected uses it.
     */
    private OnPlayerEventListener playerListener;

    @Override
    protected Object getLayout() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "getLayout", "Ljava/lang/Object;", "")) {
            return (Object) MagiRain.doReturnElseIfBody();
        }
        // The layout resource id, returned boxed as an Object for the base class.
        return R.layout.activity_book_detail;
    }

    @Override
    protected void initViews(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "initViews", "V", "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
        } else {

            super.initViews(intent);
            // On API 21 and above the content is laid out under a transparent status bar. On API
            // 19 and 20 only the translucent-status flag is added to the window attributes object.
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= 19) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            // Dark status-bar text at start. The first refresh switches it to light text over the
            // cover, and the offset listener switches it back past half collapse.
            NavBarUtils.setStatusBarDarkText(this, true);
            // Injection must come before the presenter and fragments are created, because they
            // read collectionId, audioId and pn.
            ARouter.getInstance().inject(this);
            presenter = new BookActivityPresenter(Injection.provideUseCaseHandler(), this, Injection.provideUpdateSubscribeState(), Injection.provideCheckShareBookState());

            viewPager = (ViewPager) findViewById(R.id.vp_page_container);
            contentLayout = (CoordinatorLayout) findViewById(R.id.main_content);
            appBarLayout = (AppBarLayout) findViewById(R.id.abl_book_detail);
            collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.ctl_toolbar_container);
            toolbar = (Toolbar) findViewById(R.id.tb_title_bar);
            indicator = (CalraNexIndicator) findViewById(R.id.ai_indicator);
            backButton = (ImageView) findViewById(R.id.iv_book_back);
            titleNameText = (TextView) findViewById(R.id.tv_book_title_name);
            playButton = (ImageView) findViewById(R.id.iv_book_play);
            coverImage = (ImageView) findViewById(R.id.iv_book_cover);
            headerNameText = (TextView) findViewById(R.id.tv_book_header_name);
            headerContainer = (LinearLayout) findViewById(R.id.ll_header_container);
            headerSource = (TextView) findViewById(R.id.tv_book_header_source);
            headerPlayCount = (TextView) findViewById(R.id.tv_book_header_play_count);
            headerSubscribeCount = (TextView) findViewById(R.id.tv_book_header_subscribe_count);
            headerSalePrice = (TextView) findViewById(R.id.tv_book_header_sale_price);
            headerRealPrice = (TextView) findViewById(R.id.tv_book_header_real_price);
            // Strikes through the original price. refresh fills this label only for whole-book
            // albums.
            headerRealPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            headerSeries = (TextView) findViewById(R.id.tv_book_header_series);
            subscribeButton = (TextView) findViewById(R.id.tv_book_detail_subscribe);
            shareButton = (TextView) findViewById(R.id.tv_book_share);
            downloadButton = (TextView) findViewById(R.id.tv_book_download);
            footerHadBuy = (LinearLayout) findViewById(R.id.ll_book_detail_footer_had_buy);
            freeListenButton = (TextView) findViewById(R.id.tv_free_listen);
            buyLayout = (RelativeLayout) findViewById(R.id.rl_buy);
            buySaleText = (TextView) findViewById(R.id.tv_buy_sale);

            paddingView = (CommonPaddingView) findViewById(R.id.swipe_target);
            // The collapsed title starts fully transparent. The offset listener sets its alpha to
            // the collapse ratio.
            titleNameText.setAlpha(0);
            List<String> names = new ArrayList<>();
            names.add("详情");
            names.add("目录");
            indicator.setData(names);
            // The play animation starts here only if the global player is already playing. After
            // that, playerListener starts and stops it.
            playAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_book_play);
            playButton.setBackground(playAnimation);
            if (BusinessInterfaces.getInstance().getPlayer().isPlaying())
                playAnimation.start();

            fragments = new ArrayList<>();
            detailFragment = BookDetailFragment.getInstance(collectionId);
            audioFragment = BookAudioFragment.getInstance(collectionId, audioId, pn);
            // Order matters: index 0 is the detail fragment and index 1 the chapter list. This
            // matches the indicator names and every position test in this class (0 for detail,
            // anything else for the list).
            fragments.add(detailFragment);
            fragments.add(audioFragment);
            pagerAdapter = new BookViewPageAdapter(fragments, getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(1, false); // 默认展示列表tab
            // Set by hand because the page-change listener that keeps the indicator in sync is
            // only added later, in initEvent.
            indicator.setSelectPosition(1);
            paddingView.setPaddingViewListener(this);

            // Converts dp to pixels. At density 3.0 this gives 174 px here and 60 px on the next
            // line.
            collapsedHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, getResources().getDisplayMetrics());
            shrinkOffsetPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            // Assumes the app bar's second child is a LinearLayout with LinearLayout params;
            // another view type makes these casts throw.
            appBarChild = (LinearLayout) appBarLayout.getChildAt(1);
            appBarChildParams = (LinearLayout.LayoutParams) appBarChild.getLayoutParams();
            titleContainer = (RelativeLayout) findViewById(R.id.rl_title_content);
            // Both header rows are padded by the status-bar height so they start below the
            // transparent bar. The swipe target's top margin is that height plus 44 dp: for
            // example, 72 + 132 = 204 px at density 3.0.
            int statusHeight = NavBarUtils.getStatusBarHeight(this);
            titleContainer.setPadding(0, statusHeight, 0, 0);
            headerContainer.setPadding(0, statusHeight, 0, 0);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) paddingView.getLayoutParams();
            lp.topMargin = statusHeight + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
            paddingView.setLayoutParams(lp);

            // When dark status-bar text is supported, the scrim stays transparent; otherwise a
            // black scrim with alpha 0x1a is used.
            if (NavBarUtils.isStatusBarDarkTextSupported(this)) {
                collapsingToolbar.setStatusBarScrimColor(Color.TRANSPARENT);
            } else {
                collapsingToolbar.setStatusBarScrimColor(Color.parseColor("#1a000000"));
            }
            backButton.setImageResource(R.drawable.icon_book_back_dark);
            // Binding comes before initEvent, but the connection callback runs later on the main
            // thread, after playerListener exists.
            checkServiceAlive();
            initEvent();
        }
    }


    /**
     * 初始化事件监听
     */
    private void initEvent() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "initEvent", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            // Event types 8, 6, 7 and 14 stay registered for the activity's lifetime and are
            // removed in onDestroy. Type 12 is registered only while resumed.
            EventDispatcher.getInstance().registEvent(8, this);
            EventDispatcher.getInstance().registEvent(6, this);
            EventDispatcher.getInstance().registEvent(7, this);
            EventDispatcher.getInstance().registEvent(14, this);

            addOnAppLayoutOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                    if (MagiRain.interceptMethod(this, new Object[]{appBarLayout, i}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$1", "onOffsetChanged", "V", "Landroid/support/design/widget/AppBarLayout;I")) {
                        MagiRain.doElseIfBody();
                    } else {

                        int scrollHeight = getScrollHeight();
                        // Example: scroll height 696 and offset -348 give ratio 0.5, which sets
                        // the title alpha to 0.5 and does not yet pass the style threshold.
                        float offsetRatio = ((float) Math.abs(i)) / scrollHeight;
                        titleNameText.setAlpha(offsetRatio);
                        // Past half collapse the dark back icon, dark title and dark status text
                        // are applied once, and initialStyle is cleared so the light style can
                        // come back later.
                        if (offsetRatio > 0.5f) {
                            if (lightStyle) {
                                backButton.setImageResource(R.drawable.icon_book_back_dark);
                                titleNameText.setTextColor(Color.parseColor("#292929"));
                                NavBarUtils.setStatusBarDarkText(BookDetailActivity.this, true);
                                lightStyle = false;
                                if (initialStyle) initialStyle = false;
                            }
                        } else {
                            if (!lightStyle) {
                                // This return leaves onOffsetChanged completely, so the height
                                // update below is also skipped for this callback.
                                if (initialStyle) return;
                                backButton.setImageResource(R.drawable.icon_book_back_light);
                                titleNameText.setTextColor(Color.WHITE);
                                NavBarUtils.setStatusBarDarkText(BookDetailActivity.this, false);
                                lightStyle = true;
                            }
                        }

                        // With the sentinel still stored, a first callback at ratio 0 gives a
                        // difference of 0.0009, which is not above 0.001, and the boundary clause
                        // fails because lastOffsetRatio still equals the sentinel, so nothing
                        // changes. A first callback at ratio 0.3 passes the size test.
                        if ((Math.abs(offsetRatio - lastOffsetRatio) > 0.001) || (offsetRatio == 0.f || offsetRatio == 1f) && offsetRatio != lastOffsetRatio && lastOffsetRatio != -0.0009f)  // 比例变化足够大或到达边界时才更新高度
                        {
                            // Example at density 3.0: 174 - 60 × 0.3 = 156 px. The int cast drops
                            // the fraction.
                            appBarChildParams.height = (int) (collapsedHeightPx - shrinkOffsetPx * offsetRatio);
                            appBarChild.setLayoutParams(appBarChildParams);
                            lastOffsetRatio = offsetRatio;
                        }
                    }
                }
            });

            indicator.setOnSelectedListener(new CalraNexIndicator.OnSelectedListener() {
                @Override
                public void onSelected(int position) {
                    if (MagiRain.interceptMethod(this, new Object[]{position}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$2", "onSelect", "V", "I")) {
                        MagiRain.doElseIfBody();
                    } else {

                        // The analytics branch treats position 0 as the detail tab and any other
                        // position as the list tab.
                        viewPager.setCurrentItem(position, true);

                        if (position == 0) {
                            ServiceTransfer.getInstance().getCtj().addAct("book_tab_detail_click");
                        } else {
                            ServiceTransfer.getInstance().getCtj().addAct("book_tab_audio_click");
                        }
                    }
                }
            });

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    if (MagiRain.interceptMethod(this, new Object[]{i, v, i1}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$3", "onPageScrolled", "V", "IFI")) {
                        MagiRain.doElseIfBody();
                    } else {

                        // Moves the indicator with the drag fraction, so it tracks the finger
                        // between tabs.
                        indicator.setIndicatorPosition(i, v);
                    }
                }

                @Override
                public void onPageSelected(int i) {
                    if (MagiRain.interceptMethod(this, new Object[]{i}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$3", "onPageSelected", "V", "I")) {
                        MagiRain.doElseIfBody();
                    } else {

                        indicator.setSelectPosition(i);

                        if (i == 0) {
                            ServiceTransfer.getInstance().getCtj().addAct("book_tab_detail_show");
                        } else {
                            ServiceTransfer.getInstance().getCtj().addAct("book_tab_audio_show");
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    // Has no body beyond the interception check.
                    if (MagiRain.interceptMethod(this, new Object[]{i}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$3", "onPageScrollStateChanged", "V", "I")) {
                        MagiRain.doElseIfBody();
                    }
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MagiRain.interceptMethod(this, new Object[]{v}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$4", "onClick", "V", "Landroid/view/View;")) {
                        MagiRain.doElseIfBody();
                    } else {

                        onBackPressed();
                    }
                }
            });

            freeListenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MagiRain.interceptMethod(this, new Object[]{v}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$5", "onClick", "V", "Landroid/view/View;")) {
                        MagiRain.doElseIfBody();
                    } else {

                        // The button's current text decides its role. refresh sets the share
                        // string when a share campaign applies; with any other text the tap opens
                        // the player in "normal" mode with sourceType 3 for this album.
                        if (getString(R.string.str_albumdetail_toShare).equals(freeListenButton.getText())) {
                            ServiceTransfer.getInstance().getCtj().addAct("album_detail_shareActivity_click");
                            if (PassportManager.getInstance().isLogin()) {
                                startShare();
                            } else {
                                // Code 5 makes refresh recheck eligibility and paid state after
                                // login before sharing.
                                pendingAction = 5;
                                PassportManager.getInstance().gotoLoginPage(BookDetailActivity.this);
                            }
                        } else {
                            ServiceTransfer.getInstance().getCtj().addAct("book_try_listen_click");
                            //免费试听
                            ARouter.getInstance().build("/player/page").withString("mode", "normal").withInt("sourceType", 3).withString("albumId", bookDetail.getCollectionId()).navigation(BookDetailActivity.this);
                        }
                    }
                }
            });

            buyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MagiRain.interceptMethod(this, new Object[]{v}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$6", "onClick", "V", "Landroid/view/View;")) {
                        MagiRain.doElseIfBody();
                    } else {

                        // Taps within 500 ms of the previous throttled tap are dropped.
                        if (ThrottleUtils.isThrottled(500, TAG)) {
                            return;
                        }
                        ServiceTransfer.getInstance().getCtj().addAct("book_buy_click");
                        if (bookDetail == null) {
                            ToastUtils.showText("服务器异常");
                            return;
                        }
                        if (PassportManager.getInstance().isLogin()) {
                            // Price types 1 and 3 open the chapter payment sheet with no chapter
                            // id and the list's current order. Price type 2 opens the whole-book
                            // payment page. Any other type does nothing here.
                            if (bookDetail.getPriceType() == 1 || bookDetail.getPriceType() == 3) {
                                // 从购买按钮进入，不指定章节
                                chapterId = "";
                                if (fragmentIsReady(audioFragment)) {
                                    // If the audio fragment is not added, chapterOrder keeps its
                                    // previous value; if it was never set, "" + null passes the
                                    // text "null".
                                    chapterOrder = audioFragment.getOrder();
                                }
                                ServiceTransfer.getInstance().getCtj().addAct("payment_chapter_dialog_bookDetail_view", new Object[]{"item_id", bookDetail.getCollectionId()});
                                BusinessInterfaces.getInstance().getPayment().showChapterPay(BookDetailActivity.this, collectionId, chapterId, "" + chapterOrder, TAG);
                            } else if (bookDetail.getPriceType() == 2) {
                                goToPay(coverUrl, bookDetail.getCollectionName(), bookDetail.getCollectionId(), bookDetail.getToken(), bookDetail.getCost(), bookDetail.getOriginalPrice());
                            }
                        } else {
                            // After login, refresh refreshes the chapter list for types 1 and 3,
                            // or opens payment for an unpaid type 2 album.
                            pendingAction = 2;
                            PassportManager.getInstance().gotoLoginPage(BookDetailActivity.this);
                        }
                    }
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MagiRain.interceptMethod(this, new Object[]{v}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$7", "onClick", "V", "Landroid/view/View;")) {
                        MagiRain.doElseIfBody();
                    } else {

                        startShare();
                    }
                }
            });

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MagiRain.interceptMethod(this, new Object[]{v}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$8", "onClick", "V", "Landroid/view/View;")) {
                        MagiRain.doElseIfBody();
                    } else {

                        if (ThrottleUtils.isThrottled(500, TAG)) {
                            return;
                        }

                        ServiceTransfer.getInstance().getCtj().addAct("main_tab_play_click");

                        // With no stored last-play data, the hybrid page opens.
                        String lastPlayeData = PreferenceStore.getInstance().getString(KEY_SP_LAST_COL_DATA, "");
                        if (!TextUtils.isEmpty(lastPlayeData)) {
                            JSONObject jsonObject = JSON.parseObject(lastPlayeData);
                            String playModel = jsonObject.getString(LOCAL_PLAY_MODEL);
                            String colId = jsonObject.getString(LOCAL_KEY_COL);
                            String audioId = jsonObject.getString(LOCAL_KEY_AUDIO_ID);
                            String userId = jsonObject.getString(LOCAL_KEY_USER_ID);
                            // getIntValue gives 0 for a missing key, so missing sort or source
                            // values become 0.
                            int sortBy2 = jsonObject.getIntValue(LOCAL_KEY_SORT_BY);
                            int source = jsonObject.getIntValue(LOCAL_KEY_FROM);
                            // A stored user that differs from the current uid, including a missing
                            // user_id, opens the hybrid page. A match opens the player with the
                            // stored mode, sort, album and audio ids (null ids become ""), and
                            // sourceType 7 only when the stored source is 7, otherwise 0.
                            if (!PassportManager.getInstance().getUid().equals(userId)) { // 听单
                                ARouter.getInstance().build("/webview/hybrid").withString("title", "听单详情").withString("url", "https://books.example/calranex/theme/detail?themeId=f91dc281e53a580216fcfe05&themeColor=8").withBoolean("needquick", false).navigation(BookDetailActivity.this);
                            } else {
                                ARouter.getInstance().build("/player/page").withString("mode", playModel).withInt("sort", sortBy2).withString("albumId", TextUtils.isEmpty(colId) ? "" : colId).withString(LOCAL_KEY_AUDIO_ID, TextUtils.isEmpty(audioId) ? "" : audioId).withInt("sourceType", source == 7 ? source : 0).navigation(BookDetailActivity.this);
                            }
                        } else {
                            // 听单
                            ARouter.getInstance().build("/webview/hybrid").withString("title", "听单详情").withString("url", "https://books.example/calranex/theme/detail?themeId=f91dc281e53a580216fcfe05&themeColor=8").withBoolean("needquick", false).navigation(BookDetailActivity.this);
                        }
                    }
                }
            });

            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MagiRain.interceptMethod(this, new Object[]{v}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$9", "onClick", "V", "Landroid/view/View;")) {
                        MagiRain.doElseIfBody();
                    } else {

                        if (ThrottleUtils.isThrottled(500, TAG)) {
                            return;
                        }
                        // The button stays unclickable until one of the four subscribe result
                        // callbacks turns it back on.
                        subscribeButton.setClickable(false);
                        // The selected state mirrors the subscription. refresh, subSuccess and
                        // unSubSuccess set it, so the tap toggles based on the last known state.
                        if (subscribeButton.isSelected()) {
                            // 取消订阅
                            if (bookDetail != null) {
                                ServiceTransfer.getInstance().getCtj().addAct("album_detail_cancel_subscribe_click", new Object[]{"item_id", collectionId, "item_area_offset", bookDetail.getCollectionName()});
                            }
                            if (PassportManager.getInstance().isLogin()) {
                                presenter.unSubscribe(collectionId);
                            } else {
                                // Code 6 makes refresh call unSubscribe after login only if the
                                // reloaded detail still shows a subscription.
                                pendingAction = 6;
                                PassportManager.getInstance().gotoLoginPage(BookDetailActivity.this);
                            }
                        } else {
                            // 订阅
                            ServiceTransfer.getInstance().getCtj().addAct("book_add_tree");
                            if (bookDetail != null) {
                                ServiceTransfer.getInstance().getCtj().addAct("album_detail_subscribe_click", new Object[]{"item_id", collectionId, "item_area_offset", bookDetail.getCollectionName()});
                            }
                            if (PassportManager.getInstance().isLogin()) {
                                presenter.subscribe(collectionId);
                            } else {
                                // Code 1 makes refresh call subscribe after login only if the
                                // reloaded detail is not already subscribed.
                                pendingAction = 1;
                                PassportManager.getInstance().gotoLoginPage(BookDetailActivity.this);
                            }
                        }
                    }
                }
            });

            // Every player callback refreshes the added fragments and syncs the play animation.
            // start also bumps play counts, while trackChange, paused, error, stopped and
            // completion all stop the animation.
            playerListener = new PlayerListenerAdapter() {
                @Override
                public void trackChange(AudioTile tile) {
                    if (MagiRain.interceptMethod(this, new Object[]{tile}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$10", "onTrackChange", "V", "Lservice/media/model/AudioTile;")) {
                        MagiRain.doElseIfBody();
                    } else {

                        super.trackChange(tile);
                        refreshData();//音频切换刷新
                        stopAnim();
                    }
                }

                @Override
                public void start(AudioTile info) {
                    if (MagiRain.interceptMethod(this, new Object[]{info}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$10", "onStart", "V", "Lservice/media/model/AudioTile;")) {
                        MagiRain.doElseIfBody();
                    } else {

                        super.start(info);
                        raisePlayCount();
                        refreshData();
                        startAnim();
                        String playingColId = BusinessInterfaces.getInstance().getPlayer().getPlayingColId();
                        if (!TextUtils.isEmpty(playingColId) && playingColId.equals(collectionId) && bookDetail != null) {
                            bookDetail.setPlayCounter(bookDetail.getPlayCounter() + 1);
                            headerPlayCount.setText(bookDetail.getPlayCountMsg());
                        }
                    }
                }

                @Override
                public void paused(AudioTile info) {
                    if (MagiRain.interceptMethod(this, new Object[]{info}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$10", "onPaused", "V", "Lservice/media/model/AudioTile;")) {
                        MagiRain.doElseIfBody();
                    } else {

                        super.paused(info);
                        refreshData();
                        stopAnim();
                    }
                }

                @Override
                public void error(String msg) {
                    if (MagiRain.interceptMethod(this, new Object[]{msg}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$10", "onError", "V", "Ljava/lang/String;")) {
                        MagiRain.doElseIfBody();
                    } else {

                        super.error(msg);
                        refreshData();
                        stopAnim();
                    }
                }

                @Override
                public void stopped(AudioTile info) {
                    if (MagiRain.interceptMethod(this, new Object[]{info}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$10", "onStop", "V", "Lservice/media/model/AudioTile;")) {
                        MagiRain.doElseIfBody();
                    } else {

                        super.stopped(info);
                        refreshData();
                        stopAnim();
                    }
                }

                @Override
                public void completion(AudioTile info) {
                    if (MagiRain.interceptMethod(this, new Object[]{info}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$10", "onCompletion", "V", "Lservice/media/model/AudioTile;")) {
                        MagiRain.doElseIfBody();
                    } else {

                        super.completion(info);
                        refreshData();
                        stopAnim();
                    }
                }
            };

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MagiRain.interceptMethod(this, new Object[]{v}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$11", "onClick", "V", "Landroid/view/View;")) {
                        MagiRain.doElseIfBody();
                    } else {

                        // Checks run in this order: network, loaded detail, the album's
                        // canDownload flag, then price type. The first failure shows a toast and
                        // stops.
                        ServiceTransfer.getInstance().getCtj().addAct("book_tab_audio_download_click");
                        if (!NetworkUtils.isNetworkAvailable(BookDetailActivity.this)) {
                            ToastUtils.showText("网络不可用，请检查网络");
                            return;
                        }
                        if (bookDetail == null) {
                            ToastUtils.showText("数据加载失败");
                            return;
                        }
                        if (!bookDetail.canDownload()) {
                            ToastUtils.showText("应版权方要求，暂不支持下载");
                            return;
                        }
                        // 守卫条件，除了免费专辑，剩余专辑类型都需登录
                        switch (bookDetail.getPriceType()) {
                            // Free albums open the batch download page with no login check.
                            case 0: // 免费专辑
                                ARouter.getInstance().build("/album/download").withString("albumId", collectionId).navigation(BookDetailActivity.this);
                                break;

                            case 1: // 分章售卖
                            case 3:
                                if (PassportManager.getInstance().isLogin()) {
                                    ARouter.getInstance().build("/album/download").withString("albumId", collectionId).navigation(BookDetailActivity.this);
                                } else {
                                    // Code 8 opens the download page after login without checking
                                    // payment.
                                    pendingAction = 8;
                                    PassportManager.getInstance().gotoLoginPage(BookDetailActivity.this);
                                }
                                break;

                            case 2: // 整本购买专辑
                                if (PassportManager.getInstance().isLogin()) {
                                    // A logged-in whole-book album downloads only if it has been
                                    // paid; otherwise a dialog offers to buy it.
                                    if (bookDetail.hadPaid()) {
                                        ARouter.getInstance().build("/album/download").withString("albumId", collectionId).navigation(BookDetailActivity.this);
                                    } else {
                                        ServiceTransfer.getInstance().getCtj().addAct("payment_dialog_bookdetail_view", new Object[]{"item_id", bookDetail.getCollectionId()}); // 付费弹窗
                                        CustomDialog.createBase(BookDetailActivity.this).setContent("付费专辑需要购买才能批量下载").setPositiveText("购买").setNegativeText("取消").setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                                            @Override
                                            public void onPositiveClick() {
                                                if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$11$1", "onPositiveClick", "V", "")) {
                                                    MagiRain.doElseIfBody();
                                                } else {

                                                    ServiceTransfer.getInstance().getCtj().addAct("payment_dialog_positive_click"); // 付费弹窗点击购买
                                                    // Sets code 3 and opens payment, so the next refresh
                                                    // opens the download page once the album shows as
                                                    // paid.
                                                    buyOnDownload();
                                                }
                                            }

                                            @Override
                                            public void onNegativeClick() {
                                                if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$11$1", "onNegativeClick", "V", "")) {
                                                    MagiRain.doElseIfBody();
                                                } else {

                                                    ServiceTransfer.getInstance().getCtj().addAct("payment_dialog_negative_click"); // 付费弹窗取消购买
                                                }
                                            }
                                        }).show();
                                    }
                                } else {
                                    // Sets code 4 and opens login. After that, refresh downloads
                                    // if paid, or starts buyOnDownload.
                                    loginOnDownload();
                                }
                                break;
                        }
                    }
                }
            });
        }
    }

    private void startShare() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "startShare", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            // Nothing is shared until detail has loaded. The title embeds the album name with
            // String.format.
            if (bookDetail == null) return;
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.title = String.format("我在听《%s》,你来吗？", bookDetail.getCollectionName());
            shareInfo.description = bookDetail.getCollectionDesc();
            shareInfo.url = bookDetail.getCoverUrl();
            // Share link: the H5 base URL, then "/calranex/albuminfo/", then the collection id, then
            // ".html".
            shareInfo.imageUrl = ServiceTransfer.getInstance().getBaseApi().buildH5Url("") + "/calranex/albuminfo/" + bookDetail.getCollectionId() + ".html";
            shareInfo.source = bookDetail.getCollectionId();
            // Hands the assembled ShareInfo to the share utility with this activity as context.
            ShareUtil.shareAlbum(BookDetailActivity.this, shareInfo);
        }
    }

    /**
     * 刷新子fragment的状态
     */
    private void refreshData() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "refreshData", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            // Fragments that are not added yet are skipped without a retry.
            if (fragmentIsReady(detailFragment)) detailFragment.refreshData();
            if (fragmentIsReady(audioFragment)) audioFragment.refreshData();
        }
    }

    /**
     * 通知已就绪的子fragment增加播放次数
     */
    private void raisePlayCount() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "raisePlayCount", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            // Same readiness rule as refreshData, so play counts are raised only in added
            // fragments.
            if (fragmentIsReady(detailFragment)) detailFragment.raisePlayCount();
            if (fragmentIsReady(audioFragment)) audioFragment.raisePlayCount();
        }
    }

    private void startAnim() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "startAnim", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            // The running check keeps repeated start events from restarting the frames.
            if (!playAnimation.isRunning()) playAnimation.start();
        }
    }

    private void stopAnim() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "stopAnim", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            if (playAnimation.isRunning()) {
                // Rewinds to the first frame before stopping; AnimationDrawable.stop alone leaves
                // the frame it was showing.
                playAnimation.selectDrawable(0);
                playAnimation.stop();
            }
        }
    }

    /**
     * Applies a loaded BookDetail, which must not be null because it is read at once. It updates
     * the header texts, price labels, share button, purchase footer, subscribe button and series
     * tag. On the first call it also loads the cover and the blurred background. It then shows
     * content, finishes any pendingAction, and one second later asks the presenter to
     * checkDiscuss.
     */
    public void refresh(BookDetail detail) {
        if (MagiRain.interceptMethod(this, new Object[]{detail}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "refresh", "V", "Laiting/business/album/detail/data/model/book/BookDetail;")) {
            MagiRain.doElseIfBody();
        } else {

            this.bookDetail = detail;
            titleNameText.setText(bookDetail.getCollectionName());
            headerNameText.setText(bookDetail.getCollectionName());
            headerSource.setText(bookDetail.getSourceName());
            headerPlayCount.setText(bookDetail.getPlayCountMsg());
            headerSubscribeCount.setText(bookDetail.getSubscribeCountMsg() + "人订阅");

            // 通知子fragment详情已加载
            onDetailLoaded(detail);

            int priceType = bookDetail.getPriceType();
            // Both labels are made visible first, so a label hidden by an earlier refresh shows
            // again unless this branch hides it.
            headerSalePrice.setVisibility(View.VISIBLE);
            headerRealPrice.setVisibility(View.VISIBLE);
            switch (priceType) {
                case 0:
                    headerSalePrice.setText("免费");
                    headerSalePrice.setTextColor(Color.parseColor("#ff8a00"));
                    headerRealPrice.setVisibility(View.GONE);
                    needsPurchase = false;
                    break;

                case 1:
                case 3:
                    // Per-chapter albums show the formatted chapter cost per episode in the header
                    // and on the buy text and hide buyLayout. needsPurchase keeps its previous
                    // value.
                    String singlePrice = bookDetail.getChapterCost();
                    singlePrice = PriceFormatter.format(singlePrice);
                    headerSalePrice.setText("¥" + singlePrice + "/集");
                    headerSalePrice.setTextColor(Color.parseColor("#ff8a00"));
                    buySaleText.setText("¥" + singlePrice + "/集");
                    buyLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    String salePrice = bookDetail.getCost();
                    salePrice = PriceFormatter.format(salePrice);
                    String originPrice = bookDetail.getOriginalPrice();
                    originPrice = PriceFormatter.format(originPrice);
                    headerSalePrice.setText("¥" + salePrice);
                    headerRealPrice.setText(" ¥" + originPrice + " ");
                    // For example, a formatted sale price of "0.00" shows the free label and hides
                    // the strike-through. "6.00" against an original "6.00" hides the
                    // strike-through. "3.00" against "6.00" shows both prices.
                    if ("0.00".equals(salePrice)) {
                        headerSalePrice.setText("免费");
                        headerSalePrice.setTextColor(Color.parseColor("#ff8a00"));
                        headerRealPrice.setVisibility(View.GONE);
                    } else {
                        headerSalePrice.setTextColor(Color.parseColor("#ff8a00"));
                        if (salePrice.equals(originPrice))
                            headerRealPrice.setVisibility(View.GONE);
                        buySaleText.setText("¥" + salePrice);
                    }
                    // A whole-book album needs purchase only while it is unpaid.
                    if (bookDetail.hadPaid()) {
                        needsPurchase = false;
                    } else {
                        needsPurchase = true;
                    }
                    break;
            }

            // 分享免费试听和是否系列合集
            freeListenButton.setVisibility(View.GONE);

            // Share campaigns override needsPurchase: logged out, the share button shows and
            // needsPurchase is true; logged in and unpaid, the same happens only if the user can
            // join; paid sets false. A logged-in, unpaid user who cannot join leaves it unchanged.
            if (detail.isBookJoinShare()) {
                if (!PassportManager.getInstance().isLogin()) {
                    freeListenButton.setBackgroundColor(getResources().getColor(R.color.color_2cbb72));
                    freeListenButton.setTextColor(getResources().getColor(R.color.color_ffffff));
                    freeListenButton.setText(getString(R.string.str_albumdetail_toShare));
                    ServiceTransfer.getInstance().getCtj().addAct("album_detail_shareActivity_view");
                    freeListenButton.setVisibility(View.VISIBLE);
                    needsPurchase = true;
                } else if (!detail.hadPaid()) {
                    if (detail.isUserCanJoin()) {
                        freeListenButton.setBackgroundColor(getResources().getColor(R.color.color_2cbb72));
                        freeListenButton.setTextColor(getResources().getColor(R.color.color_ffffff));
                        freeListenButton.setText(getString(R.string.str_albumdetail_toShare));
                        ServiceTransfer.getInstance().getCtj().addAct("album_detail_shareActivity_view");
                        freeListenButton.setVisibility(View.VISIBLE);
                        needsPurchase = true;
                    }
                } else {
                    needsPurchase = false;
                }
            }

            // The footer and the fragments' bottom padding follow needsPurchase together, so the
            // footer does not cover list content.
            if (needsPurchase) {
                footerHadBuy.setVisibility(View.VISIBLE);
                setPadding(true);
            } else {
                footerHadBuy.setVisibility(View.GONE);
                setPadding(false);
            }

            if (detail.isSubscribe()) {
                subscribeButton.setText("已订阅");
                subscribeButton.setSelected(true);
            } else {
                subscribeButton.setText("订阅（" + bookDetail.getSubscribeCountMsg() + "）");
                subscribeButton.setSelected(false);
            }

            if (detail.isSeries()) {
                headerSeries.setVisibility(View.VISIBLE);
                headerSeries.setText("连载");
            } else {
                headerSeries.setVisibility(View.GONE);
            }

            // Runs once: light back icon and light status-bar text over the cover, the
            // subscribed-tab choice, the header background, and the cover load.
            if (firstRefresh) {
                backButton.setImageResource(R.drawable.icon_book_back_light);
                NavBarUtils.setStatusBarDarkText(this, false);
                // changePage does nothing when the tab is already current, and the pager starts on
                // index 1.
                if (detail.isSubscribe()) changePage(1); // 已订阅时展示目录tab
                appBarLayout.setBackgroundResource(R.drawable.icon_book_cover_layer);
                // Prefers bookCoverUrl, then coverUrl. If both are empty coverUrl stays "" and no
                // image loads.
                if (!TextUtils.isEmpty(detail.getBookCoverUrl())) {
                    coverUrl = detail.getBookCoverUrl();
                } else if (!TextUtils.isEmpty(detail.getCoverUrl())) {
                    coverUrl = detail.getCoverUrl();
                }

                if (!TextUtils.isEmpty(coverUrl)) {
                    // DiskCacheStrategy.NONE keeps this cover out of Glide's disk cache. asBitmap
                    // makes the target below receive a Bitmap.
                    com.bumptech.glide.Glide.with(this).load(coverUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(new com.bumptech.glide.request.target.BitmapImageViewTarget(coverImage) {
                        @Override
                        protected void setResource(final Bitmap resource) {
                            if (MagiRain.interceptMethod(this, new Object[]{resource}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$12", "setResource", "V", "Landroid/graphics/Bitmap;")) {
                                MagiRain.doElseIfBody();
                            } else {

                                super.setResource(resource);
                                int imageWidth = resource.getWidth();
                                int imageHeight = resource.getHeight();
                                int screenWidth = coverImage.getWidth();
                                // Scales the image to the view's width. For example, a 540 px wide
                                // image in a 1080 px view gives scale 2.0, so shareBitmap becomes
                                // 1080 px wide with the same aspect ratio.
                                float scale = screenWidth / (float) imageWidth;
                                Matrix matrix = new Matrix();
                                matrix.postScale(scale, scale);
                                shareBitmap = Bitmap.createBitmap(resource, 0, 0, imageWidth, imageHeight, matrix, true);
                                coverImage.setImageBitmap(shareBitmap);
                                // The blurred background is built 50 ms later and uses
                                // appBarLayout's width and first-child height as measured at that
                                // moment.
                                ThreadUtils.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$12$1", "run", "V", "")) {
                                            MagiRain.doElseIfBody();
                                        } else {

                                            // Shrinks to one eighth before blurring; for example,
                                            // 800×600 becomes 100×75. The scaled copy is then
                                            // handed to BlurUtil.blur.
                                            blurredBitmap = Bitmap.createScaledBitmap(resource, resource.getWidth() / 8, resource.getHeight() / 8, false);
                                            blurredBitmap = BlurUtil.blur(blurredBitmap, 8, true);
                                            final int width = appBarLayout.getWidth();
                                            final int height = appBarLayout.getChildAt(0).getHeight() + NavBarUtils.getStatusBarHeight(BookDetailActivity.this);
                                            final ImageView imageView = new ImageView(BookDetailActivity.this);
                                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            // Index 0 makes the blurred view the bottom child of
                                            // the CoordinatorLayout, so it draws behind
                                            // everything. Its height covers the header child plus
                                            // the status bar.
                                            contentLayout.addView(imageView, 0, layoutParams);
                                            imageView.setImageBitmap(blurredBitmap);
                                        }
                                    }
                                }, 50);

                            }
                        }
                    });
                }
                // Cleared even when no cover URL was found, so later refreshes never retry the
                // cover.
                firstRefresh = false;
            }
            // Content is shown before pending actions run, so a payment page or toast they open
            // appears over a loaded screen.
            showContentView();
            // Each branch resets the code to -1 before acting, so a later refresh does not repeat
            // the action.
            if (pendingAction == 1) { // 订阅
                pendingAction = -1;
                if (!detail.isSubscribe()) {
                    presenter.subscribe(collectionId);
                } else {
                    ToastUtils.showText("已经成功");
                }
            } else if (pendingAction == 6) { // 取消订阅
                pendingAction = -1;
                if (detail.isSubscribe()) {
                    presenter.unSubscribe(collectionId);
                } else {
                    ToastUtils.showText("取消订阅成功");
                }
            } else if (pendingAction == 2) {
                pendingAction = -1;
                if (bookDetail.getPriceType() == 1 || bookDetail.getPriceType() == 3) {
                    if (fragmentIsReady(audioFragment)) {
                        audioFragment.refreshByBuySplit(chapterId);
                    }
                } else if (bookDetail.getPriceType() == 2) {
                    if (!detail.hadPaid()) {
                        goToPay(coverUrl, bookDetail.getCollectionName(), bookDetail.getCollectionId(), bookDetail.getToken(), bookDetail.getCost(), bookDetail.getOriginalPrice());
                    } else {
                        ToastUtils.showText("已经购买");
                    }
                }
            } else if (pendingAction == 4) { // 登录后点击下载
                pendingAction = -1;
                if (detail.hadPaid()) { // 付费专辑已经购买
                    ARouter.getInstance().build("/album/download").withString("albumId", collectionId).navigation(BookDetailActivity.this);
                } else {
                    buyOnDownload();
                }
            } else if (pendingAction == 3) { // 下载前去购买，已购买则进入批量下载
                pendingAction = -1;
                if (detail.hadPaid()) {
                    ARouter.getInstance().build("/album/download").withString("albumId", collectionId).navigation(BookDetailActivity.this);
                }
            } else if (pendingAction == 5) {
                pendingAction = -1;
                // Both early returns leave refresh, which also skips the delayed checkDiscuss
                // below.
                if (!detail.isUserCanJoin()) {
                    ToastUtils.showText("嘿，老朋友，您已参加过此活动了哦！");
                    return;
                }
                if (detail.hadPaid()) {
                    ToastUtils.showText("嘿，您已经购买过此专辑");
                    return;
                }
                startShare();
            } else if(pendingAction == 8 ) {
                pendingAction = -1;
                ARouter.getInstance().build("/album/download").withString("albumId", collectionId).navigation(BookDetailActivity.this);
            }
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$13", "run", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {

                        // The presenter is checked again here because onDestroy may have released
                        // it during the one-second delay.
                        if (presenter != null) presenter.checkDiscuss(BookDetailActivity.this);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onLoginSuccess() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "onLoginSuccess", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            // For any pending code except -1 and 3, detail reloads after 200 ms, and refresh then
            // finishes the action from the new detail.
            if (pendingAction == 6 || pendingAction == 4 || pendingAction == 7 || pendingAction == 2 || pendingAction == 1 || pendingAction == 5 || pendingAction == 8 ) {
                // 需要刷新的，订阅取消订阅，下载，小节购买
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$14", "run", "V", "")) {
                            MagiRain.doElseIfBody();
                        } else {

                            reloadData();
                        }
                    }
                }, 200);
            }
        }
    }

    @Override
    public void onLoginFailure() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "onLoginFailure", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            // A failed login drops whatever action was waiting.
            pendingAction = -1;
        }
    }

    @Override
    public void onSubscribeSuccess() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "onSubscribeSuccess", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            ToastUtils.showText("订阅成功");
            // Updates the button and counter locally instead of reloading detail.
            subSuccess();
            subscribeButton.setClickable(true);
        }
    }

    @Override
    public void onSubscribeFail(Exception e) {
        if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "onSubscribeFail", "V", "Ljava/lang/Exception;")) {
            MagiRain.doElseIfBody();
        } else {

            // Shows the exception's message when it has one, otherwise a generic failure toast.
            // Either way the button becomes clickable again.
            String message = e.getMessage();
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showText(message);
            } else {
                ToastUtils.showText("订阅失败");
            }
            subscribeButton.setClickable(true);
        }
    }

    @Override
    public void onUnSubscribeSuccess() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "onUnSubscribeSuccess", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            ToastUtils.showText("已取消订阅");
            // Lowers the local counter, clamped at zero, and restores the subscribe label.
            unSubSuccess();
            subscribeButton.setClickable(true);
        }
    }

    @Override
    public void onUnSubscribeFail(Exception e) {
        if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "onUnSubscribeFail", "V", "Ljava/lang/Exception;")) {
            MagiRain.doElseIfBody();
        } else {

            ToastUtils.showText("取消订阅失败");
            subscribeButton.setClickable(true);
        }
    }

    @Override
    protected boolean isSlide() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "isSlide", "Z", "")) {
            return (boolean) MagiRain.doReturnElseIfBody();
        }
        return true;
    }

    /**
     * 跳转支付页
     */
    private void goToPay(String coverUrl, String albumTitle, String albumId, String payToken, String salePrice, String originalPrice) {
        if (MagiRain.interceptMethod(this, new Object[]{coverUrl, albumTitle, albumId, payToken, salePrice, originalPrice}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "goToPay", "V", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {

            // Opens the payment page with six string extras, all taken from the caller's
            // arguments.
            ARouter.getInstance().build("/payment/page").withString("iconUrl", coverUrl).withString("albumTitle", albumTitle).withString("albumId", albumId).withString("payToken", payToken).withString("salePrice", salePrice).withString("originalPrice", originalPrice).navigation(BookDetailActivity.this);
        }
    }

    /**
     * Code 4 makes refresh open download if the album is paid, or buyOnDownload if it is not.
     */
    public void loginOnDownload() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "loginOnDownload", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            pendingAction = 4;
            PassportManager.getInstance().gotoLoginPage(this);
        }
    }

    /**
     * Needs bookDetail to be loaded, because its fields are read straight away. The code is set
     * before navigation so the refresh after payment can open download.
     */
    public void buyOnDownload() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "buyOnDownload", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            pendingAction = 3;
            goToPay(coverUrl, bookDetail.getCollectionName(), bookDetail.getCollectionId(), bookDetail.getToken(), bookDetail.getCost(), bookDetail.getOriginalPrice());
        }
    }

    /**
     * Starts a purchase for a given chapter. The id and order are saved for refresh's code 2 path;
     * types 1 and 3 open the chapter payment sheet and type 2 shows a buy dialog.
     */
    public void buyOnClickLock(String buyChapterId, int buyChapterOrder) {
        if (MagiRain.interceptMethod(this, new Object[]{buyChapterId, buyChapterOrder}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "buyOnClickLock", "V", "Ljava/lang/String;I")) {
            MagiRain.doElseIfBody();
        } else {

            if (bookDetail == null) {
                ToastUtils.showText("服务器异常");
                return;
            }
            ServiceTransfer.getInstance().getCtj().addAct("album_detail_item_pay_click");
            chapterId = buyChapterId;
            // The int order becomes text for the payment call; for example, 12 becomes "12".
            chapterOrder = "" + buyChapterOrder;
            if (PassportManager.getInstance().isLogin()) { // 保证购买时已经登录
                if (bookDetail.getPriceType() == 1 || bookDetail.getPriceType() == 3) {
                    ServiceTransfer.getInstance().getCtj().addAct("payment_chapter_dialog_bookDetail_view", new Object[]{"item_id", bookDetail.getCollectionId()});
                    BusinessInterfaces.getInstance().getPayment().showChapterPay(this, collectionId, chapterId, "" + chapterOrder, TAG);
                } else if (bookDetail.getPriceType() == 2) {
                    ServiceTransfer.getInstance().getCtj().addAct("payment_dialog_bookdetail_view", new Object[]{"item_id", bookDetail.getCollectionId()}); // 付费弹窗
                    if (PassportManager.getInstance().isLogin()) {
                        // Tapping outside does not dismiss this dialog; the back key does.
                        CustomDialog.createBase(BookDetailActivity.this).setContent("付费专辑需要购买收听").setPositiveText("购买").setNegativeText("取消").shouldCancelOnTouchOutside(false).shouldCancelOnBackKeyDown(true).setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                            @Override
                            public void onPositiveClick() {
                                if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$15", "onPositiveClick", "V", "")) {
                                    MagiRain.doElseIfBody();
                                } else {

                                    ServiceTransfer.getInstance().getCtj().addAct("payment_dialog_positive_click", new Object[]{"item_id", bookDetail.getCollectionId()});
                                    goToPay(coverUrl, bookDetail.getCollectionName(), bookDetail.getCollectionId(), bookDetail.getToken(), bookDetail.getCost(), bookDetail.getOriginalPrice());
                                }
                            }

                            @Override
                            public void onNegativeClick() {
                                if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$15", "onNegativeClick", "V", "")) {
                                    MagiRain.doElseIfBody();
                                } else {

                                    ServiceTransfer.getInstance().getCtj().addAct("payment_dialog_negative_click", new Object[]{"item_id", bookDetail.getCollectionId()});
                                }
                            }
                        }).show();
                    }
                }
            } else {
                // Code 2 resumes through refresh, which uses the chapterId saved above.
                pendingAction = 2;
                PassportManager.getInstance().gotoLoginPage(this);
            }
        }
    }

    public void loginOnRefresh() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "loginOnRefresh", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            // Code 7 is in onLoginSuccess's reload set, so a successful login reloads detail.
            pendingAction = 7;
            PassportManager.getInstance().gotoLoginPage(this);
        }
    }


    protected void checkServiceAlive() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "checkServiceAlive", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            // Binds only while no player is held, so a second call after connecting does nothing.
            if (playbackService == null) {
                // BIND_AUTO_CREATE creates the service if needed. onDestroy unbinds if this succeeds.
                boolean serviceState = bindService(new Intent(this, PlaybackService.class), serviceConnection, BIND_AUTO_CREATE);
                serviceBound = serviceState;
                Logger2.debug("bindservice:" + serviceState);
            }
        }
    }


    public void changeTab() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "changeTab", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            // Always selects the list page; the page listener updates the indicator.
            viewPager.setCurrentItem(1);
        }
    }

    public void addOnAppLayoutOffsetChangedListener(AppBarLayout.OnOffsetChangedListener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{listener}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "addOnAppLayoutOffsetChangedListener", "V", "Landroid/support/design/widget/AppBarLayout$OnOffsetChangedListener;")) {
            MagiRain.doElseIfBody();
        } else {

            // Adds to the app bar's listener list; nothing in this class removes the listener.
            appBarLayout.addOnOffsetChangedListener(listener);
        }
    }

    public int getScrollHeight() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "getScrollHeight", "I", "")) {
            return (int) MagiRain.doReturnElseIfBody();
        }
        // The scrollable header distance. For example, 900 px minus a 132 px toolbar minus a 72 px
        // status bar gives 696 px, the denominator of the collapse ratio.
        return appBarLayout.getChildAt(0).getHeight() - toolbar.getHeight() - NavBarUtils.getStatusBarHeight(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (MagiRain.interceptMethod(this, new Object[]{requestCode, resultCode, data}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "onActivityResult", "V", "IILandroid/content/Intent;")) {
            MagiRain.doElseIfBody();
        } else {

            super.onActivityResult(requestCode, resultCode, data);
            // Every activity result is also passed to the Tencent SDK with a null listener.
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
    }

    @Override
    protected void onResume() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "onResume", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            super.onResume();
            ServiceTransfer.getInstance().getCtj().addAct("album_detail_view");
            // Type 12 arrives only while the screen is in front; onPause removes it.
            EventDispatcher.getInstance().registEvent(12, this);
        }
    }

    @Override
    protected void onPause() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "onPause", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            super.onPause();
            EventDispatcher.getInstance().unregistEvent(12, this);
        }
    }

    @Override
    protected void onDestroy() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "onDestroy", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            // Mirrors the registrations made in initEvent().
            EventDispatcher.getInstance().unregistEvent(8, this);
            EventDispatcher.getInstance().unregistEvent(6, this);
            EventDispatcher.getInstance().unregistEvent(7, this);
            EventDispatcher.getInstance().unregistEvent(14, this);

            // The listener is removed before unbinding, while the service reference is still held.
            if (playbackService != null) {
                playbackService.removeListener(playerListener);
            }
            if (serviceBound) {
                unbindService(serviceConnection);
                serviceBound = false;
            }
            // Cleared so a later checkServiceAlive would bind again and onServiceConnected's
            // listener guard stays consistent.
            playbackService = null;

            if (presenter != null) {
                // Releasing and nulling the presenter makes the delayed checkDiscuss and
                // onServiceConnected skip it.
                presenter.release();
                presenter = null;
            }

            if (playAnimation.isRunning()) playAnimation.stop();

            // Recycles the cover and background bitmaps, then drops them so they are not recycled
            // twice.
            if (shareBitmap != null) {
                shareBitmap.recycle();
                shareBitmap = null;
            }

            if (blurredBitmap != null) {
                blurredBitmap.recycle();
                blurredBitmap = null;
            }
            super.onDestroy();

            // Nulling the fragments makes fragmentIsReady false and stops the 100 ms retry loops
            // in onDetailLoaded and setPadding, which only reschedule while the fragments are
            // non-null.
            detailFragment = null;
            audioFragment = null;
        }
    }

    @Override
    public void onEvent(Event event) {
        if (MagiRain.interceptMethod(this, new Object[]{event}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "onEvent", "V", "Luniform/event/Event;")) {
            MagiRain.doElseIfBody();
        } else {

            // Type 8 runs for any data except this activity, including null. onCheckShareSuccess
            // sends type 8 with this activity and reloads by itself, so its own event does not
            // reload or toast a second time.
            if (event.getType() == 8) {
                if ((event.getData() == null || event.getData() != this)) {
                    if (bookDetail != null) {
                        ServiceTransfer.getInstance().getCtj().addAct("payment_whole_success", new Object[]{"item_id", bookDetail.getCollectionId(), "item_area_offset", bookDetail.getCollectionName(), "item_array", "整本"});
                    }
                    // UI work is posted through ThreadUtils, while the analytics call runs in the
                    // dispatching call.
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$17", "run", "V", "")) {
                                MagiRain.doElseIfBody();
                            } else {

                                onPaySuccess();
                            }
                        }
                    });
                }
            } else if (event.getType() == 9) {
                if (bookDetail != null) {
                    ServiceTransfer.getInstance().getCtj().addAct("payment_whole_failed", new Object[]{"item_id", bookDetail.getCollectionId(), "item_area_offset", bookDetail.getCollectionName(), "item_array", "整本", "place_id", event.getData() != null ? event.getData().toString() : ""});
                }
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$18", "run", "V", "")) {
                            MagiRain.doElseIfBody();
                        } else {

                            onPayFail();
                        }
                    }
                });
            } else if (event.getType() == 11) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$19", "run", "V", "")) {
                            MagiRain.doElseIfBody();
                        } else {

                            onPayCancel();
                        }
                    }
                });

            } else if (6 == event.getType()) {
                // Null data is ignored, as are events whose data hashes equal this activity's
                // hash, so only subscriptions reported by other senders update this screen.
                if (event.getData() != null && event.getData().hashCode() != hashCode()) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$20", "run", "V", "")) {
                                MagiRain.doElseIfBody();
                            } else {

                                subSuccess();
                            }
                        }
                    });
                }
            } else if (7 == event.getType()) {
                if (event.getData() != null && event.getData().hashCode() != hashCode()) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$21", "run", "V", "")) {
                                MagiRain.doElseIfBody();
                            } else {

                                unSubSuccess();
                            }
                        }
                    });
                }
            } else if (event.getType() == 12) {
                // Acts only for a loaded album that needs payment and is unpaid, with a live
                // presenter. The loading view is posted while checkShareBook starts at once;
                // onCheckShareSuccess or onCheckShareFail ends the wait.
                if (bookDetail != null && presenter != null && bookDetail.isNeedPay() && !bookDetail.hadPaid()) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$22", "run", "V", "")) {
                                MagiRain.doElseIfBody();
                            } else {

                                showLoadingView();
                            }
                        }
                    });

                    presenter.checkShareBook(collectionId);
                    ServiceTransfer.getInstance().getCtj().addAct("album_detail_shareActivity_success");
                }
            } else if (event.getType() == 14) {
                try {
                    if (bookDetail != null) {
                        ServiceTransfer.getInstance().getCtj().addAct("payment_chapter_success", new Object[]{"item_id", bookDetail.getCollectionId(), "item_area_offset", bookDetail.getCollectionName(), "item_array", "分章", "place_id", event.getData() != null ? event.getData().toString() : ""});
                    }
                    // The event data must be a String array of chapter ids. Other data makes the
                    // cast throw, the catch prints it, and neither fragment is told.
                    final String[] chapterIds = (String[]) event.getData();
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$23", "run", "V", "")) {
                                MagiRain.doElseIfBody();
                            } else {
                                if (fragmentIsReady(detailFragment))
                                    detailFragment.onChapterPaySuccess(chapterIds);
                                if (fragmentIsReady(audioFragment))
                                    audioFragment.onChapterPaySuccess(chapterIds);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (event.getType() == 15) {
                if (bookDetail != null) {
                    // Chapter payment failure is only logged; no toast and no reload.
                    ServiceTransfer.getInstance().getCtj().addAct("payment_chapter_failed", new Object[]{"item_id", bookDetail.getCollectionId(), "item_area_offset", bookDetail.getCollectionName(), "item_array", "分章", "place_id", event.getData() != null ? event.getData().toString() : ""});
                }
            }

        }
    }

    /**
     * Marks the album subscribed and bumps the local counter, for example 10 to 11. Without detail
     * only the button changes.
     */
    private void subSuccess() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "subSuccess", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            subscribeButton.setText("已订阅");
            subscribeButton.setSelected(true);
            if (bookDetail != null) {
                bookDetail.setSubCounter(bookDetail.getSubCounter() + 1);
                headerSubscribeCount.setText(bookDetail.getSubscribeCountMsg() + "人订阅");
            }
        }
    }

    private void unSubSuccess() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "unSubSuccess", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            subscribeButton.setSelected(false);
            if (bookDetail != null) {
                // Clamped so a counter of 0 stays 0 rather than going to -1.
                int subCount = bookDetail.getSubCounter() - 1;
                subCount = subCount < 0 ? 0 : subCount;
                bookDetail.setSubCounter(subCount);
                headerSubscribeCount.setText(bookDetail.getSubscribeCountMsg() + "人订阅");
                subscribeButton.setText("订阅（" + bookDetail.getSubscribeCountMsg() + "）");
            }
        }
    }

    private void onPaySuccess() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "onPaySuccess", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            ToastUtils.showText("购买成功,可到我的购买中查看");
            // Reloading detail makes refresh rebuild the price footer from the paid state.
            reloadData();
        }
    }

    private void reloadData() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "reloadData", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            // Only the detail fragment reloads; the chapter list is not refetched here.
            if (fragmentIsReady(detailFragment)) {
                detailFragment.loadBookDetail();
            }
        }
    }

    private void onPayFail() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "onPayFail", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            ToastUtils.showText("购买失败,请重试");
        }
    }

    private void onPayCancel() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "onPayCancel", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            ToastUtils.showText("取消购买");
        }
    }

    @Override
    public void onDisableNetViewClicked(View view) { // refresh data
        if (MagiRain.interceptMethod(this, new Object[]{view}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "onDisableNetViewClicked", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        } else {

            // The retry reloads both detail and the chapter list, each only if its fragment is
            // added.
            if (fragmentIsReady(detailFragment)) {
                detailFragment.loadBookDetail();
            }
            if (fragmentIsReady(audioFragment)) {
                audioFragment.loadAudioList();
            }
        }
    }

    @Override
    public void onNewStyleBtnClicked(View view) {
        // Has no behaviour beyond the interception check.
        if (MagiRain.interceptMethod(this, new Object[]{view}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "onNewStyleBtnClicked", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        }
    }

    private void showLoadingView() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "showDialog", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            // Called by startLoad and by the type 12 handler.
            paddingView.setViewState(2);
        }
    }

    private void showErrorView() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "showErrorDialog", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            // Called only by loadError.
            paddingView.setViewState(1);
        }
    }

    private void showContentView() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "dismissDialog", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            // Called by refresh and onCheckShareFail.
            paddingView.setViewState(3);
        }
    }

    public void startLoad() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "startLoad", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            showLoadingView();
        }
    }

    public void loadError() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "loadError", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            // Clearing the detail makes the null checks in the handlers treat the album as not
            // loaded.
            bookDetail = null;
            showErrorView();
        }
    }

    public void changePage(int index) {
        if (MagiRain.interceptMethod(this, new Object[]{index}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "changePage", "V", "I")) {
            MagiRain.doElseIfBody();
        } else {

            // Switches only when the index differs, so repeated calls do not retrigger page
            // selection.
            if (viewPager.getCurrentItem() != index) viewPager.setCurrentItem(index);
        }
    }

    private void onDetailLoaded(final BookDetail detail) {
        if (MagiRain.interceptMethod(this, new Object[]{detail}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "onDetailLoaded", "V", "Laiting/business/album/detail/data/model/book/BookDetail;")) {
            MagiRain.doElseIfBody();
        } else {

            if (fragmentIsReady(audioFragment)) {
                audioFragment.onDetailLoaded(detail);
            } else if (audioFragment != null) {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$24", "run", "V", "")) {
                            MagiRain.doElseIfBody();
                        } else {

                            onDetailLoaded(detail);
                        }
                    }
                }, 100);
            }
        }
    }

    private void setPadding(final boolean hasPadding) {
        if (MagiRain.interceptMethod(this, new Object[]{hasPadding}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "setPadding", "V", "Z")) {
            MagiRain.doElseIfBody();
        } else {

            // Padding is applied only when both fragments are added, so neither ends up padded
            // alone. Otherwise it retries every 100 ms while both are non-null.
            if (fragmentIsReady(audioFragment) && fragmentIsReady(detailFragment)) {
                audioFragment.setBottomPadding(hasPadding);
                detailFragment.setBottomPadding(hasPadding);
            } else if (audioFragment != null && detailFragment != null) {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$25", "run", "V", "")) {
                            MagiRain.doElseIfBody();
                        } else {

                            setPadding(hasPadding);
                        }
                    }
                }, 100);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "onNewIntent", "V", "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
        } else {

            super.onNewIntent(intent);
            // setIntent must come before inject so getIntent returns the new extras. pn keeps its
            // old value if the new intent has no "pn".
            setIntent(intent);

            ARouter.getInstance().inject(this);

            // Only added fragments reload with the new ids; the header updates when new detail
            // reaches refresh.
            if (fragmentIsReady(detailFragment)) {
                detailFragment.reLoad(collectionId);
            }
            if (fragmentIsReady(audioFragment)) {
                audioFragment.reload(collectionId, audioId, pn);
            }
        }
    }

    private boolean fragmentIsReady(Fragment fragment) {
        if (MagiRain.interceptMethod(this, new Object[]{fragment}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "fragmentIsReady", "Z", "Landroid/support/v4/app/Fragment;")) {
            return (boolean) MagiRain.doReturnElseIfBody();
        }
        // Added to its host, not merely non-null. The fragment calls in this class use this guard.
        return fragment != null && fragment.isAdded();
    }

    @Override
    public void onCheckShareSuccess() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "onCheckShareSuccess", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$26", "run", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {

                        // Sends type 8 with this activity as data, so other listeners treat the
                        // share as a purchase. This activity's own handler skips it and reloads
                        // here instead, 500 ms after the check succeeded.
                        EventDispatcher.getInstance().sendEvent(new Event(8, BookDetailActivity.this));
                        reloadData();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onCheckShareFail() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "onCheckShareFail", "V", "")) {
            MagiRain.doElseIfBody();
        } else {

            // Replaces the loading view started by the type 12 handler; no toast is shown.
            showContentView();
        }
    }

    @Override
    protected boolean isStateBarTransparent() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/BookDetailActivity", "isStateBarTransparent", "Z", "")) {
            return (boolean) MagiRain.doReturnElseIfBody();
        }
        return false;
    }
}
