/*
 * Shows the signed-in or guest user's play history as a list, loaded through a presenter that
 * reports back via onLoadPlayHistory or onLoadPlayHistoryFailed. Two swipe-to-refresh layouts
 * share the screen: one holds the RecyclerView, the other holds a padding view for loading and
 * empty states. refreshView switches between them once the loadingCount counter drops to zero.
 * Loads are started from onResume, dispatcher events, pull-to-refresh, a delayed refresh request
 * and the padding view's retry click. Each load resets pageNum to 1, so a result replaces the
 * list. The first visible row is saved on pause and scrolled back to after the next load.
 */
package calranex.business.usercenter.mylisten.presentation.view.activity;

import calranex.business.usercenter.R;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;
import calranex.business.usercenter.mylisten.presentation.presenter.PlayHistoryPresenter;
import calranex.business.usercenter.mylisten.presentation.view.Injection;
import calranex.business.usercenter.mylisten.presentation.view.panel.PlayHistoryListener;
import calranex.business.usercenter.mylisten.presentation.view.adapter.MyPlayHistoryAdapter;
import calranex.business.usercenter.mylisten.presentation.view.utils.HistoryManager;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import business.interfaces.BusinessInterfaces;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import service.imageload.GlideManager;
import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;

import uniform.custom.activity.BaseFragmentActivity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ThrottleUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.listener.AppBarStateChangeListener;
import uniform.custom.widget.listener.OnItemLongClickListener;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * The ARouter path lets other modules open this screen by route string instead of by class.
 */
