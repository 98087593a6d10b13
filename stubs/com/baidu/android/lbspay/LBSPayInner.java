package com.baidu.android.lbspay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the cashier SDK (not served by any registry). No money moves here: every payment
 * is answered "not paid" (code 3) on the main thread, unless a test's own call to
 * {@link #approveNextPayment()} came first, which lets the next one through as paid (code 0). A
 * channel's own result (Alipay, WeChat Pay) that arrives before the answer is handed on instead.
 */
public class LBSPayInner {

    public static final int PAY_SUCCESS = 0;
    public static final int PAY_CANCEL = 2;
    public static final int PAY_FAIL = 3;

    private static LBSPayInner instance;

    private boolean approveNext;
    private LBSPayBack pending;
    private Map<String, String> lastOrder;

    public static synchronized LBSPayInner getInstance() {
        if (instance == null) {
            instance = new LBSPayInner();
        }
        return instance;
    }

    /**
     * For tests only: the next payment is answered as paid.
     */
    public synchronized void approveNextPayment() {
        approveNext = true;
    }

    /**
     * The params of the last order handed to the cashier.
     */
    public synchronized Map<String, String> getLastOrder() {
        return lastOrder;
    }

    public synchronized void doPolymerPay(Context context, LBSPayBack payBack, Map<String, String> params,
                                          Map<String, Object> extras) {
        lastOrder = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        pending = payBack;
        final boolean paid = approveNext;
        approveNext = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(paid ? PAY_SUCCESS : PAY_FAIL, paid ? "paid" : "not paid");
            }
        });
    }

    /**
     * Hands a result to the payment waiting for one, once.
     */
    public void deliver(int code, String msg) {
        LBSPayBack payBack;
        synchronized (this) {
            payBack = pending;
            pending = null;
        }
        if (payBack != null) {
            payBack.onPayResult(code, msg);
        }
    }
}
