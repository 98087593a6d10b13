/*
 * Shows a paged list of audio entries that MyLikePresenter loads, switching between a content
 * swipe layout that holds a RecyclerView and an empty swipe layout that holds a CommonPaddingView.
 * initViews wires the views, the presenter and the adapter, and registers for four dispatcher
 * event types. It then loads page 1 when the user is logged in, or shows the empty state
 * otherwise. Refresh, load-more and reloads all call presenter.loadList with the shared pageIndex.
 * The presenter answers through onLoadMyLikeList or onLoadMyLikeListFailed, which stop the
 * spinners and call refreshView, and clicking an entry routes to the player page.
 */
package calranex.business.usercenter.mylike.presentation.view.activity;

import calranex.business.usercenter.R;
import calranex.business.usercenter.mylike.presentation.presenter.MyLikePresenter;
import calranex.business.usercenter.mylike.presentation.view.Injection;
import calranex.business.usercenter.mylike.presentation.view.adapter.MyLikeAdapter;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;
import calranex.business.usercenter.mylisten.presentation.view.panel.LikeListListener;

import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import service.download.model.DownloadAudioEvent;
import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;

import business.interfaces.BusinessInterfaces;

import uniform.custom.activity.BaseFragmentActivity;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ThrottleUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.listener.OnItemClickListener;
import uniform.custom.widget.listener.OnItemLongClickListener;
import uniform.custom.widget.swiperefresh.OnLoadMoreListener;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * 我喜欢的声音列表
 */
