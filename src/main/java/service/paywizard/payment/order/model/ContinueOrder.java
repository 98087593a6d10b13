/*
 * Carries a resumed order. The constructor records the goods trade id, goods id, goods type and
 * inflows, and ContinueChannel reads goodsTradeId to build its request. Two trade ids are kept
 * apart: goodsTradeId, fixed at construction, and tradeId, which only setTradeSN fills and
 * getTradeSN reports. Description, error message and error code are filled through the Order
 * setters. Each method consults MagiRain first and, when it intercepts, uses MagiRain's result
 * instead of its own body.
 */
package service.paywizard.payment.order.model;

import com.baidu.magirain.method.MagiRain;

import java.io.Serializable;

import service.paywizard.payment.order.Order;

/**
 * 断点续传的实体
 */
public class ContinueOrder implements Serializable, Order {

    /**
     * Starts null and is set by setTradeSN; it is separate from goodsTradeId.
     */
    public String tradeId;
    public String goodsType;
    public String goodsId;
    public String description;
    /**
     * Private, so it is read and written only through the Order accessors below.
     */
    private String errorMessage;
    private int errorCode;
    /**
     * The constructor does not set this, so it stays null unless assigned directly, and getType
     * then returns null.
     */
    public String type;
    /**
     * The trade id supplied at construction, which ContinueChannel sends under the key tradeId.
     */
    public String goodsTradeId;
    public String inflows;

    /**
     * The argument order differs from the field order: the goods trade id comes first, then the
     * goods id. type and tradeId are left null.
     */
    public ContinueOrder(String goodsTradeId, String goodsId, String goodsType, String inflows) {
        this.goodsId = goodsId;
        this.goodsTradeId = goodsTradeId;
        this.goodsType = goodsType;
        this.inflows = inflows;
    }

    /**
     * Returns the same value as getGoodsId.
     */
    @Override
    public String getGoodsSN() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ContinueOrder",
                "getGoodsSN", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return goodsId;
    }

    /**
     * Returns tradeId, not goodsTradeId, so the result is null until setTradeSN runs.
     */
    @Override
    public String getTradeSN() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ContinueOrder",
                "getTradeSN", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return tradeId;
    }

    public String getGoodsType() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ContinueOrder",
                "getGoodsType", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return goodsType;
    }

    public String getGoodsId() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ContinueOrder",
                "getGoodsId", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return goodsId;
    }

    public String getType() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ContinueOrder",
                "getType", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return type;
    }

    /**
     * Null unless setDescription ran or the field was written directly.
     */
    @Override
    public String getDescription() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ContinueOrder",
                "getDescription", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return description;
    }

    @Override
    public String getErrorMessage() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ContinueOrder",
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
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ContinueOrder",
                "getErrorCode", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return errorCode;
    }

    /**
     * Only tradeId changes; goodsTradeId is left untouched.
     */
    @Override
    public void setTradeSN(String tradeSN) {
        if (MagiRain.interceptMethod(this, new Object[]{tradeSN}, "service/paywizard/payment/order/model/ContinueOrder",
                "setTradeSN", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.tradeId = tradeSN;
    }

    @Override
    public void setDescription(String description) {
        if (MagiRain.interceptMethod(this, new Object[]{description},
                "service/paywizard/payment/order/model/ContinueOrder", "setDescription", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.description = description;
    }

    @Override
    public void setErrorMessage(String errorMessage) {
        if (MagiRain.interceptMethod(this, new Object[]{errorMessage},
                "service/paywizard/payment/order/model/ContinueOrder", "setErrorMessage", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.errorMessage = errorMessage;
    }

    @Override
    public void setErrorCode(int errorCode) {
        // errorCode is boxed into the argument array passed to MagiRain.
        if (MagiRain.interceptMethod(this, new Object[]{errorCode},
                "service/paywizard/payment/order/model/ContinueOrder", "setErrorCode", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.errorCode = errorCode;
    }

    /**
     * Stored by the constructor. No setter changes it, though the field is public.
     */
    public String getInflows() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ContinueOrder",
                "getInflows", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return inflows;
    }

}
