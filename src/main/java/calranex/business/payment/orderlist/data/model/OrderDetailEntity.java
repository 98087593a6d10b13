/*
 * Holds the decoded "data" object of the order-info response: a numeric status, a total and a list
 * of orders, each field filled by fastjson from the JSON key named in its JSONField annotation.
 */
package calranex.business.payment.orderlist.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class OrderDetailEntity implements Serializable {
    @JSONField(name = "status")
    public int statusX;

    @JSONField(name = "total")
    public int total;

    @JSONField(name = "list")
    public List<OrderItem> list;

    public static class OrderItem {
        @JSONField(name = "trade_id")
        public String tradeId;

        /**
         * Kept as a string; OrderListPresenter shows only items whose status equals "1".
         */
        @JSONField(name = "status")
        public String status;

        @JSONField(name = "payed")
        public String payed;

        @JSONField(name = "goods_name")
        public String goodsName;

        @JSONField(name = "create_time")
        public String createTime;
    }
}
