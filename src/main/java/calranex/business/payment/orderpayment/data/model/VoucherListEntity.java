/*
 * Bundles the parsed vouchers with the order, product and total amount they were fetched for.
 */
package calranex.business.payment.orderpayment.data.model;

import java.util.List;

/**
 * 优惠券列表数据对象
 */

public class VoucherListEntity {
    public String productId; //商品id
    public String orderId; //订单号
    public List<VoucherEntity> vouchers; //优惠券列表
    public String totalAmount; //总金额
}
