package calranex.business.mediaplay.recognition.data.repository;

import calranex.business.mediaplay.recognition.data.model.RecognitionResult;

/**
 * 语音识别的数据存储源的抽象接口。
 *
 */
public interface RecognitionDataSource {

    /**
     * 获取语音识别结果。
     *
     * @param query 用户的语音输入字符串
     */
    void getRecognitionResult(String query, String colId, RecognitionCallback recognitionCallback);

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
