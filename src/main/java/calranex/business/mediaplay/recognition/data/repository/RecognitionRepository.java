/*
 * Forwards recognition requests to the RecognitionDataSource it was built with, passing the query,
 * collection id and callback through unchanged. Callers depend only on the interface, while the
 * concrete source is chosen at construction.
 */
package calranex.business.mediaplay.recognition.data.repository;

import com.baidu.magirain.method.MagiRain;

/**
 * 语音识别相关数据获取的实现。
 *
 */
public class RecognitionRepository implements RecognitionDataSource {

    private final RecognitionDataSource dataSource;

    public RecognitionRepository(RecognitionDataSource source) {
        dataSource = source;
    }

    @Override
    public void getRecognitionResult(String query, String colId, RecognitionCallback recognitionCallback) {
        // 热修复框架拦截
        if (MagiRain.interceptMethod(this, new Object[]{query, colId, recognitionCallback},
                "calranex/business/mediaplay/recognition/data/repository/RecognitionRepository", "getRecognitionResult",
                "V",
                "Ljava/lang/String;Ljava/lang/String;Laiting/business/mediaplay/recognition/data/repository/RecognitionDataSource$RecognitionCallback;")) {
            // When MagiRain handles the call, doElseIfBody runs in its place and the wrapped
            // source is never asked.
            MagiRain.doElseIfBody();
            return;
        }
        dataSource.getRecognitionResult(query, colId, recognitionCallback);
    }
}