@Route(path = "/userCenter/history")
public class MyPlayHistoryActivity extends BaseFragmentActivity implements PlayHistoryListener
        , MyPlayHistoryAdapter.OnHistoryClickListener<PlayHistoryEntity.DataEntity.ListEntity>, View.OnClickListener, CommonPaddingView.PaddingViewListener
        , OnItemLongClickListener<PlayHistoryEntity.DataEntity.ListEntity>, EventHandler {
    private CustomHeaderView headerView;

    private RecyclerView recyclerView;
    private SwipeToLoadLayout emptyLayout;
    private SwipeToLoadLayout contentLayout;
    private CommonPaddingView paddingView;

    private PlayHistoryPresenter presenter;
    private MyPlayHistoryAdapter adapter;

    /**
     * showLoading increments this and refreshView decrements it, and the layouts are switched only
     * at zero or below. For example, a reloadData followed by a refreshPlayHistory before any
     * result gives 2. The first result leaves 1 with no switch, and the second reaches 0 and
     * switches. Pull-to-refresh and deletes call refreshView without showLoading, so it can drop
     * below zero, which still passes the check.
     */
    private int loadingCount;
    /**
     * Every load in this class sets this to 1, which is what makes onLoadPlayHistory clear the
     * adapter before appending.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    /**
     * -1 means no saved position. onPause sets it, and refreshView resets it after every load, so
     * the restore happens once.
     */
    private int lastViewPosition = -1;

    @Override
    public Object getLayout() {
        return R.layout.activity_myplayhistory;
    }

    @Override
    public void initViews(Intent intent) {
        presenter = new PlayHistoryPresenter(this, Injection.provideUseCaseHandler(), Injection.provideGetPlayHistoryList(), Injection.provideDelPlayHistory());
        adapter = new MyPlayHistoryAdapter(this);

        headerView = (CustomHeaderView) findViewById(R.id.chv_myplayhistory_header);
        headerView.ivLeft.setOnClickListener(this);
        headerView.tvCenter.setText("最近播放");

        contentLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayoutContent);
        emptyLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayoutEmpty);
        // The padding view is looked up inside the empty layout. The activity-wide lookup of the
        // same id below must find the content layout's RecyclerView first, or the cast fails.
        paddingView = (CommonPaddingView) emptyLayout.findViewById(R.id.swipe_target);

        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state acts: image requests are resumed once scrolling stops, and
                // other states are ignored here.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        GlideManager.start().resumeRequests(ApplicationHolder.getInstance().application);
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // Each type registered here must be unregistered in onDestroy with the same number, or the
        // dispatcher keeps a reference to a destroyed activity.
        EventDispatcher.getInstance().registEvent(1, this);
        EventDispatcher.getInstance().registEvent(2, this);
        EventDispatcher.getInstance().registEvent(5, this);
        BusinessInterfaces.getInstance().getPlayer().autoClearOutOfDataRecord();

        initListener();
    }

    /**
     * Calls within 1000 ms under the same class-name key are dropped, so onResume and an event
     * firing together start a single load and a single showLoading.
     */
    private void reloadData() {
        if (!ThrottleUtils.isThrottled(1000, getClass().getSimpleName())) {
            showLoading();
            pageNum = 1;
            presenter.loadPlayHistoryList(pageNum, pageSize);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == headerView.ivLeft) {
            finish();
        }
    }

    private void initListener() {
        adapter.setOnClickListener(this);
        adapter.setmOnLongClickListener(this);

        // Pull-to-refresh skips showLoading, so loadingCount is not raised here although
        // refreshView still lowers it when the result arrives.
        contentLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                presenter.loadPlayHistoryList(pageNum, pageSize);
            }
        });
        emptyLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                presenter.loadPlayHistoryList(pageNum, pageSize);
            }
        });
    }

    private void refreshView() {
        lastViewPosition = -1;
        loadingCount--;
        if (loadingCount <= 0) {
            // An empty adapter shows the empty layout with the no-history title and image.
            // Otherwise the content layout is shown and the padding view gets state 3.
            if (adapter.getItemCount() == 0) {
                // The visibility checks avoid redundant setVisibility calls when the layout is
                // already in the wanted state.
                if (contentLayout.getVisibility() != View.GONE) {
                    contentLayout.setVisibility(View.GONE);
                }
                if (emptyLayout.getVisibility() != View.VISIBLE) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                paddingView.setPaddingViewListener(this)
                        .setEmptyTitle(getString(R.string.has_not_play_history))
                        .setEmptyBackResource(R.drawable.play_history)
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
    }

    /**
     * Only the empty layout is made visible here. The content layout keeps its current visibility
     * until refreshView decides.
     */
    private void showLoading() {
        loadingCount++;
        emptyLayout.setVisibility(View.VISIBLE);
        paddingView.setViewState(2);
    }

    @Override
    public void onLoadPlayHistory(List<PlayHistoryEntity.DataEntity.ListEntity> list) {
        // isActive comes from the base activity. Results arriving while inactive are dropped
        // whole, including the counter decrement in refreshView.
        if (isActive) {
            contentLayout.setRefreshing(false);
            contentLayout.setLoadingMore(false);
            emptyLayout.setRefreshing(false);
            if (list != null) {
                Logger2.log("onLoadPlayHistory ..: " + list.size());
                // Page 1 replaces the list, and any other page would be appended to it.
                if (pageNum == 1) {
                    adapter.clearList();
                }
                adapter.append(list);
                // The toast needs an empty page, rows already shown and a live network, so an
                // empty first load or offline state stays silent.
                if (list.size() < 1 && adapter.getItemCount() > 0 && NetworkUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }
            // The bounds check stops a saved position from pointing past a list that shrank while
            // the screen was paused.
            if (lastViewPosition != -1 && lastViewPosition < adapter.getItemCount()) {
                moveToPosition((LinearLayoutManager) recyclerView.getLayoutManager(), recyclerView, lastViewPosition);
            }
            refreshView();
        }
    }

    /**
     * On failure the current rows are kept and only the spinners and layout state are updated.
     */
    @Override
    public void onLoadPlayHistoryFailed(Exception e) {
        contentLayout.setRefreshing(false);
        contentLayout.setLoadingMore(false);
        emptyLayout.setRefreshing(false);
        refreshView();
    }

    public void onAppbarStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
        // Guards calls that arrive before initViews has found the layouts.
        if (contentLayout == null || emptyLayout == null) return;

        // Refresh is enabled only when fully expanded and disabled only when collapsed.
        // Intermediate states leave the last setting.
        if (state == AppBarStateChangeListener.State.COLLAPSED) {
            contentLayout.setRefreshEnabled(false);
            emptyLayout.setRefreshEnabled(false);
        } else if (state == AppBarStateChangeListener.State.EXPANDED) {
            contentLayout.setRefreshEnabled(true);
            emptyLayout.setRefreshEnabled(true);
        }
    }

    public void updateAlertPosition(int position, PlayHistoryEntity.DataEntity.ListEntity entity) {
        adapter.setItem(position, entity);
        adapter.notifyItemChanged(position);
    }

    /**
     * The loading state appears at once, but the reload runs after delay ms on ThreadUtils,
     * bypassing the reloadData throttle.
     */
    @Override
    public void refreshPlayHistory(int delay) {
        showLoading();
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum = 1;
                presenter.loadPlayHistoryList(pageNum, pageSize);
            }
        }, delay);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().unregistEvent(1, this);
        EventDispatcher.getInstance().unregistEvent(2, this);
        EventDispatcher.getInstance().unregistEvent(5, this);
    }

    @Override
    public void onDisableNetViewClicked(View v) {
        // Retrying from the padding view goes through the throttled reload, so rapid taps start
        // one request.
        reloadData();
    }

    @Override
    public void onNewStyleBtnClicked(View v) {

    }

    @Override
    public boolean onClickItemLongClick(final int pos, final PlayHistoryEntity.DataEntity.ListEntity entity, View view) {
        new CustomBaseDialog(this).setTitle(getString(R.string.need_del_record))
                .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
            @Override
            public void onPositiveClick() {
                // The row is removed locally right after the delete request, without waiting for
                // the presenter's outcome.
                presenter.delPlayHistoryList(entity.mAudioId, entity.mCollectionId);
                adapter.safeRemove(pos);
                // refreshView runs only when the last row is gone, switching to the empty layout.
                // It also lowers loadingCount.
                if (adapter.getItemCount() == 0) {
                    refreshView();
                }
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_myhistory_item_del");
            }

            @Override
            public void onNegativeClick() {
            }
        }).show();
        return true;
    }


    @Override
    public void onEvent(Event event) {
        switch (event.getType()) {
            // Type 1 clears the list, uploads local history and reloads. Type 2 clears and shows
            // the empty state without loading. Type 5 reloads only if the padding view is in state
            // 1 and the payload is a non-zero int.
            case 1: {
                adapter.clearList();
                adapter.notifyDataSetChanged();
                HistoryManager.getInstance().uploadPlayHistory(true, this);
                reloadData();
                break;
            }
            case 2: {
                adapter.clearList();
                adapter.notifyDataSetChanged();
                refreshView();
                break;
            }
            case 5: {
                if (event.getData() != null) {
                    // The cast unboxes the payload, so any non-Integer data throws
                    // ClassCastException.
                    int param = (int) event.getData();
                    if (paddingView.getCurrentState() == 1 && param != 0) {
                        reloadData();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceTransfer.getInstance().getCtj().addAct("usercenter_myhistory_view");
        // Guests always reload, subject to the throttle. Signed-in users reload only when action 3
        // is pending, which is consumed here, or when the list is empty.
        if (!PassportManager.getInstance().isLogin()) {
            reloadData();
        } else {
            if (BusinessInterfaces.getInstance().getUserCenter().getActionState(3) != 0) {
                BusinessInterfaces.getInstance().getUserCenter().delAction(3);
                reloadData();
            } else if (adapter.getItemCount() < 1) {
                reloadData();
            }
        }
        // Action 6 is checked independently. If it also fires in the same second, the throttle
        // collapses the two reloads into one.
        if (BusinessInterfaces.getInstance().getUserCenter().getActionState(6) != 0) {
            BusinessInterfaces.getInstance().getUserCenter().delAction(6);
            reloadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved here and applied in onLoadPlayHistory, so returning from the player or album page
        // lands on the same rows.
        lastViewPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        Logger2.log("onPause ..: lastViewPosition:" + lastViewPosition);
    }

    /**
     * A target at or above the first visible row, or below the last, is brought into view by
     * scrollToPosition. A visible target is aligned to the top by scrolling its own top offset.
     * For example, with first=5, last=12 and n=8, child 3 is used and the list scrolls by that
     * child's top.
     */
    public void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        Logger2.log("moveToPosition ..: potion:" + n);
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    @Override
    public void onCoverClick(int pos, PlayHistoryEntity.DataEntity.ListEntity entity, View v) {
        ServiceTransfer.getInstance().getCtj().addAct("usercenter_myhistory_item_click");
        ARouter.getInstance().build("/player/page")
                .withString("mode", "normal")
                .withString("audioId", entity.mAudioId)
                .withString("albumId", entity.mCollectionId)
                .withInt("sourceType", 3)
                .navigation(this);
    }

    @Override
    public void onAlbumTitleCLick(int pos, PlayHistoryEntity.DataEntity.ListEntity entity, View v) {
        ServiceTransfer.getInstance().getCtj().addAct("usercenter_myhistory_item_click");
        ARouter.getInstance().build("/album/page")
                .withString("audioId", entity.mAudioId)
                .withString("albumId", entity.mCollectionId)
                .navigation(this);
    }

    @Override
    protected boolean isSlide() {
        return true;
    }
}
