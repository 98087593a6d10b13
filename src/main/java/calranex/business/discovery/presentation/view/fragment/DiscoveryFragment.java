/*
 * Hosts the discovery web page inside the base web fragment, loading the H5 address built from
 * DISCOVERY_URL and pairing it with a DiscoveryHeaderView. fitWebView supplies a
 * NestedScrollWebView whose scroll events go to the header. onResume refreshes the header's search
 * hint, and setHeaderHeight forwards a dip height to the header in pixels. Every overridden method
 * first calls MagiRain.interceptMethod and skips its body when that returns true.
 */
package calranex.business.discovery.presentation.view.fragment;

import calranex.business.discovery.R;
import calranex.business.discovery.presentation.view.listener.HeaderHeightListener;
import calranex.business.discovery.presentation.view.widget.DiscoveryHeaderView;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.baidu.magirain.method.MagiRain;

import service.interfaces.ServiceTransfer;
import service.web.view.BaseWebFragment;

import uniform.custom.utils.DeviceUtil;
import uniform.custom.widget.NestedScrollWebView;

public class DiscoveryFragment extends BaseWebFragment implements HeaderHeightListener {

    /**
     * Path passed to buildH5Url; the resulting address is stored in url and loaded again by
     * onNewIntent.
     */
    public static final String DISCOVERY_URL = "/calranex/index";

    private DiscoveryHeaderView headerView;
    private NestedScrollWebView webView;

    @Override
    protected int getLayout() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/discovery/presentation/view/fragment/DiscoveryFragment", "getLayout", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return R.layout.fragment_discovery;
    }

    @Override
    protected WebView fitWebView() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/discovery/presentation/view/fragment/DiscoveryFragment", "fitWebView", "Landroid/webkit/WebView;", "")) {
            return (WebView) MagiRain.doReturnElseIfBody();
        }
        // Creates the web view once and returns the same instance afterwards, so every caller,
        // including initViews, works with one view.
        return webView == null ? (webView = new NestedScrollWebView(getActivity())) : webView;
    }

    @Override
    protected void initViews(Bundle bundle) {
        if (MagiRain.interceptMethod(this, new Object[]{bundle}, "calranex/business/discovery/presentation/view/fragment/DiscoveryFragment", "initViews", "V", "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.initViews(bundle);
        headerView = (DiscoveryHeaderView) mContainer.findViewById(R.id.header_view);
        url = ServiceTransfer.getInstance().getBaseApi().buildH5Url(DISCOVERY_URL);
        mAgentWeb.loadUrl(url);
        mSwipeRefreshContainer.setRefreshEnable(true);
        // webView is assigned only in fitWebView, so this line depends on fitWebView having been
        // called before this point.
        webView.setOnScrollChangeListener(headerView);
    }

    @Override
    public void onResume() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/discovery/presentation/view/fragment/DiscoveryFragment", "onResume", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onResume();
        if (headerView != null) {
            headerView.onResume();
        }
    }

    @Override
    public void onLoadFinish(boolean z) {
        if (MagiRain.interceptMethod(this, new Object[]{Boolean.valueOf(z)}, "calranex/business/discovery/presentation/view/fragment/DiscoveryFragment", "onLoadFinish", "V", "Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        mSwipeRefreshContainer.setRefreshing(false);
        // true also switches mPaddingView to state 1; false only stops the refresh indicator.
        if (z) {
            mPaddingView.setViewState(1);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent}, "calranex/business/discovery/presentation/view/fragment/DiscoveryFragment", "onNewIntent", "V", "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onNewIntent(intent);
        // getBooleanExtra defaults to true, so the page reloads only when the intent explicitly
        // carries is_from_splash set to false. A missing extra or a null intent leaves the page as
        // it is.
        if (intent != null && !intent.getBooleanExtra("is_from_splash", true)) {
            mAgentWeb.loadUrl(url);
        }
    }

    @Override
    public void setHeaderHeight(int i) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(i)}, "calranex/business/discovery/presentation/view/fragment/DiscoveryFragment", "setHeaderHeight", "V", "I")) {
            MagiRain.doElseIfBody();
        } else {
            // The height arrives in dip and is converted to pixels before the header stores it.
            // headerView is set only in initViews, so initViews must have run first.
            headerView.setScrollHeight(DeviceUtil.dipToPx(i));
        }
    }
}
