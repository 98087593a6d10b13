/*
 * Holds one collection purchase: the goods id, inflows and sign passed in, with goods type and
 * type fixed by the constructor. The Order getters and setters expose the goods id and trade id, a
 * description, and an error code and message. CollectionChannel reads the public fields to build
 * the request. Every method first asks MagiRain whether to intercept and, if so, uses what
 * MagiRain supplies instead of running its own body.
 */
package service.paywizard.payment.order.model;

import com.baidu.magirain.method.MagiRain;

import java.io.Serializable;

import service.paywizard.payment.order.Order;

/**
 * 获取收银台所需订单参数的订单对象
 */
public class CollectionOrder implements Serializable, Order {
    /**
     * The constructor stores this value in type, but type is a public field, so it can still be
     * changed afterwards.
     */
    public static final String COLLECTION_TYPE = "1";
    private static final String COLLECTION_GOODS_TYPE = "45";
    public String goodsId;
    /**
     * Stays null until setTradeSN is called; getTradeSN returns it.
     */
    public String tradeId;
    public String type;
    public String sign;
    public String goodsType;
    public String description;
    /**
     * Private, and null and 0 until the error setters run.
     */
    private String errorMessage;
    private int errorCode;
    public String inflows;

    /**
     * tradeId and description are left null here. goodsType and type come from the two constants,
     * not from arguments.
     */
    public CollectionOrder(String goodsId, String inflows, String sign) {
        this.goodsId = goodsId;
        this.inflows = inflows;
        this.sign = sign;
        this.goodsType = COLLECTION_GOODS_TYPE;
        this.type = COLLECTION_TYPE;
    }

    /**
     * Returns goodsId, the same value getGoodsId gives.
     */
    @Override
    public String getGoodsSN() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/CollectionOrder",
                "getGoodsSN", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return goodsId;
    }

    /**
     * Reads tradeId, which changes only through setTradeSN or a direct field write.
     */
    @Override
    public String getTradeSN() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/CollectionOrder",
                "getTradeSN", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return tradeId;
    }

    public String getGoodsType() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/CollectionOrder",
                "getGoodsType", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return goodsType;
    }

    public String getGoodsId() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/CollectionOrder",
                "getGoodsId", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return goodsId;
    }

    public String getType() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/CollectionOrder",
                "getType", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return type;
    }

    /**
     * Null unless setDescription ran or the public field was written.
     */
    @Override
    public String getDescription() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/CollectionOrder",
                "getDescription", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return description;
    }

    /**
     * Null until setErrorMessage is called.
     */
    @Override
    public String getErrorMessage() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/CollectionOrder",
                "getErrorMessage", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return errorMessage;
    }

    /**
     * Returns 0 when no error code has been set.
     */
    @Override
    public int getErrorCode() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/CollectionOrder",
                "getErrorCode", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return errorCode;
    }

    /**
     * Stores the trade id for this order and leaves goodsId unchanged.
     */
    @Override
    public void setTradeSN(String tradeSN) {
        if (MagiRain.interceptMethod(this, new Object[]{tradeSN},
                "service/paywizard/payment/order/model/CollectionOrder", "setTradeSN", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.tradeId = tradeSN;
    }

    @Override
    public void setDescription(String description) {
        if (MagiRain.interceptMethod(this, new Object[]{description},
                "service/paywizard/payment/order/model/CollectionOrder", "setDescription", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.description = description;
    }

    @Override
    public void setErrorMessage(String errorMessage) {
        if (MagiRain.interceptMethod(this, new Object[]{errorMessage},
                "service/paywizard/payment/order/model/CollectionOrder", "setErrorMessage", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.errorMessage = errorMessage;
    }

    @Override
    public void setErrorCode(int errorCode) {
        // The int is boxed to fit into the argument array passed to MagiRain.
        if (MagiRain.interceptMethod(this, new Object[]{errorCode},
                "service/paywizard/payment/order/model/CollectionOrder", "setErrorCode", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.errorCode = errorCode;
    }

    /**
     * CollectionChannel sends this value as paySource.
     */
    public String getInflows() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/CollectionOrder",
                "getInflows", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return inflows;
    }
}
