/*
 * A screen with the details of one recorded request, passed in as three Intent extras that ARouter
 * copies into public fields. initViews shows the method and state. It also splits the URL at '?'
 * into the endpoint and a parameter string with braces removed. The retry button sends the request
 * again through RequestDetailPresenter, for GET or POST only. The presenter reports back through
 * the StringCallback methods, which write the reply into the result view.
 */
package calranex.business.developmodel.presentation.view.activity;

import calranex.business.developmodel.R;
import calranex.business.developmodel.presentation.presenter.RequestDetailPresenter;
import calranex.business.developmodel.presentation.view.callback.StringCallback;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import uniform.custom.activity.BaseActivity;
import uniform.custom.widget.CustomHeaderView;

@Route(path = "/develop2/request_detail")
public class RequestDetailActivity extends BaseActivity implements StringCallback, View.OnClickListener {

    /**
     * Each name must match the extra key read by the generated injector and set by whatever
     * launches this route.
     */
    @Autowired(name = "request_method")
    public String mRequestMethod;
    @Autowired(name = "request_url")
    public String mRequestUrl;
    @Autowired(name = "request_state")
    public String mRequestState;

    private CustomHeaderView headerView;
    private TextView methodView;
    private TextView interfaceView;
    private TextView paramView;
    private TextView stateView;
    private TextView retryButton;
    private TextView resultView;

    private String[] urlParts;
    private RequestDetailPresenter presenter;

    @Override
    protected Object getLayout() {
        return R.layout.activity_request_detail;
    }

    @Override
    protected void initViews(Intent intent) {
        super.initViews(intent);

        // Injection must run before the fields are read below; without it, all three stay null.
        ARouter.getInstance().inject(this);

        headerView = (CustomHeaderView) findViewById(R.id.custom_header_view);
        headerView.tvCenter.setText("请求详情");
        headerView.ivLeft.setOnClickListener(this);

        methodView = (TextView) findViewById(R.id.request_method);
        interfaceView = (TextView) findViewById(R.id.request_interface);
        paramView = (TextView) findViewById(R.id.request_param);
        stateView = (TextView) findViewById(R.id.request_state);
        retryButton = (TextView) findViewById(R.id.request_retry);
        retryButton.setOnClickListener(this);
        resultView = (TextView) findViewById(R.id.request_result_json);

        methodView.setText("方式：" + mRequestMethod);
        // Only the state view is null-checked; the other views are expected to exist in the
        // layout.
        if (stateView != null) {
            stateView.setText("结果：" + mRequestState);
        }

        presenter = new RequestDetailPresenter(this);

        if (mRequestUrl != null) {
            urlParts = mRequestUrl.split("\\?");
            if (urlParts.length > 0) {
                interfaceView.setText("接口：" + urlParts[0]);
            }
            if (urlParts.length > 1) {
                if (urlParts[1].contains("{")) {
                    urlParts[1] = urlParts[1].replace("{", "");
                }
                if (urlParts[1].contains("}")) {
                    urlParts[1] = urlParts[1].replace("}", "");
                }
                paramView.setText("参数：" + urlParts[1]);
            }
        }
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

        if (v == retryButton) {
            // Any method other than GET or POST, or a null method, makes retry do nothing.
            if (mRequestMethod != null && mRequestMethod.equals("GET")) {
                presenter.getMethodData(mRequestUrl);
            } else if (mRequestMethod != null && mRequestMethod.equals("POST")) {
                // POST also receives urlParts, the array built in initViews with braces already
                // stripped from the parameter part.
                presenter.postMethodData(mRequestUrl, urlParts);
            }
        }
    }

    @Override
    public void onSuccess(String result) {
        // Success and failure both replace the same view, so only the latest reply is shown.
        resultView.setText(result);
    }

    @Override
    public void onFailed(String result) {
        resultView.setText(result);
    }
}
