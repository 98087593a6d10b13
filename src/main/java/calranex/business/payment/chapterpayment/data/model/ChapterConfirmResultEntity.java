/*
 * Top-level confirmation response: a status block plus the data payload, both filled by fastjson
 * from the status and data keys.
 */
package calranex.business.payment.chapterpayment.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 章节确认订单实体
 */
public class ChapterConfirmResultEntity implements Serializable {

    /**
     * Typed as ChapterResultEntity.Status, so it carries the same code and msg as the other
     * results.
     */
    @JSONField(name = "status")
    public ChapterResultEntity.Status status;
    @JSONField(name = "data")
    public ChapterConfirmEntity chapterConfirmEntity;

    public static class Status implements Serializable {

        @JSONField(name = "code")
        public int code;
        @JSONField(name = "msg")
        public String msg;
    }

}
