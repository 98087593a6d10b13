/*
 * Fetches one page of an album's download list over HTTP and turns the JSON reply into an
 * AlbumDownloadResult. The common parameters from the base API are extended with the album id and
 * paging values, and the request goes out through CookieInjector. The DataCallback answer is then
 * parsed and passed to the caller's AlbumDownloadCallback as either onSuccess or onFailure.
 */
package calranex.business.album.download.api;

import calranex.business.album.download.model.AlbumDownloadResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;

import java.util.Map;

import service.frame.analysis.ExceptionAnalysisUtils;
import service.interfaces.ServiceTransfer;
import uniform.custom.bean.AlbumEntity;
import uniform.custom.bean.AudioEntity;
import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;

public class AlbumDownloadApiImpl implements AlbumDownloadApi {

    @Override
    public void requestAlbumDownload(String section_id, final int pageNum, final int pageSize, final AlbumDownloadCallback callback) {
        // When MagiRain.interceptMethod returns true, doElseIfBody runs instead and no request is
        // sent, so the callback receives nothing.
        if (MagiRain.interceptMethod(this, new Object[]{section_id, pageNum, pageSize, callback},
                "calranex/business/album/download/data/net/RestApiImpl", "getAlbumDownloadResult", "V",
                "Ljava/lang/String;IILaiting/business/album/download/data/net/RestApi$GetAlbumDownloadCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The common parameter map from the base API gets this request's keys: collectionId
        // carries section_id and rn carries the page size.
        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        params.put("collectionId", section_id);
        params.put("rn", String.valueOf(pageSize));
        // pn is sent only when pageNum is 1 or more; 0 or a negative number leaves the page number
        // out of the request.
        if (pageNum >= 1) {
            params.put("pn", String.valueOf(pageNum));
        }

        String info = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/user/multidownload?");
        CookieInjector.getInstance().get(info, params, new DataCallback() {
            @Override
            public void onResult(int taskId, String result) {
                if (MagiRain.interceptMethod(this, new Object[]{taskId, result},
                        "calranex/business/album/download/data/net/RestApiImpl$1", "onSuccess", "V",
                        "ILjava/lang/String;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                try {
                    // A missing "data" object is reported as a failure; a missing "audios" array
                    // throws here, and the catch below reports that as a failure.
                    JSONObject response = JSON.parseObject(result).getJSONObject("data");
                    AlbumDownloadResult resultBean = JSON.toJavaObject(response, AlbumDownloadResult.class);
                    if (resultBean != null) {
                        // The album comes from the "col" object and the audio list from the
                        // "audios" array, replacing whatever the bean conversion put in those
                        // fields.
                        resultBean.album = JSON.toJavaObject(response.getJSONObject("col"), AlbumEntity.class);
                        resultBean.audios = JSON.parseArray(response.getJSONArray("audios").toJSONString(), AudioEntity.class);
                        // Because onSuccess runs inside the try, an exception thrown by the
                        // caller's handler also reaches the catch and triggers onFailure.
                        callback.onSuccess(resultBean);
                    } else {
                        callback.onFailure(new Exception("missing data in album download response"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (MagiRain.interceptMethod(this, new Object[]{code, message},
                        "calranex/business/album/download/data/net/RestApiImpl$1", "onFailure", "V",
                        "ILjava/lang/String;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The base handling runs first. ExceptionAnalysisUtils then turns the error
                // message into the exception passed to onFailure.
                super.onError(code, message);
                callback.onFailure(ExceptionAnalysisUtils.analysisErrorJson(message));
            }
        });
    }
}