@Route(path = "/userCenter/myLike")
public class MyLikeActivity extends BaseFragmentActivity
        implements LikeListListener, CommonPaddingView.PaddingViewListener,
        OnItemClickListener<PlayHistoryEntity.DataEntity.ListEntity>,
        OnItemLongClickListener<PlayHistoryEntity.DataEntity.ListEntity>
        , EventHandler {
    private static String TAG = "MyLikeActivity";
    private SwipeToLoadLayout contentLayout;
    private SwipeToLoadLayout emptyLayout;

    /**
     * One-based page number shared by every load path; the result callbacks read it to decide
     * between replacing and appending, so it must be set before each loadList call.
     */
    private int pageIndex = 1;
    /**
     * Fixed page size sent with every request; paging stops by comparing held items with the
     * presenter's total, not by page size.
     */
    private int pageSize = 20;

    private MyLikePresenter presenter;
    private MyLikeAdapter adapter;
    private RecyclerView recyclerView;
    private CommonPaddingView paddingView;
    private CustomHeaderView headerView;
    /**
     * Index of the first visible row, captured in onPause and reset to -1 by refreshView.
     */
    private int lastViewPosition = -1;

    @Override
    protected Object getLayout() {
        return R.layout.activity_mylike;
    }

    @Override
    protected boolean isSlide() {
        return true;
    }

    @Override
    protected void initViews(Intent intent) {
        super.initViews(intent);
        headerView = findViewById(R.id.chv_mylike_header);
        contentLayout = findViewById(R.id.swipeToLoadLayoutContent);
        emptyLayout = findViewById(R.id.swipeToLoadLayoutEmpty);
        recyclerView = findViewById(R.id.swipe_target);
        // The padding view is searched inside emptyLayout because the recycler view uses the same
        // swipe_target id.
        paddingView = emptyLayout.findViewById(R.id.swipe_target);

        contentLayout.setRefreshEnabled(true);
        contentLayout.setLoadMoreEnabled(true);

        // The presenter receives this activity as its listener, so results come back through
        // onLoadMyLikeList and onLoadMyLikeListFailed.
        presenter = new MyLikePresenter(this, Injection.provideUseCaseHandler(), Injection.provideGetMyLikeList());
        adapter = new MyLikeAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        headerView.tvCenter.setText(getString(R.string.my_like_my_like));
        headerView.ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each registration here is paired with an unregistration of the same type in onDestroy.
        EventDispatcher.getInstance().registEvent(1, this);
        EventDispatcher.getInstance().registEvent(2, this);
        EventDispatcher.getInstance().registEvent(5, this);
        EventDispatcher.getInstance().registEvent(10, this);

        BusinessInterfaces.getInstance().getPlayer().autoClearOutOfDataRecord();

        initListeners();
        // When logged out, nothing is loaded; the adapter is still empty, so refreshView shows the
        // empty state.
        if (PassportManager.getInstance().isLogin()) {
            reloadData();
        } else {
            refreshView();
        }
    }

    private void reloadData() {
        // ignore repeated reloads within one second
        if (ThrottleUtils.isThrottled(1000, getClass().getSimpleName())) {
            return;
        }

        // The empty layout is shown with the loading state; the content layout keeps its
        // visibility until refreshView runs after the result.
        showLoading();
        // Resetting to page 1 makes the result callback clear the adapter instead of appending.
        pageIndex = 1;
        presenter.loadList(pageIndex, pageSize);
    }

    private void initListeners() {
        adapter.setmOnClickListener((OnItemClickListener) this);
        adapter.setmOnLongClickListener((OnItemLongClickListener) this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once scrolling stops and the list cannot scroll further down, the content layout
                // is put into its load-more state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(
                        recyclerView, 1)) {
                    contentLayout.setLoadingMore(true);
                }
            }
        });

        contentLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; if it fails, onLoadMyLikeListFailed
                // steps it back, so a failed page 3 leaves pageIndex at 2 and the next attempt
                // asks for page 3 again.
                pageIndex++;
                presenter.loadList(pageIndex, pageSize);
            }
        });

        contentLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 so the reply replaces the current rows.
                pageIndex = 1;
                presenter.loadList(pageIndex, pageSize);
            }
        });

        emptyLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                presenter.loadList(pageIndex, pageSize);
            }
        });
    }

    /**
     * The layout is chosen by adapter item count; each visibility check avoids setting a value
     * that is already in place. Zero items show the empty layout with state 4 and the empty title,
     * and otherwise the padding view gets state 3.
     */
    private void refreshView() {
        lastViewPosition = -1;
        if (adapter.getItemCount() == 0) {
            if (contentLayout.getVisibility() != View.GONE) {
                contentLayout.setVisibility(View.GONE);
            }

            if (emptyLayout.getVisibility() != View.VISIBLE) {
                emptyLayout.setVisibility(View.VISIBLE);
            }

            paddingView.setPaddingViewListener(this)
                    .setEmptyTitle(getString(R.string.my_like_has_not_like_content))
                    .setEmptyBackResource(R.drawable.like_empty_ic)
                    .setViewState(4);
        } else {
            if (contentLayout.getVisibility() != View.VISIBLE) {
                contentLayout.setVisibility(View.VISIBLE);
            }

            if (emptyLayout.getVisibility() != View.GONE) {
                emptyLayout.setVisibility(View.GONE);
            }

            paddingView.setViewState(3);
        }
    }

    private void showLoading() {
        emptyLayout.setVisibility(View.VISIBLE);
        paddingView.setViewState(2);
    }

    /**
     * Returns true while the adapter holds fewer audio items than presenter.totalCount. For
     * example, 40 held of 45 gives true and 45 of 45 gives false. It is false if either object is
     * null.
     */
    private boolean hasMore() {
        if (adapter != null && presenter != null) {
            return adapter.getAudioCount() < presenter.totalCount;
        }

        return false;
    }

    @Override
    public void onLoadMyLikeList(List<PlayHistoryEntity.DataEntity.ListEntity> recentAudiosEntities) {
        // Results that arrive after the activity stops being active are dropped.
        if (!isActive) {
            return;
        }

        contentLayout.setRefreshing(false);
        contentLayout.setLoadingMore(false);
        emptyLayout.setRefreshing(false);

        // A null list leaves the adapter untouched but still runs refreshView, which may then show
        // the empty state.
        if (recentAudiosEntities != null) {
            // Page 1 replaces the rows and later pages append.
            if (pageIndex == 1) {
                adapter.clearList();
            }

            adapter.append(recentAudiosEntities);
            // When everything is loaded, the footer is shown and load-more is disabled; otherwise
            // load-more is re-enabled.
            if (!hasMore()) {
                adapter.setShowFooter(true);
                contentLayout.setLoadMoreEnabled(false);
            } else {
                adapter.setShowFooter(false);
                contentLayout.setLoadMoreEnabled(true);
            }
        }

        refreshView();
    }

    @Override
    public void onLoadMyLikeListFailed(Exception e) {
        // Undoes the increment done by onLoadMore; page 1 never drops below 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        contentLayout.setRefreshing(false);
        contentLayout.setLoadingMore(false);
        emptyLayout.setRefreshing(false);

        refreshView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the same four types registered in initViews.
        EventDispatcher.getInstance().unregistEvent(1, this);
        EventDispatcher.getInstance().unregistEvent(2, this);
        EventDispatcher.getInstance().unregistEvent(5, this);
        EventDispatcher.getInstance().unregistEvent(10, this);
    }

    @Override
    public void onDisableNetViewClicked(View view) {
        reloadData();
    }

    @Override
    public void onNewStyleBtnClicked(View view) {

    }

    @Override
    public boolean onClickItemLongClick(int position, PlayHistoryEntity.DataEntity.ListEntity data, View view) {
        // Consumes the long click without any other action.
        return true;
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getType()) {
            case 1:
                reloadData();
                break;
            case 2:
                // Empties the list and redraws it, then refreshView switches to the empty state.
                adapter.clearList();
                adapter.notifyDataSetChanged();
                refreshView();
                break;
            case 5:
                if (event.getData() != null) {
                    int audioId = (int) event.getData();
                    // The event data is cast to int; a reload happens only when the padding view
                    // is in state 1 and the id is non-zero.
                    if (paddingView.getCurrentState() == 1
                            && audioId != 0) {
                        reloadData();
                    }
                }
                break;
            case 10:
                Object obj = event.getData();
                if (obj instanceof DownloadAudioEvent) {
                    final DownloadAudioEvent audioEvent = (DownloadAudioEvent) obj;
                    // The adapter update is posted through ThreadUtils rather than run inline
                    // inside the event callback.
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.refreshDownloadStatus(audioEvent.audioId, audioEvent.status);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ServiceTransfer.getInstance().getQuickPlay().showQuick(this);
        ServiceTransfer.getInstance().getCtj().addAct("usercenter_mylike_view");

        // A pending action 2 is cleared and triggers a reload; without it, existing rows are
        // simply rebound.
        if (BusinessInterfaces.getInstance().getUserCenter().getActionState(2) != 0) {
            BusinessInterfaces.getInstance().getUserCenter().delAction(2);
            reloadData();
        } else if (adapter != null && adapter.getItemCount() > 0) {
            adapter.notifyDataSetChanged();
        }

        // If actions 2 and 5 are both pending, the second reloadData falls within the one-second
        // throttle for this class name and returns early.
        if (BusinessInterfaces.getInstance().getUserCenter().getActionState(5) != 0) {
            BusinessInterfaces.getInstance().getUserCenter().delAction(5);
            reloadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LinearLayoutManager linearLayoutManager
                = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The cast relies on the LinearLayoutManager set in initViews.
        lastViewPosition = linearLayoutManager.findFirstVisibleItemPosition();
        Logger2.d("onPause ..: lastViewPosition:" + lastViewPosition);
    }

    @Override
    public void onChildItemClick(int position, PlayHistoryEntity.DataEntity.ListEntity data, View view) {
        ServiceTransfer.getInstance().getCtj().addAct("usercenter_mylike_audio_click");
        // Opens the player route in normal mode with the entry's audio and collection ids and
        // source type 6.
        ARouter.getInstance().build("/player/page").withString("mode", "normal")
                .withString("audioId", data.mAudioId).withString("albumId", data.mCollectionId)
                .withInt("sourceType", 6).navigation(this);
    }
}
