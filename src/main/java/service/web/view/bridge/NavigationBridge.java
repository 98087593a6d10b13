/*
 * Declares routing by url, login, playerInfo and switches that allow or disallow sliding.
 */
package service.web.view.bridge;

/**
 * 界面前进类
 */
public interface NavigationBridge {
    /**
     * 路由跳转
     */
    void route(String url);

    void login();

    void playerInfo(String playerId, String name);

    void allowSlide();

    void disAllowSlide();
}
