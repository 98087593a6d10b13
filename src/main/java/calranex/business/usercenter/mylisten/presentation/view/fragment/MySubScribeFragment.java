/*
 * Shows the user's subscription list as a paged RecyclerView, swapping between a content swipe
 * layout and an empty/loading swipe layout that holds a padding view. initViews builds the
 * presenter and adapter, registers for dispatcher events 1, 2, 5 and 13, and requests the first
 * page. The presenter answers through onLoadMySubScribeList or onLoadMySubScribeFailed, which stop
 * the spinners and call refreshView to pick the visible layout. pageIndex is shared by every load
 * path: refreshes and events reset it to 1, load-more increments it, and a failed load rolls it
 * back. onAppbarStateChanged switches between pull-to-refresh and load-more, and onDestroyView
 * undoes the event registration.
 */
package calranex.business.usercenter.mylisten.presentation.view.fragment;

import calranex.business.usercenter.R;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;
import calranex.business.usercenter.mylisten.presentation.presenter.MySubScribePresenter;
import calranex.business.usercenter.mylisten.presentation.view.panel.SubScribeListListener;
import calranex.business.usercenter.mylisten.presentation.view.panel.SpacesItemDecoration;
import calranex.business.usercenter.mylisten.presentation.view.Injection;
import calranex.business.usercenter.mylisten.presentation.view.adapter.MySubScribeAdapter;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import business.interfaces.BusinessInterfaces;

import com.alibaba.android.arouter.launcher.ARouter;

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
 * <p>
 *   我的订阅
 * </p>
 */
public class MySubScribeFragment extends BaseFragment implements SubScribeListListener, MySubScribeAdapter.OnSubScribeClickListener<PlayHistoryEntity.DataEntity.ListEntity>, CommonPaddingView.PaddingViewListener,OnItemLongClickListener<PlayHistoryEntity.DataEntity.ListEntity>,EventHandler{



    //内容控件
    private SwipeToLoadLayout contentLayout;
    //没数据时展示的控件
    private SwipeToLoadLayout emptyLayout;

    /**
     * Lives in contentLayout; paddingView shares the id swipe_target, so paddingView is looked up
     * inside emptyLayout to keep the two lookups apart.
     */
    private RecyclerView recyclerView;
    /**
     * Shows loading, empty and other states inside emptyLayout through setViewState; its button
     * and retry clicks come back to this fragment as PaddingViewListener callbacks.
     */
    private CommonPaddingView paddingView;

    private MySubScribePresenter presenter;
    private MySubScribeAdapter adapter;

    /**
     * One-based page of the last request; onLoadMySubScribeList clears the adapter only when this
     * is 1.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * First visible row saved in onPause; -1 means nothing saved, and refreshView resets it after
     * every load.
     */
    private int lastViewPosition = -1;



    @Override
    protected int getLayout() {
        return R.layout.fragment_mysubscribe;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The presenter gets this fragment as its view, so results return through the
        // SubScribeListListener callbacks below.
        presenter = new MySubScribePresenter(this, Injection.provideUseCaseHandler(),
                Injection.provideMySubScribeList());
        adapter = new MySubScribeAdapter(getContext());
        contentLayout = mContainer.findViewById(R.id.swipeToLoadLayoutContent);
        // Refresh on and load-more off matches the expanded app bar setup in onAppbarStateChanged.
        contentLayout.setRefreshEnabled(true);
        contentLayout.setLoadMoreEnabled(false);
        emptyLayout = mContainer.findViewById(R.id.swipeToLoadLayoutEmpty);
        paddingView = emptyLayout.findViewById(R.id.swipe_target);
        recyclerView = mContainer.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(1));
        recyclerView.setAdapter(adapter);

        // Each registration here is undone in onDestroyView; onEvent handles exactly these four
        // types.
        EventDispatcher.getInstance().registEvent(1,this);
        EventDispatcher.getInstance().registEvent(2,this);
        EventDispatcher.getInstance().registEvent(5,this);
        EventDispatcher.getInstance().registEvent(13,this);

        BusinessInterfaces.getInstance().getPlayer().autoClearOutOfDataRecord();


