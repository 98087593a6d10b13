/*
 * fastjson fills the fields by their JSON names. The boolean helpers turn the server's integer and
 * string flags into checks, each comparing a field with one fixed value.
 */
package uniform.custom.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * An album ("collection") as the album and play-queue lists return it.
 */
public class AlbumEntity implements Serializable {
    /**
     * These are the values of isNeedPay; hasPaid is compared with HAS_PAID, which is also 1.
     */
    public static final int DONOT_NEED_PAY = 0;
    public static final int NEED_PAY = 1;
    public static final int HAS_PAID = 1;

    @JSONField(name = "collection_id")
    public String colId;
    @JSONField(name = "collection_name")
    public String collectionName;
    /**
     * "1" is online; anything else is offline.
     */
    @JSONField(name = "collection_status")
    public String collectionStatus = "1";
    @JSONField(name = "cover_url")
    public String coverUrl;
    @JSONField(name = "podcaster_name")
    public String podcasterName;
    @JSONField(name = "source_name")
    public String sourceName;
    @JSONField(name = "has_copyright")
    public int hasCopyright;
    @JSONField(name = "payable")
    public int isNeedPay;
    @JSONField(name = "has_paid")
    public int hasPaid;
    /**
     * 1 whole album, 2 per chapter, 3 whole album sold in chapters.
     */
    @JSONField(name = "price_type")
    public int priceType;
    @JSONField(name = "cost")
    public String salePrice;
    @JSONField(name = "original_price")
    public String originalPrice;
    @JSONField(name = "collection_sub")
    public int isRssed;
    @JSONField(name = "sort_by")
    public int sortby;
    @JSONField(name = "token")
    public String token;

    /**
     * Any status other than "1", including null, counts as offline; when the JSON omits the field,
     * the default keeps the album online.
     */
    public boolean isOffline() {
        return !"1".equals(collectionStatus);
    }

    public boolean isNeedPay() {
        return isNeedPay == NEED_PAY;
    }

    public boolean hadPay() {
        return hasPaid == HAS_PAID;
    }

    /**
     * isRssed is 1 for a subscribed album; any other value reads as not subscribed.
     */
    public boolean isSubscrib() {
        return isRssed == 1;
    }
}
