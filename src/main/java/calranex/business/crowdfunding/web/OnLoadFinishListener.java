/*
 * Callback given the WebView once its content first has height.
 */
package calranex.business.crowdfunding.web;

import android.webkit.WebView;

/**
 * 页面内容加载完成的接口
 *
 */
public interface OnLoadFinishListener {
    void onLoadFinish(WebView view);
}