        initListener();
        reloadData();
    }

    private void reloadData(){
        // Calls within 1000 ms that share the class's simple name as key are dropped without
        // showing loading, so a burst of triggers from events, onResume or retry issues one
        // first-page request.
        if (ThrottleUtils.isThrottled(1000, this.getClass().getSimpleName())) {
            return;
        }
        // emptyLayout stays in its loading state until a presenter callback runs refreshView.
        showLoading();
        pageIndex = 1;
        presenter.loadList(pageIndex, pageSize);
    }


    private void initListener(){
        adapter.setOnClickListener((MySubScribeAdapter.OnSubScribeClickListener)this);
        adapter.setmOnLongClickListener((OnItemLongClickListener)this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Image requests resume only once scrolling stops.
                    GlideManager.start().resumeRequests(ApplicationHolder.getInstance().application);
                }

            }
        });

        contentLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request; onLoadMySubScribeFailed decrements it, so if
                // page 3 fails pageIndex returns to 2 and the next load-more asks for 3 again.
                pageIndex++;
                presenter.loadList(pageIndex, pageSize);
            }
        });
        contentLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike reloadData, pull-to-refresh is not throttled and shows no loading state;
                // resetting to 1 makes the callback replace the old rows.
                pageIndex = 1;
                presenter.loadList(pageIndex, pageSize);
            }
        });

        emptyLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh on the empty layout follows the same page-1 path as the content
                // layout.
                pageIndex = 1;
                presenter.loadList(pageIndex, pageSize);
            }
        });

    }




    private void refreshView() {
        lastViewPosition = -1;
        if (adapter.getItemCount() == 0) {
            // Visibility is changed only when it differs from the target value.
            if (contentLayout.getVisibility() != View.GONE) {
                contentLayout.setVisibility(View.GONE);
            }
            if (emptyLayout.getVisibility() != View.VISIBLE) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            // Empty list: the padding view gets the not-subscribed text and the go-find button,
            // and this fragment as listener so onNewStyleBtnClicked receives the tap.
            paddingView.setPaddingViewListener(this).setNewStyleDesc(getString(R.string.has_not_subscribe)).setNewStyleBtnName(getString(R.string.go_find)).setViewState(5);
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

    private void showLoading(){
        // contentLayout is not hidden here; refreshView settles both layouts once the load
        // returns.
        emptyLayout.setVisibility(View.VISIBLE);
        paddingView.setViewState(2);
    }


    /**
     * 根据AppBar折叠状态切换下拉刷新与加载更多
     * @param layout AppBarLayout
     * @param state 折叠状态
     */
    public void onAppbarStateChanged(AppBarLayout layout, AppBarStateChangeListener.State state) {
        // May run before initViews has found the layouts, so it does nothing then.
        if (contentLayout == null || emptyLayout == null) {
            return;
        }
        // Collapsed enables load-more and disables refresh; expanded does the reverse; other
        // states leave both unchanged. setRefreshing(false) stops any spinner already running.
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
    public void onLoadMySubScribeList(List<PlayHistoryEntity.DataEntity.ListEntity> mySubScribeList) {
        // When isActive is false the whole result is ignored, spinners included.
        if(isActive){
            contentLayout.setRefreshing(false);
            contentLayout.setLoadingMore(false);
            emptyLayout.setRefreshing(false);
            // A null list changes no rows but still stops the spinners and runs refreshView.
            if(mySubScribeList != null) {
                Logger2.log("onLoadPlayHistory ..: " + mySubScribeList.size());
                if (pageIndex == 1)
                    adapter.clearList();
                adapter.append(mySubScribeList);
                // The toast needs an empty page, rows already shown and a network: page 3
                // returning 0 items while 40 are shown toasts, and pageIndex stays 3, so the next
                // load-more asks for page 4.
                if (mySubScribeList.size() < 1 && adapter.getItemCount() > 0 && NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }
            refreshView();

        }
    }

    @Override
    public void onLoadMySubScribeFailed(Exception e) {
        // Page 1 is never decremented; this path does not check isActive.
        if (pageIndex > 1) {
            pageIndex--;
        }
        contentLayout.setRefreshing(false);
        contentLayout.setLoadingMore(false);
        emptyLayout.setRefreshing(false);
        refreshView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventDispatcher.getInstance().unregistEvent(1,this);
        EventDispatcher.getInstance().unregistEvent(2,this);
        EventDispatcher.getInstance().unregistEvent(5,this);
        EventDispatcher.getInstance().unregistEvent(13,this);

    }

    @Override
    public void onDisableNetViewClicked(View v) {
        // Retry from the padding view goes through the throttled reloadData.
        reloadData();
    }

    @Override
    public void onNewStyleBtnClicked(View v) {
        // The button is recognised by its text, compared with the go_find and go_login strings;
        // any other text does nothing.
        if (v instanceof TextView) {
            String name = ((TextView) v).getText().toString();
            if (getString(R.string.go_find).equals(name)) {
                // Opens the root page on its discovery tab.
                ARouter.getInstance().build("/root/page").withString("tab", "discovery").withBoolean("is_from_splash", true).navigation(getActivity());
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_mysubscribe_gofind_click");
            } else if (getString(R.string.go_login).equals(name)) {
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_mysubscribe_login_click");
                PassportManager.getInstance().gotoLoginPage(null);
            }
        }
    }

    @Override
    public boolean onClickItemLongClick(int position, PlayHistoryEntity.DataEntity.ListEntity obj, View view) {
        // Returning true consumes the long press without any action.
        return true;
    }

    @Override
    public void onEvent(Event event) {
        // Type 1 reloads through the throttle with loading shown; 2 and 13 request page 1
        // directly; 5 carries an Integer and reloads only when the padding view is in state 1 and
        // the value is non-zero.
        switch (event.getType()){
            case 1:
                reloadData();
                break;
            case 2:
                pageIndex = 1;
                presenter.loadList(pageIndex, pageSize);
                break;
            case 5:
                if(event.getData()!=null){
                    int isActive = (int)event.getData();
                    if(paddingView.getCurrentState() == 1 && isActive != 0){
                        reloadData();
                    }
                }
                break;
            case 13:
                pageIndex = 1;
                presenter.loadList(pageIndex, pageSize);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view event can be logged both here and in setUserVisibleHint.
        if (getUserVisibleHint()) {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_mysubscribe_view");
        }
        // Each action flag is deleted before reloading so it triggers once; if flags 1 and 4 are
        // both set, the second reloadData falls inside the 1000 ms throttle and is dropped.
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
        super.onPause();

        // Relies on the LinearLayoutManager set in initViews; RecyclerView yields -1 when no row
        // is visible.
        lastViewPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        Logger2.log("onPause ..: lastViewPosition:"+lastViewPosition);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_mysubscribe_view");
        }
    }

    /**
     * RecyclerView 移动到当前位置，
     * @param manager 设置RecyclerView对应的manager
     * @param mRecyclerView 当前的RecyclerView
     * @param n 要跳转的位置
     */
    public void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        Logger2.log("moveToPosition ..: potion:"+n);
        // With first visible 4 and last visible 10: n of 4 or less scrolls straight to n, n of 7
        // scrolls by the top of child 3 to bring it to the top, and n of 12 only brings it into
        // view.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();

        if (n <= firstItem ){
            mRecyclerView.scrollToPosition(n);
        }else if ( n <= lastItem ){
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        }else{
            mRecyclerView.scrollToPosition(n);
        }
    }


    @Override
    public void onCoverClick(int position, PlayHistoryEntity.DataEntity.ListEntity obj, View view) {
        ServiceTransfer.getInstance().getCtj().addAct("usercenter_mysubscribe_cover_click");
        // Opens the player on the subscription's audio and collection ids with sourceType 5.
        ARouter.getInstance().build("/player/page").withString("mode", "normal").withString("audioId", obj.mAudioId).withString("albumId", obj.mCollectionId).withInt("sourceType", 5).navigation(getActivity());
    }

    @Override
    public void onAlbumTitleCLick(int position, PlayHistoryEntity.DataEntity.ListEntity obj, View view) {
        ServiceTransfer.getInstance().getCtj().addAct("usercenter_mysubscribe_title_click");
        // Opens the album page for the item's collection id.
        ARouter.getInstance().build("/album/page").withString("albumId", obj.mCollectionId).navigation(getActivity());
    }





}
