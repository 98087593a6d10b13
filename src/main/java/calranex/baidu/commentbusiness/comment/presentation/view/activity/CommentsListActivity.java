/*
 * Shows the comments for the document named by docId, ten per page, with pull-to-refresh and
 * load-more. CommentListPresenter loads the pages and reports back through onLoadList and
 * onLoadListFailed. updateViewState then switches between the content layout and the empty layout.
 * Tapping the input area starts a duplicate check when the user is logged in, or opens the login
 * page and keeps pendingLogin. A successful check opens the edit screen with request 1001, and a
 * RESULT_OK reply reloads the list. Events of type 1 from EventDispatcher also start the check;
 * the handler is registered in onCreate and removed in onDestroy.
 */
package calranex.baidu.commentbusiness.comment.presentation.view.activity;

import calranex.baidu.commentbusiness.R;
import calranex.baidu.commentbusiness.comment.data.model.CommentListEntity;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentListPresenter;
import calranex.baidu.commentbusiness.comment.presentation.view.adapter.CommentListAdapter;
import calranex.baidu.commentbusiness.comment.presentation.view.CommentProvider;
import calranex.baidu.commentbusiness.comment.presentation.view.callback.CommentViewCallback;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

import service.interfaces.IPassport;
import service.passport.utils.PassportManager;

import uniform.custom.activity.BaseFragmentActivity;
import uniform.custom.utils.ToastUtils;
import uniform.custom.utils.ThrottleUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.swiperefresh.OnLoadMoreListener;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

