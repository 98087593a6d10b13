/*
 * Shows the user's payment orders in a RecyclerView with pull-to-refresh and swipe-up load-more,
 * fed by an OrderListPresenter that answers through the OrderDataListener callbacks. initViews
 * binds the views, builds the presenter and adapter, then asks for the first load. Swipe gestures
 * and the padding view's retry click send further requests. Each result callback first stops any
 * running refresh or load-more animation through loadComplete, then updates the adapter and the
 * padding view's state. Load-more is turned off when the presenter reports no more data or an
 * error, and only a pull-to-refresh turns it back on.
 */
package calranex.business.payment.orderlist.presentation.view.activity;

import calranex.business.payment.R;
import calranex.business.payment.orderlist.data.model.OrderDetailEntity;
import calranex.business.payment.orderlist.presentation.presenter.OrderListPresenter;
import calranex.business.payment.orderlist.presentation.view.Injection;
import calranex.business.payment.orderlist.presentation.view.adapter.OrderDetailListAdapter;
import calranex.business.payment.orderlist.presentation.view.callback.OrderDataListener;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.magirain.method.MagiRain;

import java.util.List;

import uniform.custom.activity.BaseActivity;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.swiperefresh.CommonLoadMoreFooterView;
import uniform.custom.widget.swiperefresh.CommonRefreshHeaderView;
import uniform.custom.widget.swiperefresh.OnLoadMoreListener;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;

/**
 * The route path is how ARouter finds and opens this activity.
 */
@Route(path = "/orderList/page")
public class OrderListActivity extends BaseActivity implements OrderDataListener, View.OnClickListener,
        CommonPaddingView.PaddingViewListener,
        /* 上拉加载更多监听 */
        OnLoadMoreListener,/* 刷新监听 */
        OnRefreshListener {
    /**
     * Created in initViews; every gesture or click that sends a request goes through it, so those
     * handlers rely on initViews having run first.
     */
    private OrderListPresenter presenter;

    private LinearLayoutManager layoutManager;
    /**
     * Holds the rows on screen; its item count decides whether noMoreData shows the empty state.
     */
    private OrderDetailListAdapter adapter;

    private CustomHeaderView headerView;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    /**
     * Shows the state of the whole page through setViewState; its retry click comes back through
     * onDisableNetViewClicked.
     */
    private CommonPaddingView paddingView;

    @Override
    protected Object getLayout() {
        // When the MagiRain interceptor claims the call, its returned value is used instead of the
        // layout below; every method in this class opens with the same guard and skips its own
        // body in that case.
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity", "getLayout",
                "Ljava/lang/Object;", "")) {
            return MagiRain.doReturnElseIfBody();
        }
        return R.layout.payment_order_list_layout;
    }

    @Override
    protected void initViews(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent},
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity", "initViews", "V",
                "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Order matters here: the adapter and the padding view are ready before the request at the
        // end, because the presenter's callbacks write to both.
        super.initViews(intent);
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);
        headerView = (CustomHeaderView) findViewById(R.id.order_detail_header_view);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout_order_queue);
        CommonRefreshHeaderView refreshHeaderView = (CommonRefreshHeaderView) findViewById(R.id.swipe_refresh_header);
        CommonLoadMoreFooterView loadMoreFooterView = (CommonLoadMoreFooterView) findViewById(R.id.swipe_load_more_footer);
        paddingView = (CommonPaddingView) findViewById(R.id.order_detail_padding_view);

        // Passing this activity as the listener makes results arrive in onOrderDataReturn,
        // noMoreData or onOrderDataError.
        presenter = new OrderListPresenter(this, Injection.provideUseCaseHandler(), Injection.provideOrderDetails());

        refreshHeaderView.lockRefreshImage(true);
        loadMoreFooterView.lockLoadMoreImage(true);

        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(this);
        adapter = new OrderDetailListAdapter(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        headerView.tvCenter.setText(getString(R.string.payment_order_detail_bar));
        headerView.ivLeft.setOnClickListener(this);
        // State 2 is what the page shows until the first callback sets another state.
        paddingView.setPaddingViewListener(this).setViewState(2);

        presenter.refreshOrderDetails();
    }

    @Override
    public void noMoreData() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity", "noMoreData", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Stops the animations first so the load-more spinner does not keep turning after the last
        // page.
        loadComplete();

        if (swipeLayout != null) {
            // Stays off until onRefresh turns it on again, so further swipes up ask for no pages
            // past the end.
            swipeLayout.setLoadMoreEnabled(false);
        }
        // Only a list with no rows at all gets state 4 with the empty title and image; a list
        // already showing orders is left as it is.
        if (adapter != null && adapter.getItemCount() <= 0) {
            paddingView.setEmptyTitle(getString(R.string.payment_no_history_order))
                    .setEmptyBackResource(R.drawable.order_list_empty)
                    .setViewState(4);
        }
    }

    @Override
    public void onOrderDataError(Exception e) {
        if (MagiRain.interceptMethod(this, new Object[]{e},
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity", "onOrderDataError",
                "V", "Ljava/lang/Exception;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // An error ends the animations, turns load-more off and puts the padding view in state 1,
        // whose retry click reaches onDisableNetViewClicked.
        loadComplete();
        if (swipeLayout != null) {
            swipeLayout.setLoadMoreEnabled(false);
            paddingView.setViewState(1);
        }
    }

    @Override
    public void onOrderDataReturn(List<OrderDetailEntity.OrderItem> queueItems) {
        if (MagiRain.interceptMethod(this, new Object[]{queueItems},
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity", "onOrderDataReturn",
                "V", "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        loadComplete();
        if (adapter != null) {
            // addData replaces the adapter's whole list with queueItems rather than adding to it,
            // then the page switches to state 3.
            adapter.addData(queueItems);
            paddingView.setViewState(3);
        }
    }

    /**
     * Ends both the refresh and the load-more indicator, since a callback does not say which kind
     * of request it answers.
     */
    private void loadComplete() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity", "loadComplete", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (MagiRain.interceptMethod(this, new Object[]{v},
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity", "onClick", "V",
                "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Only the header's back arrow is given this listener, and it closes the screen.
        if (v == headerView.ivLeft) {
            finish();
        }
    }

    @Override
    public void onDisableNetViewClicked(View netDisableView) {
        if (MagiRain.interceptMethod(this, new Object[]{netDisableView},
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity",
                "onDisableNetViewClicked", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A retry restarts with a full refresh rather than the next page; unlike onRefresh it does
        // not turn load-more back on.
        presenter.refreshOrderDetails();
    }

    @Override
    public void onNewStyleBtnClicked(View view) {
        if (MagiRain.interceptMethod(this, new Object[]{view},
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity",
                "onNewStyleBtnClicked", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        }
        // no thing todo
    }

    @Override
    public void onRefresh() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity", "onRefresh", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Turned back on here because noMoreData and onOrderDataError turn it off; a refresh
        // starts the list over.
        swipeLayout.setLoadMoreEnabled(true);
        presenter.refreshOrderDetails();
    }

    @Override
    public void onLoadMore() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity", "onLoadMore", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The presenter keeps track of which page comes next.
        presenter.loadMoreOrderDetails();
    }

}
