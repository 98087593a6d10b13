package com.baidu.android.lbspay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the cashier SDK (not served by any registry). No money moves here: every payment
 * is answered "not paid" (code 3) on the main thread, unless a test's own call to
 * {@link #approveNextPayment()} came first, which lets the next one through as paid (code 0) and
 * tells the backend stand-in so, as a cashier tells the merchant's server. A
 * channel's own result (Alipay, WeChat Pay) that arrives before the answer is handed on instead.
 */
public class LBSPayInner {

    public static final int PAY_SUCCESS = 0;
    public static final int PAY_CANCEL = 2;
    public static final int PAY_FAIL = 3;

    /** Where the cashier tells the merchant's server (the backend stand-in) of a payment taken. */
    private static final String NOTIFY_URL = "https://api.portal.example/calranex/fufei/paynotify?order_no=";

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
        final String orderNo = lastOrder.get("orderNo");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // a payment taken is told to the merchant's server first, as a cashier does
                if (paid && orderNo != null) {
                    notifyServer(orderNo);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(paid ? PAY_SUCCESS : PAY_FAIL, paid ? "paid" : "not paid");
                    }
                });
            }
        }).start();
    }

    private static void notifyServer(String orderNo) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(NOTIFY_URL
                    + URLEncoder.encode(orderNo, "UTF-8")).openConnection();
            connection.getInputStream().close();
            connection.disconnect();
        } catch (IOException e) {
            // the server keeps the order unpaid
        }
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
