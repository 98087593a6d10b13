/*
 * Fetches hot words and hint-based suggestions over HTTP and turns each response into a callback.
 * Each method builds common parameters and a URL from the base API, sends a GET through
 * CookieInjector, then parses the body's data object with fastjson into an entity. A parsed entity
 * goes to the loaded callback only when it passes a content check; parse failures and results that
 * fail the check are both turned into an exception by analysisErrorJson and sent to onError.
 */
package calranex.business.search.data.net;

import calranex.business.search.data.model.SearchHotwordsEntity;
import calranex.business.search.data.model.SearchSuggestEntity;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;

import java.util.Map;

import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;
import service.frame.analysis.ExceptionAnalysisUtils;
import service.interfaces.ServiceTransfer;

public class RestApiImpl implements RestApi {

    @Override
    public void getSearchHotwords(final GetSearchHotwordsCallback callback) {
        // Hotfix hook: when a patch handles the call, the original body is skipped
        if (MagiRain.interceptMethod(this, new Object[]{callback}, "calranex/business/search/data/net/RestApiImpl",
                "getSearchHotwords", "V", "Laiting/business/search/data/net/RestApi$GetSearchHotwordsCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                // Common parameters from the base API travel with the GET as the map passed to
                // CookieInjector.
                Map<String, String> headers = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();

                String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/attopquery?");

                // The status code given to onResult is not examined; success or failure is judged
                // only from the response body.
                CookieInjector.getInstance().get(url, headers, new DataCallback() {
                    @Override
                    public void onResult(int statusCode, String responseString) {
                        if (MagiRain.interceptMethod(this, new Object[]{statusCode, responseString},
                                "calranex/business/search/data/net/RestApiImpl$1", "onSuccess", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            SearchHotwordsEntity details;
                            try {
                                // Any exception thrown while parsing the body or mapping its data
                                // object lands in the catch below.
                                JSONObject jsonObject = JSON.parseObject(responseString);
                                details = JSON.toJavaObject(jsonObject.getJSONObject("data"), SearchHotwordsEntity.class);
                            } catch (Exception e) {
                                Exception exception = ExceptionAnalysisUtils.analysisErrorJson(responseString);
                                callback.onError(exception);
                                // Returning here is required: details is unassigned after a failed
                                // parse, and the callback must fire only once.
                                return;
                            }
                            // Accepts the result when any one list is present, even if empty: a
                            // data object of {"audio_hotwords":[]} is delivered, while one with
                            // none of the three keys becomes an error.
                            if (details != null && (details.albumHotwords != null || details.themeHotwords != null || details.audioHotwords != null)) {
                                callback.onSearchHotwordsLoaded(details);
                            } else {
                                Exception e = ExceptionAnalysisUtils.analysisErrorJson(responseString);
                                callback.onError(e);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while building the parameters or URL, or while starting the
                // request, reach the caller through the same onError path.
                callback.onError(e);
            }
        }
    }

    @Override
    public void getSearchSuggests(String hint, final GetSearchSuggestsCallback callback) {
        // Same patch guard as in getSearchHotwords; when it fires, no request is made.
        if (MagiRain.interceptMethod(this, new Object[]{hint, callback}, "calranex/business/search/data/net/RestApiImpl",
                "getSearchSuggests", "V",
                "Ljava/lang/String;Laiting/business/search/data/net/RestApi$GetSearchSuggestsCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                Map<String, String> headers = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();

                // The hint is URI-encoded and added under the key query to the same parameter map
                // sent with the GET.
                headers.put("query", Uri.encode(hint));

                String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/audionasug?");

                CookieInjector.getInstance().get(url, headers, new DataCallback() {
                    @Override
                    public void onResult(int statusCode, String responseString) {
                        if (MagiRain.interceptMethod(this, new Object[]{statusCode, responseString},
                                "calranex/business/search/data/net/RestApiImpl$2", "onSuccess", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            SearchSuggestEntity details;
                            try {
                                JSONObject jsonObject = JSON.parseObject(responseString);
                                details = JSON.toJavaObject(jsonObject.getJSONObject("data"), SearchSuggestEntity.class);
                            } catch (Exception e) {
                                Exception exception = ExceptionAnalysisUtils.analysisErrorJson(responseString);
                                callback.onError(exception);
                                return;
                            }
                            // Stricter than the hot-words check: at least one list must be
                            // non-empty, so a data object of {"album":[],"audio":[]} is reported
                            // through onError rather than as loaded.
                            if (details != null && ((details.albumSuggests != null && details.albumSuggests.size() > 0)
                                    || (details.themeSuggests != null && details.themeSuggests.size() > 0)
                                    || (details.audioSuggests != null && details.audioSuggests.size() > 0))) {
                                callback.onSearchSuggestsLoaded(details);
                            } else {
                                Exception e = ExceptionAnalysisUtils.analysisErrorJson(responseString);
                                callback.onError(e);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                callback.onError(e);
            }
        }
    }

}
