/*
 * Top-level purchased-list response pairing a status block with the data payload, mapped by
 * fastjson from the status and data keys.
 */
package calranex.business.payment.chapterpayment.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 已购买的实体
 */
public class ChapterOrderBuyResultEntity implements Serializable {

    /**
     * Uses ChapterResultEntity.Status for its code and msg.
     */
    @JSONField(name = "status")
    public ChapterResultEntity.Status status;
    @JSONField(name = "data")
    public ChapterOrderBuyEntity chapterOrderBuyEntity;

    public static class Status implements Serializable {

        @JSONField(name = "code")
        public int code;
        @JSONField(name = "msg")
        public String msg;
    }

}
