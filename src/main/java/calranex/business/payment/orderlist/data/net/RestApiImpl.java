/*
 * Fetches one page of order details over HTTP and hands the decoded entity, or an exception, to
 * the caller's callback. The page number and size go in as "pn" and "rn" alongside the base API's
 * common parameters, and CookieInjector sends a GET request that answers through a DataCallback.
 * The response body is parsed as JSON and its "data" object is converted to OrderDetailEntity. If
 * that fails, ExceptionAnalysisUtils turns the raw body into the exception that is reported.
 */
package calranex.business.payment.orderlist.data.net;

import calranex.business.payment.orderlist.data.model.OrderDetailEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;

import java.util.Map;

import service.frame.analysis.ExceptionAnalysisUtils;
import service.interfaces.ServiceTransfer;
import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;

public class RestApiImpl implements RestApi {

    @Override
    public void getOrderDetails(final GetOrderDetailsCallback callback, int pageNumber, int pageSize) {
        // A hot patch registered with MagiRain may take over the method body
        if (MagiRain.interceptMethod(this, new Object[]{callback, pageNumber, pageSize},
                "calranex/business/payment/orderlist/data/net/RestApiImpl", "getOrderDetails", "V",
                "Laiting/business/payment/orderlist/data/net/RestApi$GetOrderDetailsCallback;II")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                Map<String, String> commonParamsMap = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
                // The paging values are put into the map returned by getCommonParamsMap, so they
                // are sent together with the shared common parameters.
                commonParamsMap.put("pn", String.valueOf(pageNumber));
                commonParamsMap.put("rn", String.valueOf(pageSize));

                String urlString = "/calranex/fufei/getorderinfo?";
                String url = ServiceTransfer.getInstance().getBaseApi().buildUrl(urlString);

                // The result arrives later in onResult; resultCode is never checked, so success is
                // judged only by whether the body parses.
                CookieInjector.getInstance().get(url, commonParamsMap, new DataCallback() {
                    @Override
                    public void onResult(int resultCode, String result) {
                        if (MagiRain.interceptMethod(this, new Object[]{resultCode, result},
                                "calranex/business/payment/orderlist/data/net/RestApiImpl$1", "onSuccess", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            try {
                                JSONObject jsonObject = JSON.parseObject(result);
                                OrderDetailEntity entity = JSON.toJavaObject(jsonObject.getJSONObject("data"), OrderDetailEntity.class);
                                callback.onOrderDetailsLoaded(entity);

                            } catch (Exception e) {
                                // Any parse or conversion failure ends here and passes the raw
                                // body on for error analysis; an exception thrown by the success
                                // callback itself is also caught, so onError can follow
                                // onOrderDetailsLoaded.
                                callback.onError(ExceptionAnalysisUtils.analysisErrorJson(result));
                            }
                        }
                    }
                });

            } catch (Exception e) {
                // Failures while building the parameters or URL, or while starting the request,
                // are reported directly without error analysis.
                callback.onError(e);
            }
        }
    }
}
