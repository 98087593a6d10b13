package calranex.business.payment.orderpayment.data.net.protocol;

/**
 * 优惠券数据层
 */

public interface IVoucherModel {

    /**
     * 获取可用优惠券
     *
     * @param orderId  订单号
     * @param goodsId  商品id
     * @param callback 数据回调
     */
    void getUsableVoucher(String orderId, String goodsId, String totalAmount, String productId, final ICallback callback);
}
