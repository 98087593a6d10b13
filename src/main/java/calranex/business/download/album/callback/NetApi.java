package calranex.business.download.album.callback;

/**
 * 数据接口
 */
public interface NetApi {

    /**
     * 判断音专是否已经购买
     * @param collectionId 音专id
     * @param callback     回调
     */
    void albumHadPay(String collectionId, AlbumHadPayCallback callback);

    /**
     * 音专是否已购买回调
     */
    interface AlbumHadPayCallback {

        /**
         * 音专是否已购买,true:已购买,false:未购买
         * @param result 请求结果
         */
        void onResult(boolean result);

        /**
         * 错误信息
         * @param e 错误信息
         */
        void onError(Exception e);
    }
}
