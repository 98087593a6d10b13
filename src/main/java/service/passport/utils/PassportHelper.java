/*
 * Sets up the account SDK stack when the application starts. init first registers the silent-share
 * and receive-share listeners, then configures the NDID, GID and RIM services and builds the
 * SapiConfiguration for SapiAccountManager. The isRelease flag chooses the online environment over
 * the RD/QA ones and turns the SDK debug modes off. A received share reruns the whole setup. A
 * silent share broadcasts an intent, unregisters its own listener and then hands over to
 * PassportManager, which copies the session bduss into CookieInjector. A single instance is
 * reached through a static holder class.
 */
package service.passport.utils;

import android.app.Application;
import android.content.Intent;

import com.baidu.fsg.api.BaiduRIM;
import com.baidu.pass.gid.BaiduGIDConfig;
import com.baidu.pass.gid.BaiduGIDManager;
import com.baidu.pass.ndid.NdidConfig;
import com.baidu.pass.ndid.base.utils.BaiduPassDomain;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.utils.enums.BiometricType;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.FastLoginFeature;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;

import java.util.HashMap;
import java.util.Map;

public class PassportHelper {

    /**
     * Listeners are registered before the account manager is initialized, so both are in place by
     * the time init returns.
     */
    public void init(boolean isRelease, Application application) {
        //注册三方共享登录态监听
        registerShareListeners(isRelease, application);
        //初始化SapiAccountManager
        initSapiAccountManager(isRelease, application);
    }

    /**
     * 初始化SapiAccountManager
     */
    private void initSapiAccountManager(boolean isRelease, Application application) {
        NdidConfig ndidConfig = new NdidConfig(application);
        ndidConfig.setDomain(isRelease ? BaiduPassDomain.DOMAIN_ONLINE : BaiduPassDomain.DOMAIN_RD);
        // NDID is enabled only when isRelease is false, so a release build passes false here.
        ndidConfig.setEnabled(!isRelease);
        com.baidu.pass.ndid.NdidManager.setConfig2(ndidConfig);
        // GID uses the same tpl and app id as the account SDK. Debug is on and RD is the runtime
        // environment only outside release.
        BaiduGIDConfig gidConfig = new BaiduGIDConfig(application, PassportConstants.tpl, PassportConstants.appId);
        gidConfig.debug(!isRelease);
        gidConfig.setRuntimeEnvironment(isRelease ? BaiduPassDomain.DOMAIN_ONLINE : BaiduPassDomain.DOMAIN_RD);
        BaiduGIDManager.setConfig(gidConfig);
        // Keys are the lowercase names that initRIM reads from the map; the values reuse the
        // PassportConstants identifiers.
        Map<String, Object> bindData = new HashMap<String, Object>();
        bindData.put("rimid", "YOUR_RIM_ID");
        bindData.put("tpl", PassportConstants.tpl);
        bindData.put("appid", PassportConstants.appId);
        bindData.put("appkey", PassportConstants.appKey);
        BaiduRIM.getInstance().initRIM(application, bindData);

        // The non-release choice here is DOMAIN_QA, while NDID and GID above use DOMAIN_RD.
        Domain domain = isRelease ? Domain.DOMAIN_ONLINE : Domain.DOMAIN_QA;

        // Share strategy starts DISABLED, and the HTTPS-forced domain is passed in. Face login and
        // debug are off in every build, whatever isRelease says.
        SapiConfiguration sapiConfiguration = new SapiConfiguration.Builder(application).
                initialShareStrategy(LoginShareStrategy.DISABLED).
                setProductLineInfo(PassportConstants.tpl, PassportConstants.appId, PassportConstants.appKey).
                fastLoginSupport(FastLoginFeature.TX_WEIXIN_SSO, FastLoginFeature.TX_QQ_SSO, FastLoginFeature.SINA_WEIBO_WEBVIEW).
                biometricTypeSupport(BiometricType.LIVENESS_RECOG).
                wxAppID("YOUR_WX_APP_ID").
                sofireSdkConfig("YOUR_SOFIRE_APP_ID", "YOUR_SOFIRE_APP_KEY", 1).
                setRuntimeEnvironment(domain.forceHttps(true)).
                setSupportFaceLogin(false).
                debug(false).
                build();
        SapiAccountManager.getInstance().init(sapiConfiguration);
        // Runs after init so that getBduss reads the newly configured session, then pushes it to
        // the cookie injector and refreshes the Ctj uid.
        PassportManager.getInstance().setBduss();
    }

    /**
     * 注册三方共享登录态监听
     */
    private void registerShareListeners(boolean isRelease, Application application) {
        //静默共享登录态时通知业务方
        SapiAccountManager.registerSilentShareListener(new SapiAccountManager.SilentShareListener() {
            @Override
            public void onSilentShare() {
                application.sendBroadcast(new Intent("com.baidu.intent.action.SILENT_SHARE"));
                // Removing the listener after the first call keeps later silent shares from
                // repeating the broadcast and the login notification.
                SapiAccountManager.unregisterSilentShareListener();
                PassportManager.getInstance().onSilentSuccess();
            }
        });
        //收到共享登录态后重新初始化配置
        SapiAccountManager.registerReceiveShareListener(new SapiAccountManager.ReceiveShareListener() {
            @Override
            public void onReceiveShare() {
                // Rebuilds every SDK config and reinitializes the account manager;
                // initSapiAccountManager ends with setBduss, so the cookie bduss follows the
                // received session.
                initSapiAccountManager(isRelease, application);
            }
        });
    }

    /**
     * Under JVM class initialization rules, instance is created the first time getInstance touches
     * this holder.
     */
    private static class PassportHelperHolder {
        private static PassportHelper instance = new PassportHelper();
    }

    private PassportHelper() {

    }

    public static PassportHelper getInstance() {
        return PassportHelperHolder.instance;
    }
}
