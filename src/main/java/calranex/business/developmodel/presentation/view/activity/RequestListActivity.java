/*
 * A screen that lists recorded network requests. initViews attaches an adapter with an empty list.
 * ThreadUtils then builds the entries on a background thread with ReadLogUtil.readLog. The
 * background task hands the entries to the adapter through requestEntities and a Handler message
 * sent 100 ms later. Pull-to-refresh and load-more are turned off, so the list is loaded once each
 * time the screen is created.
 */
package calranex.business.developmodel.presentation.view.activity;

import calranex.business.developmodel.R;
import calranex.business.developmodel.data.model.RequestListEntity;
import calranex.business.developmodel.presentation.view.adapter.RequestListAdapter;
import calranex.business.developmodel.presentation.view.utils.ReadLogUtil;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;

@Route(path = "/develop1/request_list")
public class RequestListActivity extends BaseActivity implements View.OnClickListener {

    private CustomHeaderView headerView;

    private SwipeToLoadLayout swipeLayout;      // 自定义下拉刷新控件
    private RecyclerView recyclerView;          // 下拉刷新的RecyclerView
    private List<RequestListEntity> adapterEntries;     // 适配器初始数据
    private RequestListAdapter adapter;         // 列表数据适配器

    /**
     * Written on the background thread and read by the Handler; it stays null until readLog
     * returns.
     */
    List<RequestListEntity> requestEntities;    // 结构化后的网络请求数据

    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.setmRequestListData(requestEntities);
            super.handleMessage(msg);
        }
    };

    @Override
    protected Object getLayout() {
        return R.layout.activity_request_list;
    }

    @Override
    protected void initViews(Intent intent) {
        super.initViews(intent);

        headerView = (CustomHeaderView) findViewById(R.id.custom_header_view);
        headerView.tvCenter.setText("请求列表");
        headerView.ivLeft.setOnClickListener(this);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayoutContent);
        // With refresh and load-more disabled, the layout only wraps the list and never triggers a
        // reload.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(false);

        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        adapterEntries = new ArrayList<>();
        // A span count of 1 lays the items out in a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new RequestListAdapter(RequestListActivity.this, adapterEntries);
        recyclerView.setAdapter(adapter);

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Reading runs off the calling thread; the result is passed to the adapter only
                // through the Handler below.
                requestEntities = ReadLogUtil.readLog(60);
                refreshHandler.sendEmptyMessageDelayed(0, 100);
            }
        });
    }

    @Override
    protected boolean isSlide() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == headerView.ivLeft) {
            finish();
        }
    }
}
