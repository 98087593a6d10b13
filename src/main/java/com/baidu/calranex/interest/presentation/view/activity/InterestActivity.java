/*
 * Screen that loads interest tags, shows them in a horizontal grid and submits the tags the user
 * picks. initViews injects fromSplash through ARouter, builds an InterestPresenter with this
 * activity as its view, wires the grid to a RecyclerViewAdapter and calls initData, which shows
 * the loading state and asks the presenter for the list; the answer comes back through
 * getInterestListResult or getInterestListFail. The bottom bar submits the adapter's selected tags
 * when the Sapi account is logged in and opens the login page otherwise, and onLoginSuccess
 * submits the same selection. A successful update, or a skip while fromSplash is true, routes to
 * "/root/page" and finishes. Each method first asks MagiRain.interceptMethod and, when it returns
 * true, uses MagiRain's result instead of running its own body.
 */
package com.baidu.calranex.interest.presentation.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.interest.data.model.InterestTagEntity;
import com.baidu.calranex.interest.presentation.presenter.InterestPresenter;
import com.baidu.calranex.interest.presentation.view.Injection;
import com.baidu.calranex.interest.presentation.view.adapter.RecyclerViewAdapter;
import com.baidu.calranex.interest.presentation.view.contract.InterestView2;
import com.baidu.magirain.method.MagiRain;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.tingshu.R;

import java.util.List;

import service.interfaces.IPassport;
import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;

import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.PreferenceStore;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CommonPaddingView;

/**
 * 类描述：引导页选择兴趣标签<br>
 */
