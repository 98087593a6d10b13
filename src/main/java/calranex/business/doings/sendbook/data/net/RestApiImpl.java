/*
 * Sends three signed GET requests through CookieInjector and turns each outcome into a RestApi
 * callback. Each method starts from the common parameter map and adds its own fields. It then
 * calls paramsAddSign, which sorts the entries by key, joins keys and values, URL-decodes the
 * result, appends a fixed suffix and stores the MD5 under "sign". Finally it builds the URL and
 * sends the request: onResult maps to the success callback, and onError wraps the error text in an
 * Exception.
 */
package calranex.business.doings.sendbook.data.net;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import service.interfaces.ServiceTransfer;
import uniform.custom.utils.StringUtils;
import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;

public class RestApiImpl implements RestApi {

    private static String simpleName = "RestApiImpl";

    @Override
    public void receiveDiversionBook(String channel, String collectionId, String expire, String sign, final ReceiveDiversionBookCallBack callBack) {

        // The signature must be computed after every request field is put, because fields added
        // later would not be covered by it.
        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        params.put("zdl_channel", channel);
        params.put("zdl_collection_id", collectionId);
        params.put("zdl_expire", expire);
        params.put("zdl_sign", sign);

        paramsAddSign(params);

        String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/wap/popwindowfinished?");

        // Success is reported for any onResult without looking at the code or the response body,
        // and the callback is skipped when callBack is null.
        CookieInjector.getInstance().get(url, params, new DataCallback() {
            @Override
            public void onResult(int code, String response) {
                if (callBack != null) callBack.onReceiveDiversionBookSuccess();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                if (callBack != null) callBack.onReceiveDiversionBookError(new Exception(error));
            }
        });
    }

    @Override
    public void receiveHuoDongBook(int type, String book_id, String book_expire, String book_sign, final ReceiveHuoDongBookCallBack callBack) {

        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        // Reaches the same endpoint as receiveDiversionBook, but with huodong_* keys instead of
        // zdl_* keys.
        params.put("huodong_id", book_id);
        params.put("huodong_sign", book_sign);
        params.put("huodong_expire", book_expire);

        paramsAddSign(params);

        String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/wap/popwindowfinished?");

        CookieInjector.getInstance().get(url, params, new DataCallback() {
            @Override
            public void onResult(int code, String response) {
                if (callBack != null) callBack.onReceiveHuoDongBookSuccess();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                if (callBack != null) callBack.onReceiveHuoDongBookError(new Exception(error));
            }
        });
    }

    @Override
    public void transferBook(final TransferBookCallBack callBack) {

        // The try covers building and sending the request. An exception there, such as an
        // IllegalArgumentException from URL-decoding a malformed percent sequence, is printed and
        // no callback is made.
        try {
            Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();

            paramsAddSign(params);

            String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/user/transferproperty?");

            CookieInjector.getInstance().get(url, params, new DataCallback() {
                @Override
                public void onResult(int code, String response) {
                      callBack.onTransferBookSuccess();
                }

                @Override
                public void onError(int code, String error) {
                    super.onError(code, error);
                    callBack.onTransferBookError(new Exception(error));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //按键排序后拼接参数的键和值
    private String getMapSortString(Map<String, String> params) {
        // Stays empty when params is null or empty. It also stays empty when sorting throws, for
        // example on a null key in compareTo, because the Throwable is caught before the loop
        // runs.
        String valueString = "";

        if (params != null && !params.isEmpty()) {
            try {
                List<Map.Entry<String, String>> infoIds = new LinkedList<Map.Entry<String, String>>(params.entrySet());

                // 排序
                Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
                    public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                        // String.compareTo orders keys by UTF-16 code units, so uppercase sorts
                        // before lowercase and the result does not depend on the map's own
                        // iteration order.
                        return o1.getKey().compareTo(o2.getKey());
                    }
                });

                for (Map.Entry<String, String> item : infoIds) {
                    // Keys and values are joined with no separator, so {"b":"2","a":"1"} gives
                    // "a1b2". A null value appends the text "null".
                    valueString += item.getKey() + item.getValue();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return valueString;
    }

    //给参数添加签名
    private void paramsAddSign(Map<String, String> params) {

        // Runs before "sign" is put, so the signature never covers itself.
        String mapSortString = getMapSortString(params);

        String decode = "";
        try {
            // Decoding turns percent escapes and '+' into characters, so "a1b%202" becomes "a1b
            // 2". A malformed escape throws IllegalArgumentException, which this catch does not
            // handle.
            decode = URLDecoder.decode(mapSortString, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Appends the fixed suffix to the decoded string and stores its MD5 under "sign",
        // replacing any earlier "sign" entry in the map.
        params.put("sign", StringUtils.md5(decode + "SIGN_SALT_PLACEHOLDER"));
    }

}
