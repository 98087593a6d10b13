/*
 * Holds the data part of a chapter order confirmation as fastjson maps it: status and msg, the
 * collection being bought and the single chosen package. The nested classes are static and
 * Serializable, so the whole object graph can be serialized.
 */
package calranex.business.payment.chapterpayment.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 课程订单确认实体
 */
public class ChapterConfirmEntity implements Serializable {

    @JSONField(name = "status")
    public int status;
    @JSONField(name = "msg")
    public String msg;
    @JSONField(name = "collection")
    public ChapterCollection chapterCollection;
    /**
     * The JSON key is package, which is a Java keyword, so the annotation maps it onto
     * chapterPackage.
     */
    @JSONField(name = "package")
    public ChapterPackage chapterPackage;


    public static class ChapterCollection implements Serializable {

        @JSONField(name = "cover_url")
        public String coverUrl;
        @JSONField(name = "collection_id")
        public String collectionId;
        @JSONField(name = "collection_name")
        public String collectionName;

    }

    public static class ChapterPackage implements Serializable {

        @JSONField(name = "package_id")
        public String packageId;
        @JSONField(name = "package_price")
        public String packagePrice;
        @JSONField(name = "package_detail")
        public String packageDetail;

    }

}
