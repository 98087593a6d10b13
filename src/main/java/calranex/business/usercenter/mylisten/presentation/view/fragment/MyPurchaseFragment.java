/*
 * Shows the user's purchased collections as a paged list with pull-to-refresh and load-more,
 * switching between a content layout and an empty-state layout. initViews builds the presenter and
 * adapter, registers for six dispatcher event types, wires the listeners and asks for the first
 * page. The presenter answers through onLoadMyPurchaseList or onLoadMyPurchaseFailed, which stop
 * the spinners and call refreshView to pick the visible layout. pageNum is the shared cursor:
 * refresh paths reset it to 1, load-more raises it, and a failure rolls it back. Every method
 * first calls MagiRain.interceptMethod and, when that returns true, returns MagiRain's result
 * instead of running its own body.
 */
package calranex.business.usercenter.mylisten.presentation.view.fragment;

import calranex.business.usercenter.R;
import calranex.business.usercenter.mylisten.data.model.PurchaseCollectionEntity;
import calranex.business.usercenter.mylisten.presentation.presenter.MyPurchasePresenter;
import calranex.business.usercenter.mylisten.presentation.view.panel.PurchaseListListener;
import calranex.business.usercenter.mylisten.presentation.view.panel.SpacesItemDecoration;
import calranex.business.usercenter.mylisten.presentation.view.Injection;
import calranex.business.usercenter.mylisten.presentation.view.adapter.MyPurchaseAdapter;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import business.interfaces.BusinessInterfaces;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

import java.util.List;

import service.imageload.GlideManager;
import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;

import uniform.custom.activity.BaseFragment;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.ThrottleUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.listener.AppBarStateChangeListener;
import uniform.custom.widget.listener.OnItemLongClickListener;
import uniform.custom.widget.swiperefresh.OnLoadMoreListener;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * 购买列表
 */
