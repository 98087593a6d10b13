/*
 * Describes one VIP purchase. Goods id, goods type, inflows and an optional voucher id come in
 * through the constructor, while type is fixed to VIP_TYPE. VipChannel turns the public fields
 * into request parameters. The Order methods report the goods and trade ids and carry a
 * description and an error code and message set after the order is made. Each method checks
 * MagiRain first and uses MagiRain's result when it intercepts.
 */
package service.paywizard.payment.order.model;

import com.baidu.magirain.method.MagiRain;

import java.io.Serializable;

import service.paywizard.payment.order.Order;

/**
 * 获取收银台所需订单参数的订单对象
 */
public class VipOrder implements Serializable, Order {
    public static final String ORDER_INFLOWS_H5 = "h5_bridge";
    /**
     * The constructor puts this value into type.
     */
    public static final String VIP_TYPE = "0";
    public String goodsId;
    public String goodsType;
    /**
     * Null until setTradeSN runs; getTradeSN returns it.
     */
    public String tradeId;
    public String type;
    public String description;
    /**
     * Private, so it is reachable only through the error accessors; it defaults to null and 0.
     */
    private String errorMessage;
    private int errorCode;
    public String inflows;
    /**
     * May be null or empty, in which case VipChannel leaves voucher_id out.
     */
    public String voucherId;

    /**
     * Unlike CollectionOrder, goodsType comes from the caller, and only type is fixed. tradeId and
     * description start null.
     */
    public VipOrder(String goodsId, String goodsType, String inflows, String voucherId) {
        this.goodsId = goodsId;
        this.goodsType = goodsType;
        this.inflows = inflows;
        this.voucherId = voucherId;
        this.type = VIP_TYPE;
    }

    /**
     * Returns the same value as getGoodsId.
     */
    @Override
    public String getGoodsSN() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/VipOrder",
                "getGoodsSN", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return goodsId;
    }

    /**
     * Null until setTradeSN has stored the trade id.
     */
    @Override
    public String getTradeSN() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/VipOrder",
                "getTradeSN", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return tradeId;
    }

    public String getGoodsType() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/VipOrder",
                "getGoodsType", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return goodsType;
    }

    public String getGoodsId() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/VipOrder",
                "getGoodsId", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return goodsId;
    }

    public String getType() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/VipOrder",
                "getType", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return type;
    }

    /**
     * Null unless setDescription ran or the public field was set.
     */
    @Override
    public String getDescription() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/VipOrder",
                "getDescription", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return description;
    }

    @Override
    public String getErrorMessage() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/VipOrder",
                "getErrorMessage", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return errorMessage;
    }

    /**
     * Returns 0 until setErrorCode is called.
     */
    @Override
    public int getErrorCode() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/VipOrder",
                "getErrorCode", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return errorCode;
    }

    /**
     * Only tradeId changes; goodsId stays as constructed.
     */
    @Override
    public void setTradeSN(String tradeSN) {
        if (MagiRain.interceptMethod(this, new Object[]{tradeSN}, "service/paywizard/payment/order/model/VipOrder",
                "setTradeSN", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.tradeId = tradeSN;
    }

    @Override
    public void setDescription(String description) {
        if (MagiRain.interceptMethod(this, new Object[]{description}, "service/paywizard/payment/order/model/VipOrder",
                "setDescription", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.description = description;
    }

    /**
     * Overwrites any earlier message and does not touch errorCode.
     */
    @Override
    public void setErrorMessage(String errorMessage) {
        if (MagiRain.interceptMethod(this, new Object[]{errorMessage}, "service/paywizard/payment/order/model/VipOrder",
                "setErrorMessage", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.errorMessage = errorMessage;
    }

    @Override
    public void setErrorCode(int errorCode) {
        // errorCode is boxed into MagiRain's argument array.
        if (MagiRain.interceptMethod(this, new Object[]{errorCode}, "service/paywizard/payment/order/model/VipOrder",
                "setErrorCode", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.errorCode = errorCode;
    }

    /**
     * VipChannel sends this value as paySource.
     */
    public String getInflows() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/VipOrder",
                "getInflows", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return inflows;
    }

}