@Route(path = "/comment/page")
public class CommentsListActivity extends BaseFragmentActivity implements CommentViewCallback, View.OnClickListener,
        IPassport.LoginListener, CommonPaddingView.PaddingViewListener {

    /**
     * Same key under which the edit screen's injector reads its docId, so the id passes straight
     * through.
     */
    public static final String PARAM_REFS_ID = "docId";

    @Autowired
    public String docId;

    //控件
    private CommonPaddingView paddingView;

    private CustomHeaderView headerView;

    private SwipeToLoadLayout contentLayout, emptyLayout;

    private RecyclerView recyclerView;

    private CommentListPresenter presenter; // 业务classs

    private CommentListAdapter adapter = null;

    /**
     * page is the last page loaded, counting from 1. pageSize is both the request size and the
     * threshold for deciding whether more pages may exist.
     */
    private int page = 1, pageSize = 10;

    /**
     * Set to 1 when the input area is tapped while logged out; onLoginSuccess only starts the
     * check when it is 1, and onLoginFailure resets it to 0.
     */
    private int pendingLogin = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for event type 1 for the life of the screen; onDestroy removes the same handler.
        EventDispatcher.getInstance().registEvent(1, eventHandler);
    }

    private EventHandler eventHandler = new EventHandler() {
        @Override
        public void onEvent(Event event) {
            if (event != null) {
                switch (event.getType()) {
                    case 1: {
                        // runOnUiThread runs the check directly when already on the main thread
                        // and posts it otherwise, so the presenter is always called from the main
                        // thread.
                        CommentsListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                presenter.checkComment(docId);
                            }
                        });
                        break;
                    }
                }
            }
        }
    }; // 事件监听


    @Override
    protected Object getLayout() {
        return R.layout.activity_list_comments;
    }

    @Override
    public void onLoadList(CommentListEntity.DataEntity data, boolean isReset) {

        // Both pull indicators stop whether or not data came back.
        contentLayout.setRefreshing(false);
        contentLayout.setLoadingMore(false);
        emptyLayout.setRefreshing(false);

        // Null data leaves page and the adapter unchanged; only the visible state is refreshed.
        if (data != null) {

            // A reset sets page back to 1 and clears the old rows before the new ones are
            // appended. Otherwise page advances to the number load-more asked for: after page 2,
            // load-more asks for 3 and success sets page to 3.
            if (isReset) {
                page = 1; //重置索引
                adapter.clear();
            } else {
                page++; // 加载更多
            }

            adapter.appendComments(data.mList);
            // A short page ends load-more: 7 rows disable it, while exactly 10 keep it on, and the
            // next request then finds whether more exist.
            if (!isPageFull(data.mList.size())) {
                contentLayout.setLoadMoreEnabled(false);
            } else {
                contentLayout.setLoadMoreEnabled(true);
            }
        }

        updateViewState();
    }

    @Override
    public void onLoadListFailed(Exception e) {
        contentLayout.setRefreshing(false);
        contentLayout.setLoadingMore(false);
        emptyLayout.setRefreshing(false);

        updateViewState();
    }

    private boolean isPageFull(int size) {
        return size >= pageSize;
    }

    @Override
    public void onDisableNetViewClicked(View v) {
        reloadList();
    }

    @Override
    public void onNewStyleBtnClicked(View v) {

        reloadList();
    }

    @Override
    public void onCheckOk(CommentStatus status) {
        //检查OK,可判断重复
        if (CommentStatus.COMMENTS_DUPLICATE.ordinal() == status.ordinal()) {
            ToastUtils.showText(getString(R.string.usercomment_dupilcate));
        } else {
            openCommentEdit();
        }
    }

    @Override
    public void onCheckFail(Exception e) {
        //do nothing
    }

    /**
     * Makes the empty layout visible in padding state 2 while a reload runs; the updateViewState
     * call after the load then sets the final state.
     */
    private void showErrorState() {
        emptyLayout.setVisibility(View.VISIBLE);
        paddingView.setViewState(2);
    }

    /**
     * 重新加载当前列表
     */
    private void reloadList() {

        // Reloads are ignored while ThrottleUtils reports the class's simple name as throttled
        // within 1000 ms.
        if (!ThrottleUtils.isThrottled(1000, getClass().getSimpleName())) {
            showErrorState();
            page = 1;
            presenter.loadList(docId, page, pageSize, true);
        }
    }

    private void initList() {
        // Runs from initViews after inject, so docId is set before the first loadList below.
        adapter = new CommentListAdapter(this, new ArrayList<>());

        presenter = new CommentListPresenter(this, CommentProvider.getCheckUseCase(), CommentProvider.getRequester(), CommentProvider.getListUseCase());

        headerView = (CustomHeaderView) findViewById(R.id.chv_cmtlist_header);
        headerView.setOnClickListener(this);

        contentLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayoutContent);
        emptyLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayoutEmpty);

        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        // Both layouts hold a view with id swipe_target, so the padding view is looked up inside
        // emptyLayout. The activity-wide lookup above returns the first match, which the cast
        // expects to be the RecyclerView.
        paddingView = (CommonPaddingView) emptyLayout.findViewById(R.id.swipe_target);

        contentLayout.setRefreshEnabled(true);
        contentLayout.setLoadMoreEnabled(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 判断是否滚动到底部
                boolean scrollEnd;
                // Starts load-more when scrolling settles and the list cannot scroll further down
                // (canScrollVertically with direction 1 is false).
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        scrollEnd = true;
                    } else {
                        scrollEnd = false;
                    }
                    if (scrollEnd) {
                        contentLayout.setLoadingMore(true);
                    }
                }
            }
        });

        contentLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {

                // Asks for page + 1 without changing page; page only advances in onLoadList, so a
                // failed load-more asks for the same page again.
                presenter.loadList(docId, page + 1, pageSize, false);
            }
        });

        contentLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Both refresh listeners restart from page 1 with reset set, so onLoadList
                // replaces the rows instead of appending them.
                page = 1;
                presenter.loadList(docId, page, pageSize, true);
            }
        });

        emptyLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {

                page = 1;
                presenter.loadList(docId, page, pageSize, true);
            }
        });


        // First load, made after every listener and the adapter are in place.
        presenter.loadList(docId, page, pageSize, true);
    }


    @Override
    protected void initViews(Intent getIntent) {
        ARouter.getInstance().inject(this);

        TextView centerTitle = ((TextView) findViewById(R.id.tv_center_title));
        centerTitle.setText(R.string.columnlist_user_comment);
        centerTitle.setVisibility(View.VISIBLE);

        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                // Leaving through the back icon always returns RESULT_OK to the caller.
                CommentsListActivity.this.setResult(RESULT_OK, null);

                CommentsListActivity.this.finish();
            }
        });

        findViewById(R.id.comments_input_layout).setOnClickListener(this);


        initList();
    }

    @Override
    public void onClick(View as) {
        if (as.getId() == R.id.comments_input_layout) {
            // Logged-in users go to the duplicate check, which leads to onCheckOk and then the
            // edit screen.
            if (PassportManager.getInstance().isLogin()) {

                presenter.checkComment(docId);
            } else {

                pendingLogin = 1;

                PassportManager.getInstance().gotoLoginPage(this);
            }

        } else if (as.getId() == R.id.chv_cmtlist_header) {
            setResult(RESULT_OK, null);
            finish();
        }
    }

    @Override
    public void onLoginSuccess() {
        // Runs the check after login only if the login was started from the input area.
        if (pendingLogin == 1 && presenter != null) {
            presenter.checkComment(docId);
        }
    }

    @Override
    public void onLoginFailure() {
        pendingLogin = 0;
    }

    /**
     * Chooses the layout from the adapter's row count alone: with no rows the content is hidden
     * and the empty page shows its title, image and state 4; otherwise the content shows and the
     * padding view is set to state 3. Visibility is only changed when it differs.
     */
    private void updateViewState() {

        //如果当前页没有数据，就显示空页面
        if (adapter.getItemCount() == 0) {


            //正文内容，隐藏
            if (contentLayout.getVisibility() != View.GONE) {
                contentLayout.setVisibility(View.GONE);
            }

            //显示空页面
            if (emptyLayout.getVisibility() != View.VISIBLE) {
                emptyLayout.setVisibility(View.VISIBLE);
            }

            paddingView.setPaddingViewListener(CommentsListActivity.this)
                    .setEmptyTitle(getString(R.string.usercomment_is_empty))
                    .setEmptyBackResource(R.drawable.comment_empty_img)
                    .setViewState(4);
        } else {

            //正文内容，显示
            if (contentLayout.getVisibility() != View.VISIBLE) {
                contentLayout.setVisibility(View.VISIBLE);
            }

            //空页面，隐藏
            if (emptyLayout.getVisibility() != View.GONE) {
                emptyLayout.setVisibility(View.GONE);
            }

            paddingView.setViewState(3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1001 is the request code used by openCommentEdit. The edit screen sets RESULT_OK
            // only after a successful send, so only new comments trigger a reload.
            case 1001: {
                if (resultCode == RESULT_OK) { // 如果回来，还是RESULT_OK,说明有数据
                    reloadList();
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets RESULT_OK before the default back handling closes the screen, matching the back
        // icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, null);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 打开评论编辑页
     */
    private void openCommentEdit() {
        // Passing request code 1001 makes the edit screen's result come back to onActivityResult.
        ARouter.getInstance().build("/commentEdit/page")
                .withString(PARAM_REFS_ID, docId)
                .navigation(CommentsListActivity.this, 1001);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the handler registered in onCreate so events stop reaching this closed screen.
        EventDispatcher.getInstance().unregistEvent(1, eventHandler);
    }
}
