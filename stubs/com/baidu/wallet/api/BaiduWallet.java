package com.baidu.wallet.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.sapi2.SapiAccountManager;

/**
 * Stand-in for the wallet SDK's entry (not served by any registry). There is no wallet service
 * here: opening the wallet shows a plain wallet screen ({@link WalletActivity}) for the signed-in
 * account; without a session it first asks the app to log the user in, through the listener it
 * was initialised with, and opens once that login succeeds.
 */
public class BaiduWallet {

    private static BaiduWallet instance;

    private IWalletListener walletListener;
    private String tpl;
    private boolean debug;

    public static synchronized BaiduWallet getInstance() {
        if (instance == null) {
            instance = new BaiduWallet();
        }
        return instance;
    }

    public void setDebugOn(Context context, boolean debugOn) {
        this.debug = debugOn;
    }

    public void initWallet(IWalletListener listener, Context context, String tpl) {
        this.walletListener = listener;
        this.tpl = tpl;
    }

    /**
     * The wallet needs a signed-in user: without a session it asks the app for one and opens once
     * login succeeds (the first answer counts).
     */
    public void startWallet(final Context context) {
        if (walletListener == null) {
            throw new IllegalStateException("BaiduWallet not initialized");
        }
        if (SapiAccountManager.getInstance().isLogin()) {
            open(context);
            return;
        }
        walletListener.login(new ILoginBackListener() {
            private boolean answered;

            @Override
            public void onSuccess(int code, String msg) {
                if (!answered) {
                    answered = true;
                    open(context);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                answered = true;
            }
        });
    }

    private void open(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
