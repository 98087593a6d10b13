/*
 * Holds the data part of a chapter order response as mapped by fastjson: status and msg, the
 * collection, the audio to start from, and the list of packages that can be bought. Each package
 * carries both a server-given default flag and a local isSelect flag that holds its selection
 * state.
 */
package calranex.business.payment.chapterpayment.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.magirain.method.MagiRain;

import java.io.Serializable;
import java.util.List;

/**
 * 课程订单实体
 */
public class ChapterEntity implements Serializable {

    @JSONField(name = "status")
    public int status;
    @JSONField(name = "msg")
    public String msg;
    @JSONField(name = "collection")
    public ChapterCollection chapterCollection;
    @JSONField(name = "start_audio")
    public StartChapter startChapter;
    /**
     * Stays null if the JSON has no packages key and is empty for an empty array, so check it
     * before indexing.
     */
    @JSONField(name = "packages")
    public List<ChapterPackage> chapterPackageList;

    public static class ChapterCollection implements Serializable {

        @JSONField(name = "cover_url")
        public String coverUrl;
        @JSONField(name = "collection_id")
        public String collectionId;
        @JSONField(name = "collection_name")
        public String collectionName;
    }

    public static class StartChapter implements Serializable {

        @JSONField(name = "audio_name")
        public String audioName;
        @JSONField(name = "audio_id")
        public String audioId;
    }

    public static class ChapterPackage implements Serializable {
        /**
         * Static and not final: it is 1 after class initialization when the interception check
         * returns false, and otherwise keeps the int default of 0.
         */
        public static int DEFAULT_SELECT;

        @JSONField(name = "package_id")
        public String packageId;
        @JSONField(name = "package_price")
        public String packagePrice;
        @JSONField(name = "package_desc")
        public String packageDesc;
        @JSONField(name = "package_count")
        public String packageCount;
        /**
         * Read from the JSON key default, which is a Java keyword, hence the explicit name.
         */
        @JSONField(name = "default")
        public int defaultSelect;

        /**
         * 是否选中
         */
        public boolean isSelect;

        static {
            if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/payment/chapterpayment/data/model/ChapterEntity$ChapterPackage", "<clinit>", "V", "")) {
                MagiRain.doElseIfBody();
            } else {
                DEFAULT_SELECT = 1;
            }
        }

    }

}
