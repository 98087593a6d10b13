/*
 * A developer screen for choosing the server and FE base addresses. setupViews binds the views and
 * shows the stored values, falling back to the offline addresses. It also registers this activity
 * as the click listener for every button. The preset buttons only fill the input boxes. A confirm
 * button trims and saves the boxes to PreferenceStore, logs out, and posts a kill of the own
 * process 50 ms later, so the saved values are read at the next start. Two further buttons open
 * the request list and log screens through ARouter paths that match those activities' @Route
 * values.
 */
package calranex.business.developmodel.presentation.view.activity;

import calranex.business.developmodel.R;
import calranex.business.developmodel.presentation.presenter.ChageEnvironmentPresenter;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import service.passport.utils.PassportManager;

import uniform.custom.activity.BaseFragmentActivity;
import uniform.custom.utils.PreferenceStore;
import uniform.custom.utils.StringUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CustomHeaderView;

/**
 * Other code opens this screen through ARouter with this path.
 */
@Route(path = "/develop/change_environment")
public class ChangeEnvironmentActivity extends BaseFragmentActivity implements View.OnClickListener {

    private CustomHeaderView headerView;
    private TextView currentAddressView;
    private TextView onlineButton;
    private TextView offlineButton;
    private Button ensureChangeButton;
    private EditText addressInput;

    /**
     * These are read only during setup and used only for the two "current" labels, so the labels
     * keep showing the old values after a save until the process ends.
     */
    private String serverAddress;

    private Button requestListButton;
    private Button checkLogButton;
    private TextView currentFeAddressView;
    private TextView onlineFeButton;
    private TextView offlineFeButton;
    private Button ensureFeButton;
    private EditText feAddressInput;
    private String feAddress;

    /**
     * Created at the end of setupViews, after all views are bound, and then handed this activity
     * for initLogcat.
     */
    private ChageEnvironmentPresenter presenter;

    @Override
    protected Object getLayout() {
        return R.layout.activity_change_environment;
    }

    @Override
    protected void initViews(Intent intent) {
        super.initViews(intent);
        // All view work is in setupViews, which runs after the base class has handled the intent.
        setupViews();
    }

    private void setupViews() {
        ARouter.getInstance().inject(this);
        headerView = (CustomHeaderView) findViewById(R.id.custom_header_view);
        headerView.tvCenter.setText("环境配置");
        headerView.ivLeft.setOnClickListener(this);

        currentAddressView = (TextView) findViewById(R.id.current_address);
        onlineButton = (TextView) findViewById(R.id.online_button);
        offlineButton = (TextView) findViewById(R.id.offline_button);
        ensureChangeButton = (Button) findViewById(R.id.ensure_change_button);
        requestListButton = (Button) findViewById(R.id.request_list_button);
        checkLogButton = (Button) findViewById(R.id.check_log_button);
        addressInput = (EditText) findViewById(R.id.change_environment_address);

        currentFeAddressView = (TextView) findViewById(R.id.current_fe_address);
        onlineFeButton = (TextView) findViewById(R.id.online_fe_button);
        offlineFeButton = (TextView) findViewById(R.id.offline_fe_button);
        ensureFeButton = (Button) findViewById(R.id.ensure_change_fe_button);
        feAddressInput = (EditText) findViewById(R.id.change_fe_environment_address);

        // The defaults equal the offline presets, so a first run with nothing stored shows the
        // offline addresses.
        serverAddress = PreferenceStore.getInstance().getString("server_host_address", "http://server-offline.example:8099");
        feAddress = PreferenceStore.getInstance().getString("fe_host_address", "http://fe-offline.example:8082");
        currentAddressView.setText("当前Server地址：" + serverAddress);
        currentFeAddressView.setText("当前FE地址：" + feAddress);
        onlineButton.setOnClickListener(this);
        offlineButton.setOnClickListener(this);
        ensureChangeButton.setOnClickListener(this);
        requestListButton.setOnClickListener(this);
        // The label texts repeat the literals that onClick writes into the boxes, so a changed
        // address must be edited in both places.
        onlineButton.setText("Server线上地址: https://server.example");
        offlineButton.setText("Server线下地址: http://server-offline.example:8099");
        onlineFeButton.setOnClickListener(this);
        offlineFeButton.setOnClickListener(this);
        ensureFeButton.setOnClickListener(this);
        checkLogButton.setOnClickListener(this);
        onlineFeButton.setText("FE线上地址: https://fe.example");
        offlineFeButton.setText("FE线下地址: http://fe-offline.example:8082");

        presenter = new ChageEnvironmentPresenter();
        presenter.initLogcat(this);
    }