@Route(path = "/interest/page")
public class InterestActivity extends BaseActivity implements View.OnClickListener,
        InterestView2, RecyclerViewAdapter.MyItemClickListener, IPassport.LoginListener, CommonPaddingView.PaddingViewListener {

    private TextView selectView;
    private TextView skipView;
    private RecyclerView recyclerView;
    /**
     * Acts as the submit button; refreshBottomBar keeps it selected and clickable only while at
     * least one tag is selected.
     */
    private View bottomBar;
    /**
     * Shared status view: initData sets state 2, a successful load sets state 3 and a failed load
     * sets state 1.
     */
    private CommonPaddingView paddingView;
    private StaggeredGridLayoutManager layoutManager;
    private RecyclerViewAdapter adapter;
    private InterestPresenter presenter;

    /**
     * Set from the "is_from_splash" extra by the ARouter inject call in initViews; it decides
     * whether skipping opens the main page and is forwarded to that page in gotoMainActivity.
     */
    @Autowired(name = "is_from_splash")
    public boolean fromSplash;

    @Override
    protected Object getLayout() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/interest/presentation/view/activity/InterestActivity", "getLayout",
                "Ljava/lang/Object;", "")) {
            return MagiRain.doReturnElseIfBody();
        }
        // The layout resource id is boxed because the overridden method's return type is Object.
        return R.layout.activity_interest;
    }

    @Override
    protected void initViews(Intent savedInstanceState) {
        if (MagiRain.interceptMethod(this, new Object[]{savedInstanceState},
                "com/baidu/calranex/interest/presentation/view/activity/InterestActivity", "initViews", "V",
                "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Runs before anything reads fromSplash, so the extra is in place for onClick and
        // gotoMainActivity.
        ARouter.getInstance().inject(this);
        // The presenter gets this activity as its view and its use cases from Injection; its
        // results arrive in the getInterestList and updateInterestInfo callbacks below.
        presenter = new InterestPresenter(this, Injection.provideUseCaseHandler(),
                Injection.provideGetInterestList(this), Injection.provideUpdateInterestInfo(this));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_interest_show);
        selectView = (TextView) findViewById(R.id.tv_interest_select);
        skipView = (TextView) findViewById(R.id.tv_interest_skip);
        // This id comes from service.db.R rather than the app's own R.
        paddingView = (CommonPaddingView) findViewById(service.db.R.id.swipe_target);
        bottomBar = findViewById(R.id.ll_interest_bottombar);

        // With HORIZONTAL orientation the span count of 5 is the number of rows, and the grid
        // scrolls sideways.
        layoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerViewAdapter(this);
        recyclerView.setAdapter(adapter);

        // The bottom bar and the skip view share onClick, which tells them apart by identity;
        // setOnClickListener also makes the bar clickable until refreshBottomBar first runs.
        bottomBar.setOnClickListener(this);
        adapter.setItemClickListener(this);
        skipView.setOnClickListener(this);

        // Called last, after the adapter and listeners exist, because the list callbacks write
        // into the adapter and paddingView.
        initData();

        ServiceTransfer.getInstance().getCtj().addAct("main_interest_view");
    }

    /**
     * Also run again as the retry from onDisableNetViewClicked; it re-registers this activity as
     * the padding view's listener and shows state 2 before requesting, so each call restarts from
     * the loading state.
     */
    private void initData() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/interest/presentation/view/activity/InterestActivity", "initData", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // 2: loading state
        paddingView.setPaddingViewListener(this).setViewState(2);
        presenter.getInterestList();
    }

    @Override
    public void onClick(View v) {
        if (MagiRain.interceptMethod(this, new Object[]{v},
                "com/baidu/calranex/interest/presentation/view/activity/InterestActivity", "onClick", "V",
                "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Builds a comma-joined id string for the click log: selected tags with ids 3, 7 and 9
        // give "3,7,9," and dropping the last character leaves "3,7,9". An empty selection,
        // possible before the list has loaded, leaves the string empty, and the length check skips
        // the deletion.
        if (bottomBar == v) {
            StringBuffer item_ids = new StringBuffer();

            for (InterestTagEntity entity : adapter.getSelectList()) {
                item_ids.append(entity.mTagId).append(",");
            }

            if (item_ids.length() > 0) {
                item_ids.deleteCharAt(item_ids.length() - 1);
            }
            ServiceTransfer.getInstance().getCtj().addAct("main_interest_submit_click",
                    new Object[]{"item_id", item_ids.toString()});

            // Submitting needs a logged-in account; otherwise only the login page opens and
            // nothing is sent from here.
            if (SapiAccountManager.getInstance().isLogin()) {
                presenter.updateInterestInfo(adapter.getSelectList());
            } else {
                PassportManager.getInstance().gotoLoginPage(this);
            }
        } else if (v == skipView) {
            ServiceTransfer.getInstance().getCtj().addAct("main_interest_skip_click");
            if (fromSplash) {
                gotoMainActivity();
            }
            finish();
        }
    }

    /**
     * Called by the adapter after a tap has toggled a tag; the position is unused because only the
     * bottom bar depends on the selection count.
     */
    @Override
    public void onItemClick(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{position},
                "com/baidu/calranex/interest/presentation/view/activity/InterestActivity", "onItemClick", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        refreshBottomBar();
    }

    private void refreshBottomBar() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/interest/presentation/view/activity/InterestActivity", "refreshBottomBar", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A count of zero or less unselects and disables both views; any selection enables them.
        if (adapter.getSelectListSize() <= 0) {
            selectView.setSelected(false);
            bottomBar.setSelected(false);
            bottomBar.setClickable(false);
        } else {
            selectView.setSelected(true);
            bottomBar.setSelected(true);
            bottomBar.setClickable(true);
        }
    }

    @Override
    public void getInterestListResult(List<InterestTagEntity> list) {
        if (MagiRain.interceptMethod(this, new Object[]{list},
                "com/baidu/calranex/interest/presentation/view/activity/InterestActivity", "getInterestListResult", "V",
                "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        paddingView.setViewState(3);
        // The adapter puts placeholder cells first and collects tags already marked checked, so
        // the bottom bar is refreshed afterwards to reflect that preselection.
        adapter.refreshData(list);
        refreshBottomBar();
    }

    @Override
    public void getInterestListFail(Exception e) {
        if (MagiRain.interceptMethod(this, new Object[]{e},
                "com/baidu/calranex/interest/presentation/view/activity/InterestActivity", "getInterestListFail", "V",
                "Ljava/lang/Exception;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Hides the grid and shows state 1; the padding view's onDisableNetViewClicked callback
        // retries the load.
        recyclerView.setVisibility(View.GONE);
        paddingView.setViewState(1);
    }

    @Override
    public void updateInterestInfoResult() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/interest/presentation/view/activity/InterestActivity", "updateInterestInfoResult",
                "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        ToastUtils.showText("选择成功！");
        // Records in PreferenceStore that tags have been set, then opens the main page whether or
        // not fromSplash is true.
        PreferenceStore.getInstance().putBoolean("key_boolean_set_user_tag", true);
        gotoMainActivity();
    }

    @Override
    public void updateInterestInfoFail(Exception e) {
        if (MagiRain.interceptMethod(this, new Object[]{e},
                "com/baidu/calranex/interest/presentation/view/activity/InterestActivity", "updateInterestInfoFail", "V",
                "Ljava/lang/Exception;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Only a toast: the screen and the selection stay, so the user can press the bottom bar
        // again.
        ToastUtils.showText("网络请求失败，请稍后再试");
    }

    private void gotoMainActivity() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/interest/presentation/view/activity/InterestActivity", "gotoMainActivity", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Opens the discovery tab of "/root/page" with fromSplash forwarded, and finish removes
        // this screen so the main page takes its place.
        ARouter.getInstance().build("/root/page")
                .withString("tab", "discovery")
                .withBoolean("is_from_splash", fromSplash)
                .navigation(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/interest/presentation/view/activity/InterestActivity", "onDestroy", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onDestroy();
        // The presenter is released after the base class has run its own teardown.
        presenter.onRelease();
    }

    @Override
    protected int getStatusBarColor() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/interest/presentation/view/activity/InterestActivity", "getStatusBarColor", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return Color.WHITE;
    }

    @Override
    public void onLoginSuccess() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/interest/presentation/view/activity/InterestActivity", "onLoginSuccess", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // login success
        Logger2.log("登陆成功");
        // Rebinds all cells, then sends the selection the user had made before logging in.
        adapter.notifyDataSetChanged();
        presenter.updateInterestInfo(adapter.getSelectList());
    }

    @Override
    public void onLoginFailure() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/interest/presentation/view/activity/InterestActivity", "onLoginFailure", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // login failure
        Logger2.log("登陆失败");
        // Nothing is submitted after a failed login; the selection is kept and the toast asks the
        // user to retry.
        adapter.notifyDataSetChanged();
        Toast.makeText(this, "登陆失败请重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDisableNetViewClicked(View view) {
        if (MagiRain.interceptMethod(this, new Object[]{view},
                "com/baidu/calranex/interest/presentation/view/activity/InterestActivity", "onDisableNetViewClicked", "V",
                "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        initData();
    }

    /**
     * Nothing happens here beyond the MagiRain check.
     */
    @Override
    public void onNewStyleBtnClicked(View view) {
        if (MagiRain.interceptMethod(this, new Object[]{view},
                "com/baidu/calranex/interest/presentation/view/activity/InterestActivity", "onNewStyleBtnClicked", "V",
                "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        }
    }
}
