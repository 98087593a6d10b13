/*
 * Holds the parsed JSON reply of a status check. status.code tells whether the request itself
 * succeeded, and data.status carries the payment state, where PayStatusModel treats 1001 as paid.
 */
package service.paywizard.payment.strict.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PayStatusEntity implements Serializable {
    @JSONField(name = "data")
    public DataBean data;
    @JSONField(name = "status")
    public StatusBean status;

    public static class DataBean implements Serializable {
        @JSONField(name = "msg")
        public String msg;
        @JSONField(name = "status")
        public int status;
    }

    public static class StatusBean implements Serializable {
        @JSONField(name = "code")
        public int code;
        @JSONField(name = "msg")
        public String msg;
    }
}
