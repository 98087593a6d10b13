/*
 * Holds one voucher as parsed from the server's voucher JSON, with fastjson mapping the snake_case
 * keys onto these fields; the presenter and the list adapter read and flip its selection flag.
 */
package calranex.business.payment.orderpayment.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 优惠券数据对象
 */

public class VoucherEntity implements Serializable {
    public static final int VOUCHER_UNSELECTED = 0; //未选中
    public static final int VOUCHER_SELECTED = 1; //选中

    @JSONField(name = "voucher_id")
    public String voucherId; //优惠券id
    @JSONField(name = "voucher_name")
    public String voucherName; //优惠券名称
    @JSONField(name = "voucher_brief")
    public String voucherDesc; //优惠券描述
    @JSONField(name = "valid_time")
    public String validTime; //有效期至
    @JSONField(name = "voucher_price")
    public String voucherPrice; //优惠券金额
    @JSONField(name = "is_selected")
    public int isSelect = VOUCHER_UNSELECTED; //是否选中
}
