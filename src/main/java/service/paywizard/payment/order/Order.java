package service.paywizard.payment.order;

/**
 * 通用订单内容
 */

public interface Order {

    /**
     * 获取Goods商品号
     */
    public String getGoodsSN();

    /**
     * 获取订单号
     */
    public String getTradeSN();

    /**
     * 返回商品描述
     */
    public String getDescription();

    /**
     * 返回错误信息
     */
    public String getErrorMessage();

    /**
     * 返回错误代码
     */
    public int getErrorCode();

    /**
     * 设置订单号
     */
    public void setTradeSN(String tradeSN);

    /**
     * 设置商品描述
     */
    public void setDescription(String description);

    /**
     * 设置错误信息
     */
    public void setErrorMessage(String errorMessage);

    /**
     * 设置错误代码
     */
    public void setErrorCode(int errorCode);

}
