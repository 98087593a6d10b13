/*
 * Serializable order for unsubscribing from a goods item. It carries the source, goods id and
 * type, trade id, type, description, and an error code and message. The constructor fills only
 * goodsId and inflows; the other fields start as null or zero and are set through the public
 * fields or the Order setters. Every accessor first asks MagiRain.interceptMethod and, on true,
 * returns the value from doReturnElseIfBody or skips the assignment.
 */
package service.paywizard.payment.order.model;

import com.baidu.magirain.method.MagiRain;

import java.io.Serializable;

import service.paywizard.payment.order.Order;

/**
 * 退订订单
 */

public class CancelOrder implements Serializable, Order {

    /**
     * 来源
     */
    public String inflows;

    /**
     * 商品编码
     */
    public String goodsId;

    /**
     * 商品类型
     */
    public String goodsType;

    /**
     * 订单编号
     */
    public String tradeId;

    /**
     * 类型
     */
    public String type;

    /**
     * 描述
     */
    public String description;

    /**
     * 报错信息
     */
    private String errorMessage;

    /**
     * 错误编码
     */
    private int errorCode;

    /**
     * tradeId, type, goodsType, description and errorMessage stay null until set, and errorCode
     * starts at 0.
     */
    public CancelOrder(String goodsId, String inflows) {
        this.goodsId = goodsId;
        this.inflows = inflows;
    }

    /**
     * Returns the source tag given at construction, unless the public field was reassigned since.
     */
    public String getInflows() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/CancelOrder",
                "getInflows", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return inflows;
    }

    /**
     * Reads goodsId, the same field as getGoodsId, so the two getters always agree unless
     * intercepted.
     */
    @Override
    public String getGoodsSN() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/CancelOrder",
                "getGoodsSN", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return goodsId;
    }

    /**
     * Null until setTradeSN or a direct write to the public tradeId field.
     */
    @Override
    public String getTradeSN() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/CancelOrder",
                "getTradeSN", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return tradeId;
    }

    /**
     * No constructor argument fills goodsType, so this is null unless a caller wrote the public
     * field.
     */
    public String getGoodsType() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/CancelOrder",
                "getGoodsType", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return goodsType;
    }

    public String getGoodsId() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/CancelOrder",
                "getGoodsId", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return goodsId;
    }

    /**
     * Like goodsType, type is set only by writing the public field and is null otherwise.
     */
    public String getType() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/CancelOrder",
                "getType", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return type;
    }

    @Override
    public String getDescription() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/CancelOrder",
                "getDescription", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return description;
    }

    @Override
    public String getErrorMessage() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/CancelOrder",
                "getErrorMessage", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return errorMessage;
    }

    @Override
    public int getErrorCode() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/CancelOrder",
                "getErrorCode", "I", "")) {
            // The intercepted value is unboxed from Integer, so a null result there throws
            // NullPointerException.
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return errorCode;
    }

    /**
     * The parameter shadows the field of the same name, hence the this qualifier.
     */
    @Override
    public void setTradeSN(String tradeId) {
        if (MagiRain.interceptMethod(this, new Object[]{tradeId}, "service/paywizard/payment/order/model/CancelOrder",
                "setTradeSN", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.tradeId = tradeId;
    }

    @Override
    public void setDescription(String description) {
        if (MagiRain.interceptMethod(this, new Object[]{description},
                "service/paywizard/payment/order/model/CancelOrder", "setDescription", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.description = description;
    }

    @Override
    public void setErrorMessage(String errorMessage) {
        if (MagiRain.interceptMethod(this, new Object[]{errorMessage},
                "service/paywizard/payment/order/model/CancelOrder", "setErrorMessage", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.errorMessage = errorMessage;
    }

    /**
     * Only stores the code, and getErrorCode returns 0 until this is called.
     */
    @Override
    public void setErrorCode(int errorCode) {
        if (MagiRain.interceptMethod(this, new Object[]{errorCode}, "service/paywizard/payment/order/model/CancelOrder",
                "setErrorCode", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.errorCode = errorCode;
    }

}
