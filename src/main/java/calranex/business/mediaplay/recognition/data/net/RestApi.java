package calranex.business.mediaplay.recognition.data.net;

import calranex.business.mediaplay.recognition.data.model.RecognitionResult;

/**
 * 语音识别相关请求的封装。
 *
 */
public interface RestApi {

    /**
     * 获取语音识别结果。
     *
     * @param query 用户的语音输入字符串
     * @param colId 待查询的专辑id
     */
    void getRecognitionResult(String query,
                              String colId,
                              RecognitionCallback recognitionCallback);

    /**
     * 获取语音识别结果的回调接口。
     */
    interface RecognitionCallback {

        /**
         * 返回语音识别的结果。
         */
        public void onRecognitionResultLoaded(RecognitionResult result);

        /**
         * 当发生错误时被调用。
         */
        public void onError(final Exception error);
    }

}
