/*
 * Top-level chapter order response: status carries code and msg, and data is parsed into
 * ChapterEntity.
 */
package calranex.business.payment.chapterpayment.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 课程结果实体
 */
public class ChapterResultEntity implements Serializable {

    @JSONField(name = "status")
    public Status status;
    @JSONField(name = "data")
    public ChapterEntity chapterEntity;

    /**
     * Also serves as the status type for the confirm and purchased-list results.
     */
    public static class Status implements Serializable {

        @JSONField(name = "code")
        public int code;
        @JSONField(name = "msg")
        public String msg;
    }

}
