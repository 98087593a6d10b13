/*
 * Adapts the network RestApi to the RecognitionDataSource interface. The request goes straight to
 * restApi, and an anonymous RestApi.RecognitionCallback passes each outcome on to the caller's
 * RecognitionDataSource.RecognitionCallback. The two callback interfaces declare the same methods
 * but are distinct types, so this bridging object is needed. Each relay method also offers itself
 * to MagiRain first, so a relay that MagiRain handles never reaches the caller.
 */
package calranex.business.mediaplay.recognition.data.repository.source;

import calranex.business.mediaplay.recognition.data.model.RecognitionResult;
import calranex.business.mediaplay.recognition.data.net.RestApi;
import calranex.business.mediaplay.recognition.data.repository.RecognitionDataSource;

import com.baidu.magirain.method.MagiRain;

/**
 * 从云端服务实现语音识别的类。
 *
 */
public class RecognitionCloudDataSource implements RecognitionDataSource {

    private final RestApi restApi;

    public RecognitionCloudDataSource(RestApi restApi) {
        this.restApi = restApi;
    }

    @Override
    public void getRecognitionResult(String query, String colId, RecognitionCallback callback) {
        // 热修复框架拦截
        if (MagiRain.interceptMethod(this, new Object[]{query, colId, callback},
                "calranex/business/mediaplay/recognition/data/repository/source/RecognitionCloudDataSource",
                "getRecognitionResult", "V",
                "Ljava/lang/String;Ljava/lang/String;Laiting/business/mediaplay/recognition/data/repository/RecognitionDataSource$RecognitionCallback;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // colId is forwarded unchanged; the RestApiImpl shown sends a null colId as an empty
        // string.
        restApi.getRecognitionResult(query, colId , new RestApi.RecognitionCallback() {
            @Override
            public void onRecognitionResultLoaded(RecognitionResult recognitionResult) {
                if (MagiRain.interceptMethod(this, new Object[]{recognitionResult},
                        "calranex/business/mediaplay/recognition/data/repository/source/RecognitionCloudDataSource$1",
                        "onRecognitionResultLoaded", "V",
                        "Laiting/business/mediaplay/recognition/data/model/RecognitionResult;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The result is passed on as received, without checking isValidResult.
                callback.onRecognitionResultLoaded(recognitionResult);
            }

            @Override
            public void onError(Exception error) {
                if (MagiRain.interceptMethod(this, new Object[]{error},
                        "calranex/business/mediaplay/recognition/data/repository/source/RecognitionCloudDataSource$1",
                        "onError", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The same Exception instance is handed on, so the caller sees whatever exception
                // the API layer created.
                callback.onError(error);
            }
        });
    }
}
