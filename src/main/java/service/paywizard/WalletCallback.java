package service.paywizard;

import com.baidu.wallet.api.ILoginBackListener;

/**
 * 钱包回调
 */

public interface WalletCallback {

    /**
     * 设置登录回调
     */
    public void requestLogin(ILoginBackListener loginListener);

}
