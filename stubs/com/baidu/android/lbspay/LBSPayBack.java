package com.baidu.android.lbspay;

/**
 * Stand-in (cashier SDK, not served by any registry): the cashier's answer. Codes: 0 paid,
 * 2 cancelled, 3 not paid.
 */
public interface LBSPayBack {
    void onPayResult(int errCode, String errMsg);
}
