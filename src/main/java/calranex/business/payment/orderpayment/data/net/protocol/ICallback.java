package calranex.business.payment.orderpayment.data.net.protocol;

/**
 * 数据回调
 */

public interface ICallback {

    /**
     * 请求成功
     *
     * @param errorCode  错误码
     * @param object     数据对象
     */
    void onSuccess(int errorCode, Object object);

    /**
     * 请求失败
     *
     * @param errorCode  错误码
     * @param object     数据对象
     */
    void onFailure(int errorCode, Object object);
}
