/*
 * Builds the signed parameter map for a ChapterOrder. buildOrderParams fills the common parameters
 * and copies five order fields into them. It then calls paramsAddSign, which uses getMapSortString
 * to join every entry, sorted by key, into one string. It appends a key read from the Android
 * string resources and stores the MD5 of the result as "sign". The string is built from the map as
 * it stands at that moment, so signing has to be the last step.
 */
package service.paywizard.payment.order.model;

import com.baidu.magirain.method.MagiRain;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.paywizard.R;
import service.paywizard.payment.order.OrderParams;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.StringUtils;

/**
 * 获取收银台所需支付的订单生成对象
 */
public class ChapterChannel extends OrderParams<ChapterOrder> {

    public ChapterChannel(ChapterOrder order) {
        super(order);
    }

    @Override
    public Map<String, String> buildOrderParams(ChapterOrder chapterOrder) {
        // When MagiRain intercepts the call, its map is returned as is, and neither the fields
        // below nor the sign are added.
        if (MagiRain.interceptMethod(this, new Object[]{chapterOrder}, "service/paywizard/payment/order/model/ChapterChannel",
                "buildOrderParams", "Ljava/util/Map;", "Lservice/paywizard/payment/order/model/ChapterOrder;")) {
            return (Map<String, String>) MagiRain.doReturnElseIfBody();
        }
        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap(false);
        params.put("collection_id", chapterOrder.goodsId);
        params.put("start_audio_id", chapterOrder.startAudioId);
        params.put("package_id", chapterOrder.packageId);
        params.put("sort_by", chapterOrder.sortBy);
        params.put("goods_type", chapterOrder.goodsType);
        // This must stay after every put, because an entry added later would not be part of the
        // signed string.
        paramsAddSign(params);
        return params;
    }

    private void paramsAddSign(Map<String, String> params) {
        if (MagiRain.interceptMethod(this, new Object[]{params}, "service/paywizard/payment/order/model/ChapterChannel",
                "paramsAddSign", "V", "Ljava/util/Map;")) {
            MagiRain.doElseIfBody();
            return;
        }
        String signKey = ApplicationHolder.getInstance().application.getString(R.string.pay_sign_key);
        String signSource = getMapSortString(params) + signKey;
        // the sign is the hash of the key-sorted parameters followed by the sign key
        params.put("sign", StringUtils.md5(signSource));
    }

    private String getMapSortString(Map<String, String> map) {
        if (MagiRain.interceptMethod(this, new Object[]{map}, "service/paywizard/payment/order/model/ChapterChannel",
                "getMapSortString", "Ljava/lang/String;", "Ljava/util/Map;")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // A null or empty map yields an empty string, so the sign is then the hash of the key
        // alone.
        String result = "";
        if (map == null || map.isEmpty()) {
            return result;
        }
        try {
            // Entries are copied into a list so they can be sorted without touching the map.
            List<Map.Entry<String, String>> infoIds = new LinkedList<>(map.entrySet());
            Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {

                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    if (MagiRain.interceptMethod(this, new Object[]{o1, o2},
                            "service/paywizard/payment/order/model/ChapterChannel$1", "compare", "I",
                            "Ljava/util/Map$Entry;Ljava/util/Map$Entry;")) {
                        return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
                    }
                    // Keys are compared in plain, case-sensitive String order, so "B" sorts before
                    // "a".
                    return o1.getKey().compareTo(o2.getKey());
                }
            });
            for (Map.Entry<String, String> entry : infoIds) {
                // Key and value are joined with no separator, so {sort_by=1, goods_type=2} gives
                // "goods_type2sort_by1". A null value appears as the text "null".
                result += entry.getKey() + entry.getValue();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
