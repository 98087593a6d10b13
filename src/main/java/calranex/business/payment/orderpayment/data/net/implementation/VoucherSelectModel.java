/*
 * Fetches the vouchers usable for an order and reports the outcome through an ICallback. Only
 * orderId and goodsId go into the request; totalAmount and productId are carried unchanged into
 * the resulting VoucherListEntity. The response arrives in a DataCallback and is parsed with
 * fastjson. It yields onSuccess(0, list) only when the status code is 0 and a non-empty
 * voucher_info array is present. Every other path, including empty input, a network error and
 * parse exceptions, calls onFailure(-1, null), and each callback use is guarded against a null
 * callback.
 */
package calranex.business.payment.orderpayment.data.net.implementation;

import calranex.business.payment.orderpayment.data.model.VoucherEntity;
import calranex.business.payment.orderpayment.data.model.VoucherListEntity;
import calranex.business.payment.orderpayment.data.net.action.GetUsableVoucherReqAction;
import calranex.business.payment.orderpayment.data.net.protocol.ICallback;
import calranex.business.payment.orderpayment.data.net.protocol.IVoucherModel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import uniform.custom.utils.Logger2;
import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;

/**
 * 优惠券数据层（Model）
 */

public class VoucherSelectModel implements IVoucherModel {

    /**
     * 获取可用优惠券
     *
     * @param orderId    订单号
     * @param goodsId    商品id
     * @param callback   请求回调
     */
    @Override
    public void getUsableVoucher(final String orderId,
                                 final String goodsId,
                                 final String totalAmount,
                                 final String productId,
                                 final ICallback callback) {
        // Both ids are required to build the request; a null or empty one fails at once without
        // any network call.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(goodsId)) {
            if (callback != null) {
                callback.onFailure(-1, null);
            }
            return;
        }
        // The request is built from orderId and goodsId alone; the other two arguments never reach
        // the server.
        GetUsableVoucherReqAction action = new GetUsableVoucherReqAction(orderId,
                goodsId);
        // CookieInjector sends the request to the action's URL with its parameters, and the
        // outcome comes back through one of the two methods below.
        CookieInjector.getInstance().get(action.buildRequestUrl(), action.buildFullParamsMap(), new DataCallback() {
            // Transport errors drop their code and message and surface as the generic -1 failure.
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailure(-1, null);
                }
            }

            @Override
            public void onResult(int responseCode, String response) {
                try {
                    // An empty body cannot be parsed, so it is reported as a failure before any
                    // JSON work.
                    if (TextUtils.isEmpty(response)) {
                        if (callback != null) {
                            callback.onFailure(-1, null);
                        }
                        return;
                    }
                    // Defaults to -1 so that a response with no status object is treated as an
                    // error below.
                    int errorNo = -1;
                    String msg = "";

                    JSONObject jsonObject = JSON.parseObject(response);
                    JSONObject statusJsonObject = jsonObject.getJSONObject("status");
                    if (statusJsonObject != null) {
                        errorNo = statusJsonObject.getIntValue("code");
                        msg = statusJsonObject.getString("msg");
                    }
                    // Only a status code of exactly 0 counts as success; for example
                    // {"status":{"code":0}} passes, while a code of 1 or a missing status logs msg
                    // and fails.
                    if (errorNo == 0) {
                        try {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // If the data object is absent, this call throws and the inner catch
                            // reports failure.
                            if (data.containsKey("voucher_info")) {
                                JSONArray voucherInfos = data.getJSONArray("voucher_info");
                                // An empty array fails just like a missing one, so success needs
                                // at least one array entry, though parsing can still drop entries.
                                if (voucherInfos != null && voucherInfos.size() > 0) {
                                    ArrayList<VoucherEntity> voucherList = new ArrayList<>();
                                    for (int i = 0; i < voucherInfos.size(); i ++) {
                                        JSONObject obj = voucherInfos.getJSONObject(i);
                                        // Each entry is serialized again and parsed into
                                        // VoucherEntity so its JSONField names map voucher_id,
                                        // is_selected and the other keys onto fields.
                                        VoucherEntity voucher = JSON.parseObject(obj.toString(), VoucherEntity.class);
                                        // Entries that parse to null are skipped, so the list can
                                        // be shorter than the array.
                                        if (voucher != null) {
                                            voucherList.add(voucher);
                                        }
                                    }

                                    // The caller's productId, totalAmount and orderId are attached
                                    // here so later steps receive them together with the list.
                                    VoucherListEntity vouchers = new VoucherListEntity();
                                    vouchers.vouchers = voucherList;
                                    vouchers.productId = productId;
                                    vouchers.totalAmount = totalAmount;
                                    vouchers.orderId = orderId;
                                    if (callback != null) {
                                        callback.onSuccess(0, vouchers);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailure(-1, null);
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure(-1, null);
                                }
                            }
                        } catch (Throwable e) {
                            // Catches failures while reading data and the vouchers, and also
                            // anything thrown from callback.onSuccess, which then leads to
                            // onFailure as well.
                            Logger2.logError("" + e.getMessage());
                            if (callback != null) {
                                callback.onFailure(-1, null);
                            }
                        }
                    } else {
                        Logger2.logError("" + msg);
                        if (callback != null) {
                            callback.onFailure(-1, null);
                        }
                    }
                } catch (Throwable e) {
                    // Catches malformed JSON in the body; the message is logged and the caller
                    // only sees -1.
                    Logger2.logError("" + e.getMessage());
                    if (callback != null) {
                        callback.onFailure(-1, null);
                    }
                }
            }
        });
    }
}