public class MyPurchaseFragment extends BaseFragment implements PurchaseListListener,
        MyPurchaseAdapter.OnSubScribeClickListener<PurchaseCollectionEntity.DataEntity.ListEntity>, CommonPaddingView.PaddingViewListener,
        OnItemLongClickListener<PurchaseCollectionEntity.DataEntity.ListEntity>, EventHandler {
    private SwipeToLoadLayout contentLayout;
    private SwipeToLoadLayout emptyLayout;
    private CommonPaddingView paddingView;
    private RecyclerView recyclerView;
    private MyPurchasePresenter presenter;
    private MyPurchaseAdapter adapter;
    /**
     * One-based index of the most recently requested page; onLoadMyPurchaseList clears the adapter
     * only when it is 1.
     */
    private int pageNum = 1;
    /**
     * Every request asks for 20 items.
     */
    private int pageSize = 20;
    /**
     * First visible adapter position captured in onPause; refreshView resets it to NO_POSITION
     * after every load result.
     */
    private int lastViewPosition = RecyclerView.NO_POSITION;

    @Override
    protected int getLayout() {
        // When the interceptor claims the call, the layout id comes from MagiRain and the resource
        // below is never returned.
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment", "getLayout", "I",
                "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return R.layout.fragment_mysubscribe;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (MagiRain.interceptMethod(this, new Object[]{savedInstanceState},
                "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment", "initViews", "V",
                "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The presenter gets this fragment as its result listener and must exist before the
        // listeners and reloadData at the end of this method use it.
        presenter = new MyPurchasePresenter(this, Injection.provideUseCaseHandler(), Injection.provideMyPurchaseList());
        adapter = new MyPurchaseAdapter(getContext());
        contentLayout = (SwipeToLoadLayout) mContainer.findViewById(R.id.swipeToLoadLayoutContent);
        contentLayout.setRefreshEnabled(true);
        // Load-more starts off; onAppbarStateChanged turns it on only when the app bar collapses,
        // and turns refresh off at the same time.
        contentLayout.setLoadMoreEnabled(false);
        emptyLayout = (SwipeToLoadLayout) mContainer.findViewById(R.id.swipeToLoadLayoutEmpty);
        // Both layouts contain a view with id swipe_target. The padding view is looked up inside
        // emptyLayout, but the next lookup searches all of mContainer and casts the first match to
        // RecyclerView, so the content layout's target must be found first in the view tree.
        paddingView = (CommonPaddingView) emptyLayout.findViewById(R.id.swipe_target);
        recyclerView = (RecyclerView) mContainer.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(1));
        recyclerView.setAdapter(adapter);
        // Registers event types 1, 2, 5, 8, 13 and 14, which onEvent handles; onDestroyView
        // unregisters the same six.
        EventDispatcher.getInstance().registEvent(1, this);
        EventDispatcher.getInstance().registEvent(2, this);
        EventDispatcher.getInstance().registEvent(5, this);
        EventDispatcher.getInstance().registEvent(8, this);
        EventDispatcher.getInstance().registEvent(13, this);
        EventDispatcher.getInstance().registEvent(14, this);
        BusinessInterfaces.getInstance().getPlayer().autoClearOutOfDataRecord();
        initListener();
        // Runs last so the presenter, views and listeners it depends on are already set up.
        reloadData();
    }

    private void reloadData() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment", "reloadData", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Skips reloading when called again within 1000 ms
        if (!ThrottleUtils.isThrottled(1000, getClass().getSimpleName())) {
            showLoading();
            // Resetting to 1 makes the result handler clear the adapter before appending the fresh
            // first page.
            pageNum = 1;
            presenter.loadList(pageNum, pageSize);
        }
    }

    private void initListener() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment", "initListener",
                "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        adapter.setSubscribeClickListener(this);
        adapter.setLongClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (MagiRain.interceptMethod(this, new Object[]{recyclerView, newState},
                        "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment$1",
                        "onScrollStateChanged", "V", "Landroid/support/v7/widget/RecyclerView;I")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Image loading is resumed through Glide whenever the list stops scrolling.
                    GlideManager.start().resumeRequests(ApplicationHolder.getInstance().application);
                }
            }
        });
        contentLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment$2",
                        "onLoadMore", "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Raised before the request; if it fails, onLoadMyPurchaseFailed lowers it again,
                // so a failed request for page 3 leaves pageNum at 2 and the next load-more asks
                // for page 3 again.
                pageNum++;
                presenter.loadList(pageNum, pageSize);
            }
        });
        contentLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment$3",
                        "onRefresh", "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Pull-to-refresh on the content list reloads page 1 directly, without
                // reloadData's throttle or loading state.
                pageNum = 1;
                presenter.loadList(pageNum, pageSize);
            }
        });
        emptyLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment$4",
                        "onRefresh", "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Refresh from the empty state uses the same direct page-1 request, so the user
                // can retry while nothing is listed.
                pageNum = 1;
                presenter.loadList(pageNum, pageSize);
            }
        });
    }

    private void refreshView() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment", "refreshView", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        lastViewPosition = RecyclerView.NO_POSITION;
        // The choice is made after the new data is merged into the adapter. No items shows the
        // empty layout with padding state 5 and the go-find button; any items show the content
        // layout and put the padding view in state 3. Visibility is only changed when it differs.
        if (adapter.getItemCount() == 0) {
            if (contentLayout.getVisibility() != View.GONE) {
                contentLayout.setVisibility(View.GONE);
            }
            if (emptyLayout.getVisibility() != View.VISIBLE) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            // The button text set here is what onNewStyleBtnClicked compares against
            // R.string.go_find to choose where to navigate.
            paddingView.setPaddingViewListener(this)
                    .setNewStyleDesc(getString(R.string.has_not_purchase))
                    .setNewStyleBtnName(getString(R.string.go_find))
                    .setViewState(5);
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
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment", "showLoading", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Only the empty layout is made visible here; contentLayout is left as it is until
        // refreshView settles which layout shows after the result arrives.
        emptyLayout.setVisibility(View.VISIBLE);
        paddingView.setViewState(2);

    }

    /**
     * Keeps pull-to-refresh and load-more exclusive. Collapsed enables only load-more and turns
     * refresh off on both layouts; expanded does the reverse; any other state leaves them
     * unchanged. The null check covers calls made before initViews has looked up the layouts.
     */
    public void onAppbarStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
        if (MagiRain.interceptMethod(this, new Object[]{appBarLayout, state},
                "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment",
                "onAppbarStateChanged", "V",
                "Landroid/support/design/widget/AppBarLayout;Luniform/custom/widget/listener/AppBarStateChangeListener$State;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (contentLayout == null || emptyLayout == null) {
            return;
        }
        if (state == AppBarStateChangeListener.State.COLLAPSED) {
            contentLayout.setRefreshing(false);
            contentLayout.setRefreshEnabled(false);
            emptyLayout.setRefreshEnabled(false);
            contentLayout.setLoadMoreEnabled(true);
        } else if (state == AppBarStateChangeListener.State.EXPANDED) {
            contentLayout.setRefreshing(false);
            contentLayout.setRefreshEnabled(true);
            emptyLayout.setRefreshEnabled(true);
            contentLayout.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onLoadMyPurchaseList(List<PurchaseCollectionEntity.DataEntity.ListEntity> data) {
        if (MagiRain.interceptMethod(this, new Object[]{data},
                "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment",
                "onLoadMyPurchaseList", "V", "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Results that arrive while the fragment is not active are ignored entirely, including
        // stopping the spinners.
        if (isActive) {
            contentLayout.setRefreshing(false);
            contentLayout.setLoadingMore(false);
            emptyLayout.setRefreshing(false);
            // Null data leaves the adapter untouched, but the spinners are still stopped and the
            // layout is still re-chosen.
            if (data != null) {
                if (pageNum == 1) {
                    adapter.clearList();
                }
                adapter.appendItems(data);
                // The no-more-data toast needs an empty page, items already listed and a network.
                // Example: load-more for page 4 returns an empty list while 60 items are shown, so
                // the toast appears; an empty first page clears the adapter first, so its count is
                // 0 and the empty state shows instead.
                if (data.size() < 1 && adapter.getItemCount() > 0 && NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }
            refreshView();
        }
    }

    @Override
    public void onLoadMyPurchaseFailed(Exception e) {
        if (MagiRain.interceptMethod(this, new Object[]{e},
                "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment",
                "onLoadMyPurchaseFailed", "V", "Ljava/lang/Exception;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Rolls back a failed load-more so the same page is requested next time; page 1 is never
        // lowered below 1.
        if (pageNum > 1) {
            pageNum--;
        }
        contentLayout.setRefreshing(false);
        contentLayout.setLoadingMore(false);
        emptyLayout.setRefreshing(false);
        // Also runs on failure, so a failed first load with an empty adapter shows the empty state
        // instead of the loading state.
        refreshView();
    }

    @Override
    public void onDestroyView() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment", "onDestroyView",
                "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Mirrors the six registrations in initViews; the fragment would otherwise keep receiving
        // events after its view is gone.
        super.onDestroyView();
        EventDispatcher.getInstance().unregistEvent(1, this);
        EventDispatcher.getInstance().unregistEvent(2, this);
        EventDispatcher.getInstance().unregistEvent(5, this);
        EventDispatcher.getInstance().unregistEvent(8, this);
        EventDispatcher.getInstance().unregistEvent(13, this);
        EventDispatcher.getInstance().unregistEvent(14, this);
    }

    @Override
    public void onDisableNetViewClicked(View paddingView) {
        if (MagiRain.interceptMethod(this, new Object[]{paddingView},
                "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment",
                "onDisableNetViewClicked", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Retry goes through reloadData, so the 1000 ms throttle and loading state apply.
        reloadData();
    }

    @Override
    public void onNewStyleBtnClicked(View paddingView) {
        if (MagiRain.interceptMethod(this, new Object[]{paddingView},
                "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment",
                "onNewStyleBtnClicked", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The same button handles two actions, told apart by its current text against the go_find
        // and go_login strings.
        if (paddingView instanceof TextView) {
            String name = ((TextView) paddingView).getText().toString();
            if (getString(R.string.go_find).equals(name)) {
                // Opens the root page on the discovery tab, then records the click action.
                ARouter.getInstance().build("/root/page").withString("tab", "discovery")
                        .withBoolean("is_from_splash", true).navigation(getActivity());
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_mysubscribe_gofind_click");
            } else if (getString(R.string.go_login).equals(name)) {
                // Records the login click, then opens the login page.
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_mysubscribe_login_click");
                PassportManager.getInstance().gotoLoginPage(null);
            }
        }
    }

    @Override
    public boolean onClickItemLongClick(int position, PurchaseCollectionEntity.DataEntity.ListEntity data, View view) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(position), data, view},
                "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment",
                "onClickItemLongClick", "Z",
                "ILaiting/business/usercenter/mylisten/data/model/PurchaseCollectionEntity$DataEntity$ListEntity;Landroid/view/View;")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Always consumes the long press without any further action.
        return true;
    }

    @Override
    public void onEvent(Event event) {
        if (MagiRain.interceptMethod(this, new Object[]{event},
                "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment", "onEvent", "V",
                "Luniform/event/Event;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Types 1, 8 and 14 go through the throttled reloadData with its loading state; 2 and 13
        // request page 1 directly with no throttle and no loading state; any other type is
        // ignored.
        switch (event.getType()) {
            case 1:
                reloadData();
                break;
            case 2:
                pageNum = 1;
                presenter.loadList(pageNum, pageSize);
                break;
            case 5:
                if (event.getData() != null) {
                    // The payload is unboxed to int, so it must be an Integer; the reload only
                    // happens when the padding view's current state is 1 and the payload is
                    // nonzero.
                    int netWorkState = (int) event.getData();
                    if (paddingView.getCurrentState() == 1
                            && netWorkState != 0) {
                        reloadData();
                    }
                }
                break;
            case 8:
            case 14:
                reloadData();
                break;
            case 13:
                pageNum = 1;
                presenter.loadList(pageNum, pageSize);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment", "onResume", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onResume();
        // Each pending user-center action, 1 and 4, is deleted before reloading so it triggers
        // only once. When both are set, the second reloadData falls inside the 1000 ms throttle
        // and does nothing.
        if (BusinessInterfaces.getInstance().getUserCenter().getActionState(1) != 0) {
            BusinessInterfaces.getInstance().getUserCenter().delAction(1);
            reloadData();
        }
        if (BusinessInterfaces.getInstance().getUserCenter().getActionState(4) != 0) {
            BusinessInterfaces.getInstance().getUserCenter().delAction(4);
            reloadData();
        }
    }

    @Override
    public void onPause() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment", "onPause", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onPause();
        // The cast relies on the LinearLayoutManager installed in initViews.
        lastViewPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        Logger2.log("onPause ..: lastViewPosition:" + lastViewPosition);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (MagiRain.interceptMethod(this, new Object[]{isVisibleToUser},
                "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment",
                "setUserVisibleHint", "V", "Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // The view action is recorded only when the fragment becomes visible, not when it is
        // hidden.
        if (isVisibleToUser) {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_mylisten_my_order_view");
        }
    }

    /**
     * Scrolls the list so that adapter position n is brought into view, aligning it to the top
     * when it is already on screen.
     */
    public void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        if (MagiRain.interceptMethod(this, new Object[]{manager, mRecyclerView, n},
                "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment", "moveToPosition",
                "V", "Landroid/support/v7/widget/LinearLayoutManager;Landroid/support/v7/widget/RecyclerView;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        Logger2.log("moveToPosition ..: potion:" + n);
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        // Positions at or above the first visible one use scrollToPosition, as do positions past
        // the last visible one. A visible position is scrolled by its child's top, where the child
        // index is relative to the first visible item. Example: first 3, last 8, n 5 uses child 2.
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
    public void onCoverClick(int position, PurchaseCollectionEntity.DataEntity.ListEntity data, View v) {
        if (MagiRain.interceptMethod(this, new Object[]{position, data, v},
                "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment", "onCoverClick",
                "V",
                "ILaiting/business/usercenter/mylisten/data/model/PurchaseCollectionEntity$DataEntity$ListEntity;Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        ServiceTransfer.getInstance().getCtj().addAct("usercenter_mysubscribe_cover_click");
        // Tapping the cover opens the player page in normal mode with the collection id as albumId
        // and source type 5, after recording the click.
        ARouter.getInstance().build("/player/page").withString("mode", "normal")
                .withString("albumId", data.mCollectionId).withInt("sourceType", 5).navigation(getActivity());
    }

    @Override
    public void onAlbumTitleCLick(int position, PurchaseCollectionEntity.DataEntity.ListEntity data, View v) {
        if (MagiRain.interceptMethod(this, new Object[]{position, data, v},
                "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPurchaseFragment",
                "onAlbumTitleCLick", "V",
                "ILaiting/business/usercenter/mylisten/data/model/PurchaseCollectionEntity$DataEntity$ListEntity;Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        ServiceTransfer.getInstance().getCtj().addAct("usercenter_mysubscribe_title_click");
        // Tapping the title opens the album page for the same collection id instead of the player.
        ARouter.getInstance().build("/album/page")
                .withString("albumId", data.mCollectionId).navigation(getActivity());
    }

}
