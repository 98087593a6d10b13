/*
 * Shows the current play queue as a dialog anchored to the bottom of the screen. The queue is
 * paged, and the dialog offers a page selector, a sort toggle, pull-to-refresh for earlier pages
 * and load-more for later ones. onCreate builds a PlayQueuePresenter from the arguments bundle and
 * the shared PlayBackManager queue. onCreateView then creates the adapter through initView and
 * wires user actions to the presenter. The presenter answers through the PlayQueueListView
 * callbacks, each of which returns early unless the fragment is still added. The fragment binds to
 * PlaybackService on resume and unbinds in onDestroyView, and it receives dispatcher events 10 and
 * 14 between onCreate and onDestroyView.
 */
package calranex.business.mediaplay.play.presentation.view.fragment;

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.backplay.PlayBackManager;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.presentation.presenter.PlayPresenter;
import calranex.business.mediaplay.play.presentation.presenter.PlayQueuePresenter;
import calranex.business.mediaplay.play.presentation.view.activity.PlayActivity;
import calranex.business.mediaplay.play.presentation.view.adapter.CurrentPlayListAdapter;
import calranex.business.mediaplay.play.presentation.view.playqueue.PlayQueueListView;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import service.download.model.DownloadAudioEvent;
import service.interfaces.ServiceTransfer;
import service.media.protocol.MediaPlayer;
import service.media.service.PlaybackService;

import uniform.custom.bean.AudioEntity;
import uniform.custom.fragment.AttachDialogFragment;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.DeviceUtil;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.CustomDialog;
import uniform.custom.widget.swiperefresh.OnLoadMoreListener;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * description: 当前播放列表
 */