    @Override
    public void onClick(View v) {
        // The handler compares the clicked view by identity against each stored field, and each
        // view matches at most one branch.
        if (v == headerView.ivLeft) {
            finish();
        }

        if (v == onlineButton) {
            addressInput.setText("https://server.example");
        }

        if (v == offlineButton) {
            addressInput.setText("http://server-offline.example:8099");
        }

        if (v == ensureChangeButton) {
            // The text is trimmed before the check, so a box holding only spaces counts as empty:
            // a toast is shown and nothing is saved.
            if (StringUtils.isAnyEmpty(addressInput.getText().toString().trim())) {
                ToastUtils.showText("输入地址不能为空");
                return;
            } else {
                // Hides the soft keyboard if the input method is active before the process is
                // ended.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // The FE box is saved too when it is not empty, so both addresses take effect
                // together after the restart.
                PreferenceStore.getInstance().putString("server_host_address", addressInput.getText().toString().trim());

                // An empty FE box leaves the stored FE address unchanged instead of overwriting it
                // with an empty string.
                if (!StringUtils.isAnyEmpty(feAddressInput.getText().toString().trim())) {
                    PreferenceStore.getInstance().putString("fe_host_address", feAddressInput.getText().toString().trim());
                }

                // Logout runs synchronously here, before the delayed kill is posted, so it starts
                // while the process is still alive.
                PassportManager.getInstance().doLogout();

                // Restart the app so the new address takes effect
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Process.killProcess(Process.myPid());
                    }
                }, 50);
            }
        }

        if (v == onlineFeButton) {
            // The FE presets, like the server ones, only fill the box; the value is saved only by
            // a confirm button.
            feAddressInput.setText("https://fe.example");
        }

        if (v == offlineFeButton) {
            feAddressInput.setText("http://fe-offline.example:8082");
        }

        // This mirrors the server confirm with the roles swapped. The FE address is required, and
        // the server box is saved alongside it when it is not empty.
        if (v == ensureFeButton) {
            // Same trimmed emptiness rule as the server confirm: whitespace alone shows the toast
            // and saves nothing.
            if (StringUtils.isAnyEmpty(feAddressInput.getText().toString().trim())) {
                ToastUtils.showText("输入地址不能为空");
                return;
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }

                PreferenceStore.getInstance().putString("fe_host_address", feAddressInput.getText().toString().trim());

                // An empty server box keeps the stored server address.
                if (!StringUtils.isAnyEmpty(addressInput.getText().toString().trim())) {
                    PreferenceStore.getInstance().putString("server_host_address", addressInput.getText().toString().trim());
                }

                PassportManager.getInstance().doLogout();

                // Restart the app so the new address takes effect
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Process.killProcess(Process.myPid());
                    }
                }, 50);
            }
        }

        if (v == requestListButton) {
            // The path matches the @Route on RequestListActivity.
            ARouter.getInstance().build("/develop1/request_list").navigation(this);
        }

        if (v == checkLogButton) {
            // The path matches the @Route on CheckLogActivity.
            ARouter.getInstance().build("/develop3/check_log").navigation(this);
        }
    }

    @Override
    protected boolean isSlide() {
        return true;
    }
}
