package com.baidu.wallet.api;

import android.content.Context;

/**
 * Stand-in for the wallet SDK's entry (not served by any registry). There is no wallet service
 * here: opening the wallet only asks the app to log the user in, through the listener it was
 * initialised with, and records whether the wallet is open.
 */
public class BaiduWallet {

    private static BaiduWallet instance;

    private IWalletListener walletListener;
    private String tpl;
    private boolean debug;
    private boolean walletOpen;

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
     * The wallet needs a signed-in user: it asks the app for one and opens once login succeeds.
     */
    public void startWallet(Context context) {
        if (walletListener == null) {
            throw new IllegalStateException("BaiduWallet not initialized");
        }
        walletListener.login(new ILoginBackListener() {
            @Override
            public void onSuccess(int code, String msg) {
                walletOpen = true;
            }

            @Override
            public void onFail(int code, String msg) {
                walletOpen = false;
            }
        });
    }

    public boolean isWalletOpen() {
        return walletOpen;
    }
}
