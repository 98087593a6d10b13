/*
 * Serializable order for buying chapters of an audio package, starting from a given audio and
 * following a given sort order. type and goodsType default to the fixed codes "2" and "51" but
 * remain public and writable. The constructor sets goodsId, startAudioId, packageId and sortBy.
 * inflows, tradeId, description and errorMessage stay null and errorCode stays 0 until set. Each
 * accessor first asks MagiRain.interceptMethod and skips its own body when that returns true.
 */
package service.paywizard.payment.order.model;

import com.baidu.magirain.method.MagiRain;

import java.io.Serializable;

import service.paywizard.payment.order.Order;

/**
 * 单集章节购买类
 */

public class ChapterOrder implements Serializable, Order {

    // 章节订购类型
    public static final String CHAPTER_TYPE = "2";

    // 章节商品类型
    private static final String CHAPTER_GOODS_TYPE = "51";

    /**
     * 来源
     */
    public String inflows;

    /**
     * 订购类型
     */
    public String type = CHAPTER_TYPE;

    /**
     * 商品类型
     */
    public String goodsType = CHAPTER_GOODS_TYPE;

    /**
     * PackageId 专辑id（类似书籍id）
     */
    public String packageId;

    /**
     * goodsId听书音频节目（audioId）
     */
    public String goodsId;

    /**
     * 章节排序  降序|升序
     */
    public String sortBy;

    /**
     * 起始的音频索引(以此开始买)
     */
    public String startAudioId;

    /**
     * 订单编号
     */
    public String tradeId;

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
     * inflows has no constructor parameter, so this returns null unless the public field was
     * written.
     */
    public String getInflows() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ChapterOrder",
                "getInflows", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return inflows;
    }

    /**
     * Returns goodsId, the audio id field, which is also what getGoodsId returns.
     */
    @Override
    public String getGoodsSN() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ChapterOrder",
                "getGoodsSN", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return goodsId;
    }

    /**
     * Null until setTradeSN or a direct write to tradeId.
     */
    @Override
    public String getTradeSN() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ChapterOrder",
                "getTradeSN", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return tradeId;
    }

    /**
     * Starts as CHAPTER_GOODS_TYPE, but the field is public, so a caller can change what this
     * returns.
     */
    public String getGoodsType() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ChapterOrder",
                "getGoodsType", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return goodsType;
    }

    public String getGoodsId() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ChapterOrder",
                "getGoodsId", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return goodsId;
    }

    /**
     * Starts as CHAPTER_TYPE; as a public constant, CHAPTER_TYPE can also be read without an
     * instance.
     */
    public String getType() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ChapterOrder",
                "getType", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return type;
    }

    @Override
    public String getDescription() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ChapterOrder",
                "getDescription", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return description;
    }

    @Override
    public String getErrorMessage() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ChapterOrder",
                "getErrorMessage", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return errorMessage;
    }

    @Override
    public int getErrorCode() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ChapterOrder",
                "getErrorCode", "I", "")) {
            // The intercepted value is unboxed from Integer, so a null result there throws
            // NullPointerException.
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return errorCode;
    }

    /**
     * The parameter shadows the field, hence the this qualifier.
     */
    @Override
    public void setTradeSN(String tradeId) {
        if (MagiRain.interceptMethod(this, new Object[]{tradeId}, "service/paywizard/payment/order/model/ChapterOrder",
                "setTradeSN", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.tradeId = tradeId;
    }

    @Override
    public void setDescription(String description) {
        if (MagiRain.interceptMethod(this, new Object[]{description},
                "service/paywizard/payment/order/model/ChapterOrder", "setDescription", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.description = description;
    }

    @Override
    public void setErrorMessage(String errorMessage) {
        if (MagiRain.interceptMethod(this, new Object[]{errorMessage},
                "service/paywizard/payment/order/model/ChapterOrder", "setErrorMessage", "V", "Ljava/lang/String;")) {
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
        if (MagiRain.interceptMethod(this, new Object[]{errorCode},
                "service/paywizard/payment/order/model/ChapterOrder", "setErrorCode", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.errorCode = errorCode;
    }

    /**
     * Returns the audio id the purchase starts from, as given to the constructor unless later
     * reassigned.
     */
    public String getStartAudioId() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ChapterOrder",
                "getStartAudioId", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return startAudioId;
    }

    /**
     * Returns the package id given at construction.
     */
    public String getPackageId() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ChapterOrder",
                "getPackageId", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return packageId;
    }

    /**
     * Returns sortBy exactly as passed in; nothing here checks it against any set of values.
     */
    public String getSortBy() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ChapterOrder",
                "getSortBy", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return sortBy;
    }

    /**
     * Stores the four arguments as given, with no null or format checks, while type and goodsType
     * keep their defaults.
     */
    public ChapterOrder(String goodsId, String startAudioId, String packageId, String sortBy) {
        this.goodsId = goodsId;
        this.startAudioId = startAudioId;
        this.packageId = packageId;
        this.sortBy = sortBy;
    }

}
