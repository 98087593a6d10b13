/*
 * Declares UI actions: finishing a refresh, setting the title, closing, enabling refresh, tips,
 * and title-right search or share.
 */
package service.web.view.bridge;

/**
 * 界面UI相关
 */
public interface ViewBridge {

    public void onRefreshFinish();

    public void setTitle(String title);

    public void closeView();

    public void enableRefresh();

    public void nativeTips(String data);

    public void showTitleRightSearch(String data);

    public void showTitleRightShare(String title, String description, String callback);
}