public class PlayQueueFragment extends AttachDialogFragment implements PlayQueueListView, View.OnClickListener,
        OnLoadMoreListener, OnRefreshListener, EventHandler {

    /**
     * Keys for the arguments bundle; onCreate reads the column id, current audio id, page index
     * and sort type.
     */
    public static final String EXTRAS_COL_ID = "extras_col_id";
    public static final String EXTRAS_CURRENT_AUDIO_ID = "extras_current_audio_id";
    public static final String EXTRAS_CURRENT_PAGE_INDEX = "extras_current_pageIndex";
    public static final String EXTRAS_SORT_BY = "extras_sort_by";
    public static final String EXTRAS_ALBUM_NAME = "extras_album_name";//播放列表名称
    public static final String EXTRAS_PAY_TOKEN = "extras_pay_token";//支付token

    private static final String TAG = PlayQueueFragment.class.getName();
    /**
     * Created only in initView, and only when a presenter with a non-null queue exists, so it
     * stays null otherwise.
     */
    public CurrentPlayListAdapter mCurrAdapter;
    private TextView countText;
    private TextView selectText;
    private TextView orderText;
    private TextView closeText;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    private LinearLayoutManager layoutManager;
    private PlayQueuePresenter presenter;
    private CommonPaddingView paddingView;
    /**
     * Holds the bound service once onServiceConnected runs; checkServiceAlive binds only while
     * this is still null.
     */
    private MediaPlayer playbackController;
    /**
     * Records whether bindService succeeded, so onDestroyView unbinds only a connection it
     * actually opened.
     */
    private boolean serviceBound;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Also starts the service through the application context; a started service keeps
            // running after this fragment unbinds.
            ApplicationHolder.getInstance().application.
                    startService(new Intent(ApplicationHolder.getInstance().application, PlaybackService.class));
            // Relies on the binder returned by PlaybackService being its ServiceBinder.
            playbackController = ((PlaybackService.ServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger2.e(TAG, "11");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CustomDialog);

        // Type 10 carries download status and type 14 carries chapter payment results, as handled
        // in onEvent; both are unregistered in onDestroyView.
        EventDispatcher.getInstance().registEvent(10, this);
        EventDispatcher.getInstance().registEvent(14, this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String collectionId = bundle.getString(EXTRAS_COL_ID);
            String initAudioId = getArguments().getString(EXTRAS_CURRENT_AUDIO_ID);
            // The page index defaults to 1 when absent, and the sort type defaults to 0, which the
            // order label shows as "正序".
            int currentPageIndex = getArguments().getInt(EXTRAS_CURRENT_PAGE_INDEX, 1);
            int sortType = getArguments().getInt(EXTRAS_SORT_BY);
            // The presenter receives the queue object held by PlayBackManager, so the list here
            // and the player share one queue instance.
            presenter = new PlayQueuePresenter(sortType, currentPageIndex, initAudioId, collectionId,
                    PlayBackManager.getInstance().playQueue, this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog takes 65% of screen height, for example 1248 px on a 1920 px screen; the
        // window exists by onStart, so the layout applies here.
        int height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.65);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //这里来设置在最底部显示对话框的命令
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Pins the dialog window to the bottom edge, centred horizontally.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setAttributes(params);
        View root = inflater.inflate(R.layout.fragment_play_queue, container);

        paddingView = (CommonPaddingView) root.findViewById(R.id.cpv_playingview);
        countText = (TextView) root.findViewById(R.id.tv_play_queue_count);
        selectText = (TextView) root.findViewById(R.id.tv_play_queue_selecte);
        orderText = (TextView) root.findViewById(R.id.tv_play_queue_order);
        recyclerView = (RecyclerView) root.findViewById(R.id.swipe_target);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        swipeLayout = (SwipeToLoadLayout) root.findViewById(R.id.swipeToLoadLayout_play_queue);
        closeText = (TextView) root.findViewById(R.id.tv_play_queue_close);
        // Must run after the text views are looked up, because it writes to them, and before the
        // adapter check below, because it creates mCurrAdapter.
        initView();

        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        closeText.setOnClickListener(this);
        selectText.setOnClickListener(this);
        orderText.setOnClickListener(this);

        // Without an adapter no list is shown and none of the item, page or pay listeners are
        // attached.
        if (mCurrAdapter != null) {
            recyclerView.setAdapter(mCurrAdapter);
            mCurrAdapter.setOnPageSelectedListener(new CurrentPlayListAdapter.OnPageSelectedListener() {
                @Override
                public void onPageSelected(int position) {
                    ServiceTransfer.getInstance().getCtj().addAct("mediaplay_list_select_area_click");
                    // Closes the page grid and resets its arrow before the presenter reloads the
                    // list around the chosen page.
                    closeSelector();
                    presenter.refreshPlayList(getActivity(), position);
                }
            });

            mCurrAdapter.setOnItemClick(new CurrentPlayListAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    ServiceTransfer.getInstance().getCtj().addAct("mediaplay_list_audio_item_click");
                    AudioEntity entity = mCurrAdapter.getItem(position);
                    // The host activity is cast to PlayActivity, so this fragment must be shown
                    // from that activity.
                    presenter.play((PlayActivity) getActivity(), entity);
                }
            });

            mCurrAdapter.setCurrentPlayListListener(new CurrentPlayListAdapter.CurrentPlayListListener() {
                @Override
                public void onPayRequired() {
                    //未登录事件的回调
                    PlayActivity activity = (PlayActivity) getActivity();
                    activity.startToLogin(4);
                }
            });
        }

        //增加recyclerview 的滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs only when scrolling stops, so the label and page highlight update once per
                // scroll instead of on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取第一个可见见子项的position
                    int visibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (mCurrAdapter.getItem(visibleItemPosition) != null) {
                        // The page of the first visible item drives both the selector label and
                        // the highlighted page; if the top item belongs to page 3, page 3's range
                        // is shown and checked.
                        int page = mCurrAdapter.getItem(visibleItemPosition).pageIndex;
                        String str = getString(R.string.str_play_update_select, PlayPresenter.getScopeStr(page, presenter.playQueue.totalAudioNum));
                        selectText.setText(str);
                        mCurrAdapter.setCheckedPage(page);
                    }
                    //判断滚动到底部
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeLayout.setLoadingMore(true);
                    }

                }
            }
        });
        return root;
    }

    /**
     * Fills the header from presenter state and builds the adapter from the same queue, current
     * page, page count and selected audio id.
     */
    private void initView() {
        selectText.setVisibility(View.VISIBLE);
        if (presenter != null && presenter.playQueue != null) {
            int totalAudioNum = presenter.playQueue.totalAudioNum;
            String str = getString(R.string.str_play_update_select, PlayPresenter.getScopeStr(presenter.currentPage, totalAudioNum));
            selectText.setText(str);
            countText.setText(getString(R.string.str_play_queue_count, presenter.playQueue.totalAudioNum));
            // Copies the page count into the presenter before the adapter constructor reads it.
            presenter.totalPages = presenter.playQueue.totalPageNum;
            mCurrAdapter = new CurrentPlayListAdapter(getActivity(), presenter.playQueue, presenter.currentPage, presenter.totalPages
                    , totalAudioNum, presenter.selectedAudioId);
        }

        if (PlayBackManager.getInstance().isTypeFromServerLike()) {
            // INVISIBLE keeps the label's space, so the header layout does not shift when sorting
            // is not offered.
            orderText.setVisibility(View.INVISIBLE);
        } else {
            orderText.setVisibility(View.VISIBLE);
            orderText.setText(presenter.sortType == 0 ? "正序" : "倒序");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding happens here, so each resume re-binds if no controller has been obtained yet.
        checkServiceAlive();

        PlayQueueListEntity playQueueListEntity = PlayBackManager.getInstance().playQueue;

        // With no selected id or no loaded audios there is nothing to scroll to.
        if (TextUtils.isEmpty(presenter.selectedAudioId) || playQueueListEntity == null
                || playQueueListEntity.audios == null)
            return;

        // Scrolls to the first audio whose id matches the selection, using its index in the shared
        // queue as the adapter position.
        for (int i = 0; i < playQueueListEntity.audios.size(); i++) {
            String selectedId = presenter.selectedAudioId;
            String audioId = playQueueListEntity.audios.get(i).mAudioId;
            if (selectedId.equals(audioId)) {
                moveToPosition(layoutManager, recyclerView, i);
                return;
            }
        }

    }

    /**
     * Hides the page grid if shown and syncs the selector arrow; called before any reload so the
     * grid does not stay open over new data.
     */
    private void closeSelector() {
        if (mCurrAdapter != null) {
            mCurrAdapter.hidePageSelector();
        }
        updateSelectorIndicator();
    }

    /**
     * Binding is asynchronous: playbackController becomes non-null only later, in
     * onServiceConnected.
     */
    protected void checkServiceAlive() {
        if (playbackController == null && getActivity() != null) {
            Intent intent = new Intent(getActivity(), PlaybackService.class);
            serviceBound = getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            Logger2.e(TAG, "bindservice:" + serviceBound);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding only when serviceBound is set avoids unbinding a connection that was never
        // made.
        if (serviceBound && getActivity() != null) {
            getActivity().unbindService(serviceConnection);
            serviceBound = false;
        }
        // Pairs with the registrations in onCreate, so events stop reaching a fragment without a
        // view.
        EventDispatcher.getInstance().unregistEvent(10, this);
        EventDispatcher.getInstance().unregistEvent(14, this);
    }

    @Override
    public void onClick(View v) {
        if (v == selectText) {
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_list_select_click");
            // Toggles the page grid, updates the arrow, then jumps the list to position 0.
            mCurrAdapter.toggleShow();
            updateSelectorIndicator();
            recyclerView.scrollToPosition(0);
        } else if (v.getId() == R.id.tv_play_queue_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_play_queue_order) {
            closeSelector();
            // Flips the sort type: 0 becomes 1 and 1 becomes 0. The new order label is set in
            // onRefreshPlayListBySortSuccess.
            presenter.refreshPlayListBySort(getActivity(), presenter.sortType == 0 ? 1 : 0);
        }
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getType()) {
            case 10:
                Object reObj = event.getData();
                if (reObj instanceof DownloadAudioEvent) {
                    final DownloadAudioEvent downloadEvent = (DownloadAudioEvent) reObj;
                    // The adapter update runs later through ThreadUtils.post, so the runnable
                    // re-checks mCurrAdapter for null at that time.
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCurrAdapter != null)
                                mCurrAdapter.refreshDownloadStatus(downloadEvent.audioId, downloadEvent.status);
                        }
                    });
                }
                break;
            case 14:
                Object obj = event.getData();
                // Publishers of type 14 must send a String[]; a null array is ignored.
                String[] result = (String[]) obj;
                if (presenter != null && result != null) {
                    presenter.chapterPayRefresh(result);
                }
                break;
        }
    }

    /**
     * Redraws the list from the presenter's queue so the new login state is shown, then goes on to
     * payment.
     */
    public void onLoginSuccess() {
        if (presenter!=null){
            PlayQueueListEntity entity = presenter.playQueue;
            if (entity != null && mCurrAdapter != null) {
                mCurrAdapter.update(entity, entity.audios, presenter.currentPage, entity.totalPageNum,
                        entity.totalAudioNum, presenter.selectedAudioId);
            }
            presenter.goToPay(getActivity());
        }
    }

    /**
     * 移动到position，顶部留出10dp偏移
     */
    private void smothScrollToPosition(int position) {
        // Scrolls the item to the top with a 10 dp gap, converted to pixels for the device.
        layoutManager.scrollToPositionWithOffset(position, DeviceUtil.dipToPx(10.0F));
    }

    /**
     * 关闭Swipeload的效果
     */
    private void closeSwipeLoad() {
        // Clears both indicators, because callers end either a refresh or a load-more.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    /**
     * 滚动到指定位置
     */
    public void moveToPosition(LinearLayoutManager mLinearLayoutManager, RecyclerView mRecyclerView, int n) {

        Logger2.log("moveToPosition ..: potion:" + n);

        // Handles three cases. With items 5..12 visible and n=8, child 3's top is scrolled away so
        // item 8 lands at the top. With n=2 or n=20, scrollToPosition only scrolls far enough to
        // bring the item into view.
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    private void updateSelectorIndicator() {

        // The arrow icon reflects whether the adapter currently shows the page selector.
        boolean showSellector = mCurrAdapter.getIsShowPageSelector();
        Drawable drawable = getResources().getDrawable(showSellector ? R.drawable.ic_playview_queue_select_open
                : R.drawable.ic_playview_queue_select_close);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        selectText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    public void onLoadMore() {
        // The last loaded item is the anchor the presenter uses to fetch the following page.
        AudioEntity entity = mCurrAdapter.getBottomItem();
        presenter.downLoadMore(entity);
    }

    @Override
    public void onRefresh() {
        // The first loaded item is the anchor for fetching the preceding page; the result arrives
        // in onUpLoadMoreSuccess.
        AudioEntity entity = mCurrAdapter.getTopItem();
        presenter.upLoadMore(getActivity(), entity);
    }

    @Override
    public void onDownLoadMoreSuccess(boolean isHasAad, PlayQueueListEntity entity) {
        // Presenter callbacks can arrive after the fragment is detached, when getString and views
        // are no longer usable.
        if (!isAdded()) return;
        // When no new audios came back, only the indicators are stopped.
        if (presenter != null && isHasAad) {
            mCurrAdapter.update(entity, entity.audios, presenter.currentPage, entity.totalPageNum,
                    entity.totalAudioNum, presenter.selectedAudioId);
            selectText.setText(getString(R.string.str_play_update_select,
                    PlayPresenter.getScopeStr(presenter.currentPage, entity.totalAudioNum)));
        }
        closeSwipeLoad();
    }

    @Override
    public void onDownLoadMoreFail() {
        if (!isAdded()) return;
        closeSwipeLoad();
    }

    @Override
    public void onRefreshPlayListBySortSuccess(PlayQueueListEntity entity) {
        if (!isAdded()) return;
        if (presenter!=null){
            selectText.setText(getString(R.string.str_play_update_select,
                    PlayPresenter.getScopeStr(presenter.currentPage, entity.totalAudioNum)));
            orderText.setText(presenter.sortType == 0 ? "正序" : "倒序");
            // Redraws the list with the re-sorted queue after the order label has been updated to
            // the new sort type.
            mCurrAdapter.update(entity, entity.audios, presenter.currentPage, entity.totalPageNum,
                    entity.totalAudioNum, presenter.selectedAudioId);
            closeSwipeLoad();
        }
    }

    @Override
    public void onRefreshPlayListBySortFail() {
        if (!isAdded()) return;
        closeSwipeLoad();
    }

    @Override
    public void onChapterPayRefreshFinish() {
        // Chapter payment results change existing items, so the whole list is redrawn.
        if (!isAdded() || mCurrAdapter == null) return;
        mCurrAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPayDialog() {
        if (!isAdded()) return;
        // Reports the dialog display to the presenter before showing it.
        presenter.staticsPayDialog();
        // The dialog cannot be dismissed by the back key or an outside touch. The positive button
        // starts payment and the negative button only records the click.
        CustomDialog.createBase(getActivity())
                .setContent("购买后即可收听全部音频节目")
                .setNegativeText("再看看")
                .setPositiveText("立即购买")
                .shouldCancelOnBackKeyDown(false)
                .shouldCancelOnTouchOutside(false)
                .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        ServiceTransfer.getInstance().getCtj().addAct("mediaplay_item_pay_click");
                        ServiceTransfer.getInstance().getCtj().addAct("payment_dialog_positive_click");
                        presenter.goToPay(getActivity());
                    }

                    @Override
                    public void onNegativeClick() {
                        ServiceTransfer.getInstance().getCtj().addAct("payment_dialog_negative_click");
                    }
                })
                .show();
    }

    @Override
    public void hiddenPlayQueue() {
        // Dismisses only while attached, visible and with a live activity;
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after state is
        // saved.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing() || !isVisible())
            return;
        dismissAllowingStateLoss();

    }

    @Override
    public void onUpLoadMoreSuccess(boolean isHasAad, PlayQueueListEntity entity) {
        if (!isAdded()) return;
        if (isHasAad) {
            // Earlier pages are inserted above the current items, so the old first-visible index
            // is captured before the update.
            int pos = layoutManager.findFirstVisibleItemPosition();
            mCurrAdapter.update(entity, entity.audios, presenter.currentPage, entity.totalPageNum,
                    entity.totalAudioNum, presenter.selectedAudioId);
            selectText.setText(getString(R.string.str_play_update_select,
                    PlayPresenter.getScopeStr(presenter.currentPage, entity.totalAudioNum)));
            // Adds 20 to the old index: with pos 0, the list moves to position 20, where the old
            // first item sits if 20 items were inserted above it.
            smothScrollToPosition(pos + 20);
        }
        closeSwipeLoad();
    }

    @Override
    public void onUpLoadLoadMoreFail() {
        if (!isAdded()) return;
        closeSwipeLoad();
    }

    @Override
    public void onRefreshListSuccess(PlayQueueListEntity entity) {
        if (!isAdded()) return;
        // Shows the page chosen in the selector together with its order label, then redraws the
        // list with the reloaded queue.
        selectText.setText(getString(R.string.str_play_update_select,
                PlayPresenter.getScopeStr(presenter.currentPage, entity.totalAudioNum)));
        orderText.setText(presenter.sortType == 0 ? "正序" : "倒序");
        mCurrAdapter.update(entity, entity.audios, presenter.currentPage, entity.totalPageNum,
                entity.totalAudioNum, presenter.selectedAudioId);
    }

    @Override
    public void onRefreshListFail() {
        if (!isAdded()) return;
        closeSwipeLoad();
    }

    /**
     * Callbacks for the {@link PlayQueueFragment}.
     */
    public interface PlayQueueCallback {
        void onNeedLogin();

        void onPlayQueueLoaded(PlayQueueListEntity playQueue);
    }

}
