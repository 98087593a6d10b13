/*
 * Holds one audio collection's detail record as parsed from JSON. Fastjson's @JSONField
 * annotations map snake_case keys such as collection_id or samples onto the fields, and the class
 * exposes them through getters, setters and a few derived views. Every method first calls
 * MagiRain.interceptMethod with this instance, its arguments, the class path, its own name and JVM
 * type descriptors. When that returns true, the method returns MagiRain's result, or for setters
 * calls doElseIfBody, and skips its own body. Several int fields act as flags that read as true
 * only at 1, and two formatters shorten the play and subscription counts.
 */
package calranex.business.album.detail.data.model.book;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.magirain.method.MagiRain;

import java.io.Serializable;
import java.util.List;

import uniform.custom.utils.PriceFormatter;

/**
 * Serializable, so the whole record can travel through Java serialization. The fields keep no
 * invariants between them: setters store any value they get, including null references and any
 * int, and the derived methods read the current field values each time they are called.
 */
public class BookDetail implements Serializable {

    /**
     * Four public int codes, 0 to 3. The priceType field below holds whatever int arrives under
     * price_type, and nothing in this class compares it with these codes.
     */
    public static final int TYPE_FREE = 0;

    public static final int TYPE_SPLIT = 1;

    public static final int TYPE_ONCE = 2;

    public static final int TYPE_ALL = 3;


    /**
     * Raw status code from collection_status. isOnLine treats only the value 1 as online, so 0, 2
     * or a negative code all read as offline.
     */
    @JSONField(name = "collection_status")
    private int collectionStatus;

    @JSONField(name = "collection_id")
    private String collectionId;

    @JSONField(name = "collection_name")
    private String collectionName;

    @JSONField(name = "cover_url")
    private String coverUrl;

    @JSONField(name = "podcaster_name")
    private String podcasterName;

    @JSONField(name = "collection_desc")
    private String collectionDesc;

    @JSONField(name = "source_name")
    private String sourceName;

    @JSONField(name = "recom_desc")
    private String recomDesc;

    /**
     * Count taken as sent under audio_cnt. Nothing ties it to the size of the audios list, so the
     * two can differ.
     */
    @JSONField(name = "audio_cnt")
    private int audioCnt;

    /**
     * Raw play count that getPlayCountMsg shortens for display; as an int it tops out at
     * 2147483647.
     */
    @JSONField(name = "play_counter")
    private int playCounter;

    /**
     * Price kept as the JSON text; no parsing or formatting is done on it here.
     */
    @JSONField(name = "original_price")
    private String originalPrice;

    /**
     * Paid flag; hadPaid returns true only when this equals 1.
     */
    @JSONField(name = "has_paid")
    private int hasPaid;

    @JSONField(name = "has_copyright")
    private int hasCopyright;

    /**
     * Preferred image source in getImgUrl, which checks it before coverUrl.
     */
    @JSONField(name = "book_cover_url")
    private String bookCoverUrl;

    @JSONField(name = "token")
    private String token;

    /**
     * Filled from the samples key. When the key is absent it keeps the field default of null, and
     * nothing here swaps in an empty list.
     */
    @JSONField(name = "samples")
    private List<BookAudio> audios;

    /**
     * Subscription count that getSubscribeCountMsg shortens for display.
     */
    @JSONField(name = "sub_counter")
    private int subCounter;

    /**
     * Pay flag; isNeedPay returns true only when this equals 1.
     */
    @JSONField(name = "payable")
    private int payable;

    /**
     * Nested object parsed from the book_info key; null unless the JSON or a setter supplies one.
     */
    @JSONField(name = "book_info")
    private BookMessage message;

    /**
     * Series flag read by isSeries, where only 1 means true.
     */
    @JSONField(name = "series")
    private int series;

    /**
     * Nested audio entry from the playing_audio key, held apart from the audios list.
     */
    @JSONField(name = "playing_audio")
    private BookAudio listenedAudio;

    @JSONField(name = "update_time")
    private String updateTime;

    @JSONField(name = "cost")
    private String cost;

    @JSONField(name = "price_type")
    private int priceType;

    /**
     * Boolean from can_share_get_one. Its accessors drop the leading "is" for the setter
     * (setBookJoinShare) but keep it for the getter.
     */
    @JSONField(name = "can_share_get_one")
    private boolean isBookJoinShare;

    /**
     * Boolean from user_can_share_get_one, read and written through isUserCanJoin and
     * setUserCanJoin.
     */
    @JSONField(name = "user_can_share_get_one")
    private boolean isUserCanJoin;

    /**
     * Flag from the collection_stared key that isSubscribe reads; it is separate from subCounter,
     * which is a count.
     */
    @JSONField(name = "collection_stared")
    private int collectionSub;


    /**
     * Per-chapter price kept as text, alongside cost and originalPrice.
     */
    @JSONField(name = "chapter_cost")
    private String chapterCost;


    /**
     * The intercepted branch casts MagiRain's result to Boolean and unboxes it, so a null result
     * would throw a NullPointerException instead of returning false.
     */
    public boolean isUserCanJoin() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "isUserCanJoin", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return isUserCanJoin;
    }

    /**
     * When interception fires, the assignment in the else branch is skipped and the field keeps
     * its earlier value.
     */
    public void setUserCanJoin(boolean userCanJoin) {
        if (MagiRain.interceptMethod(this, new Object[]{userCanJoin}, "calranex/business/album/detail/data/model/book/BookDetail", "setUserCanJoin", "V", "Z")) {
            MagiRain.doElseIfBody();
        } else {
            isUserCanJoin = userCanJoin;
        }
    }

    public boolean isBookJoinShare() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "isBookJoinShare", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return isBookJoinShare;
    }

    public void setBookJoinShare(boolean bookJoinShare) {
        if (MagiRain.interceptMethod(this, new Object[]{bookJoinShare}, "calranex/business/album/detail/data/model/book/BookDetail", "setBookJoinShare", "V", "Z")) {
            MagiRain.doElseIfBody();
        } else {
            isBookJoinShare = bookJoinShare;
        }
    }

    /**
     * Identifier kept as the string from collection_id, with no parsing or trimming.
     */
    public String getCollectionId() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getCollectionId", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        if (MagiRain.interceptMethod(this, new Object[]{collectionId}, "calranex/business/album/detail/data/model/book/BookDetail", "setCollectionId", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.collectionId = collectionId;
        }
    }

    public String getCollectionName() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getCollectionName", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        if (MagiRain.interceptMethod(this, new Object[]{collectionName}, "calranex/business/album/detail/data/model/book/BookDetail", "setCollectionName", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.collectionName = collectionName;
        }
    }

    /**
     * Fallback image for getImgUrl. Because getImgUrl calls this getter rather than reading the
     * field, an intercepted result here also changes the image URL.
     */
    public String getCoverUrl() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getCoverUrl", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        if (MagiRain.interceptMethod(this, new Object[]{coverUrl}, "calranex/business/album/detail/data/model/book/BookDetail", "setCoverUrl", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.coverUrl = coverUrl;
        }
    }

    /**
     * Raw code; isOnLine gives the 1-means-online test.
     */
    public int getCollectionStatus() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getCollectionStatus", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return collectionStatus;
    }

    public void setCollectionStatus(int collectionStatus) {
        if (MagiRain.interceptMethod(this, new Object[]{collectionStatus}, "calranex/business/album/detail/data/model/book/BookDetail", "setCollectionStatus", "V", "I")) {
            MagiRain.doElseIfBody();
        } else {
            this.collectionStatus = collectionStatus;
        }
    }

    /**
     * getPlayCountMsg reads the playCounter field directly, so a value supplied by intercepting
     * this getter does not reach the formatted text.
     */
    public int getPlayCounter() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getPlayCounter", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return playCounter;
    }

    public void setPlayCounter(int playCounter) {
        if (MagiRain.interceptMethod(this, new Object[]{playCounter}, "calranex/business/album/detail/data/model/book/BookDetail", "setPlayCounter", "V", "I")) {
            MagiRain.doElseIfBody();
        } else {
            this.playCounter = playCounter;
        }
    }

    /**
     * getSubscribeCountMsg also reads the field rather than this getter, so interception here
     * leaves the formatted count unchanged.
     */
    public int getSubCounter() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getSubCounter", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return subCounter;
    }

    public void setSubCounter(int subCounter) {
        if (MagiRain.interceptMethod(this, new Object[]{subCounter}, "calranex/business/album/detail/data/model/book/BookDetail", "setSubCounter", "V", "I")) {
            MagiRain.doElseIfBody();
        } else {
            this.subCounter = subCounter;
        }
    }

    public String getPodcasterName() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getPodcasterName", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return podcasterName;
    }

    public void setPodcasterName(String podcasterName) {
        if (MagiRain.interceptMethod(this, new Object[]{podcasterName}, "calranex/business/album/detail/data/model/book/BookDetail", "setPodcasterName", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.podcasterName = podcasterName;
        }
    }

    public String getCollectionDesc() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getCollectionDesc", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return collectionDesc;
    }

    public void setCollectionDesc(String collectionDesc) {
        if (MagiRain.interceptMethod(this, new Object[]{collectionDesc}, "calranex/business/album/detail/data/model/book/BookDetail", "setCollectionDesc", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.collectionDesc = collectionDesc;
        }
    }

    public String getSourceName() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getSourceName", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        if (MagiRain.interceptMethod(this, new Object[]{sourceName}, "calranex/business/album/detail/data/model/book/BookDetail", "setSourceName", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.sourceName = sourceName;
        }
    }

    /**
     * Returns the audio_cnt value as sent, not the size of getAudios().
     */
    public int getAudioCnt() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getAudioCnt", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return audioCnt;
    }

    public void setAudioCnt(int audioCnt) {
        if (MagiRain.interceptMethod(this, new Object[]{audioCnt}, "calranex/business/album/detail/data/model/book/BookDetail", "setAudioCnt", "V", "I")) {
            MagiRain.doElseIfBody();
        } else {
            this.audioCnt = audioCnt;
        }
    }

    public String getRecomDesc() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getRecomDesc", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return recomDesc;
    }

    public void setRecomDesc(String recomDesc) {
        if (MagiRain.interceptMethod(this, new Object[]{recomDesc}, "calranex/business/album/detail/data/model/book/BookDetail", "setRecomDesc", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.recomDesc = recomDesc;
        }
    }

    /**
     * Raw flag value; isSubscribe turns it into a boolean that is true only at 1.
     */
    public int getCollectionSub() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getCollectionSub", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return collectionSub;
    }

    public void setCollectionSub(int collectionSub) {
        if (MagiRain.interceptMethod(this, new Object[]{collectionSub}, "calranex/business/album/detail/data/model/book/BookDetail", "setCollectionSub", "V", "I")) {
            MagiRain.doElseIfBody();
        } else {
            this.collectionSub = collectionSub;
        }
    }

    /**
     * isNeedPay compares the payable field itself with 1 and does not go through this getter.
     */
    public int getPayable() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getPayable", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return payable;
    }

    public void setPayable(int payable) {
        if (MagiRain.interceptMethod(this, new Object[]{payable}, "calranex/business/album/detail/data/model/book/BookDetail", "setPayable", "V", "I")) {
            MagiRain.doElseIfBody();
        } else {
            this.payable = payable;
        }
    }

    /**
     * Cost stays a string, so any numeric comparison is up to the caller.
     */
    public String getCost() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getCost", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return cost;
    }

    public void setCost(String cost) {
        if (MagiRain.interceptMethod(this, new Object[]{cost}, "calranex/business/album/detail/data/model/book/BookDetail", "setCost", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.cost = cost;
        }
    }

    public String getOriginalPrice() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getOriginalPrice", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        if (MagiRain.interceptMethod(this, new Object[]{originalPrice}, "calranex/business/album/detail/data/model/book/BookDetail", "setOriginalPrice", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.originalPrice = originalPrice;
        }
    }

    /**
     * Raw int; hadPaid gives the boolean view, true only at 1.
     */
    public int getHasPaid() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getHasPaid", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return hasPaid;
    }

    public void setHasPaid(int hasPaid) {
        if (MagiRain.interceptMethod(this, new Object[]{hasPaid}, "calranex/business/album/detail/data/model/book/BookDetail", "setHasPaid", "V", "I")) {
            MagiRain.doElseIfBody();
        } else {
            this.hasPaid = hasPaid;
        }
    }

    /**
     * Raw int; canDownload gives the boolean view, true only at 1.
     */
    public int getHasCopyright() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getHasCopyright", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return hasCopyright;
    }

    public void setHasCopyright(int hasCopyright) {
        if (MagiRain.interceptMethod(this, new Object[]{hasCopyright}, "calranex/business/album/detail/data/model/book/BookDetail", "setHasCopyright", "V", "I")) {
            MagiRain.doElseIfBody();
        } else {
            this.hasCopyright = hasCopyright;
        }
    }

    /**
     * getImgUrl calls this getter up to twice, once for the emptiness test and once for the value,
     * so an intercepting handler is consulted each time.
     */
    public String getBookCoverUrl() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getBookCoverUrl", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return bookCoverUrl;
    }

    public void setBookCoverUrl(String bookCoverUrl) {
        if (MagiRain.interceptMethod(this, new Object[]{bookCoverUrl}, "calranex/business/album/detail/data/model/book/BookDetail", "setBookCoverUrl", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.bookCoverUrl = bookCoverUrl;
        }
    }

    /**
     * Returns the string stored from the token key unchanged.
     */
    public String getToken() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getToken", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return token;
    }

    public void setToken(String token) {
        if (MagiRain.interceptMethod(this, new Object[]{token}, "calranex/business/album/detail/data/model/book/BookDetail", "setToken", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.token = token;
        }
    }

    /**
     * Returns the stored list reference itself, so a caller that edits the list edits this
     * record's list too. The result may be null.
     */
    public List<BookAudio> getAudios() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getAudios", "Ljava/util/List;", "")) {
            return (List) MagiRain.doReturnElseIfBody();
        }
        return audios;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show
     * through getAudios.
     */
    public void setAudios(List<BookAudio> audios) {
        if (MagiRain.interceptMethod(this, new Object[]{audios}, "calranex/business/album/detail/data/model/book/BookDetail", "setAudios", "V", "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
        } else {
            this.audios = audios;
        }
    }

    /**
     * May return null when book_info was missing.
     */
    public BookMessage getMessage() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getMessage", "Laiting/business/album/detail/data/model/book/BookMessage;", "")) {
            return (BookMessage) MagiRain.doReturnElseIfBody();
        }
        return message;
    }

    public void setMessage(BookMessage message) {
        if (MagiRain.interceptMethod(this, new Object[]{message}, "calranex/business/album/detail/data/model/book/BookDetail", "setMessage", "V", "Laiting/business/album/detail/data/model/book/BookMessage;")) {
            MagiRain.doElseIfBody();
        } else {
            this.message = message;
        }
    }

    public int getSeries() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getSeries", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return series;
    }

    public void setSeries(int series) {
        if (MagiRain.interceptMethod(this, new Object[]{series}, "calranex/business/album/detail/data/model/book/BookDetail", "setSeries", "V", "I")) {
            MagiRain.doElseIfBody();
        } else {
            this.series = series;
        }
    }

    /**
     * May return null when playing_audio was missing.
     */
    public BookAudio getListenedAudio() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getListenedAudio", "Laiting/business/album/detail/data/model/book/BookAudio;", "")) {
            return (BookAudio) MagiRain.doReturnElseIfBody();
        }
        return listenedAudio;
    }

    public void setListenedAudio(BookAudio listenedAudio) {
        if (MagiRain.interceptMethod(this, new Object[]{listenedAudio}, "calranex/business/album/detail/data/model/book/BookDetail", "setListenedAudio", "V", "Laiting/business/album/detail/data/model/book/BookAudio;")) {
            MagiRain.doElseIfBody();
        } else {
            this.listenedAudio = listenedAudio;
        }
    }

    /**
     * Time kept as text; no date parsing happens here.
     */
    public String getUpdateTime() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getUpdateTime", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        if (MagiRain.interceptMethod(this, new Object[]{updateTime}, "calranex/business/album/detail/data/model/book/BookDetail", "setUpdateTime", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.updateTime = updateTime;
        }
    }

    /**
     * Chapter price kept as text; not parsed or formatted here.
     */
    public String getChapterCost() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getChapterCost", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return chapterCost;
    }

    public void setChapterCost(String chapterCost) {
        if (MagiRain.interceptMethod(this, new Object[]{chapterCost}, "calranex/business/album/detail/data/model/book/BookDetail", "setChapterCost", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.chapterCost = chapterCost;
        }
    }

    /**
     * Raw int from price_type, returned without any range check.
     */
    public int getPriceType() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getPriceType", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return priceType;
    }

    public void setPriceType(int priceType) {
        if (MagiRain.interceptMethod(this, new Object[]{priceType}, "calranex/business/album/detail/data/model/book/BookDetail", "setPriceType", "V", "I")) {
            MagiRain.doElseIfBody();
        } else {
            this.priceType = priceType;
        }
    }

    /**
     * True only when payable is exactly 1. A value of 0, 2 or -1 gives false.
     */
    public boolean isNeedPay() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "isNeedPay", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return payable == 1;
    }

    /**
     * True only when hasPaid is exactly 1, regardless of what payable says.
     */
    public boolean hadPaid() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "hadPaid", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return hasPaid == 1;
    }

    /**
     * True only when collectionStatus is exactly 1.
     */
    public boolean isOnLine() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "isOnLine", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return collectionStatus == 1;
    }

    /**
     * True only when hasCopyright is exactly 1.
     */
    public boolean canDownload() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "canDownload", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return hasCopyright == 1;
    }

    /**
     * Reads collectionSub, from collection_stared, and returns true only at 1. It does not look at
     * subCounter.
     */
    public boolean isSubscribe() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "isSubscribe", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return collectionSub == 1;
    }

    /**
     * True only when series is exactly 1.
     */
    public boolean isSeries() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "isSeries", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return series == 1;
    }

    /**
     * Picks a display image. With bookCoverUrl null and coverUrl "a.jpg" it returns "a.jpg". When
     * both are null or empty it returns "", so on the non-intercepted path the result is never
     * null.
     */
    public String getImgUrl() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getImgUrl", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        String imgUrl = "";
        // TextUtils.isEmpty counts both null and "" as empty, so an empty bookCoverUrl falls
        // through to coverUrl.
        if (!TextUtils.isEmpty(getBookCoverUrl())) {
            imgUrl = getBookCoverUrl();
        } else if (!TextUtils.isEmpty(getCoverUrl())){
            imgUrl = getCoverUrl();
        }

        return imgUrl;
    }

    /**
     * Worked example: 250000000 takes the 亿 branch with 2.5, 123456 takes the 万 branch with
     * 12.3456, and 9999 comes back as "9999".
     */
    public String getPlayCountMsg() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getPlayCountMsg", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // Large counts are shortened to units of 亿 (10^8) or 万 (10^4) with one decimal
        StringBuffer buffer = new StringBuffer();
        // Exactly 100000000 prints in 亿 units. Negative counts go to the plain branch.
        if (playCounter >= 100000000) {
            // Dividing by 10000f twice divides by 10^8. The int is first widened to float, which
            // holds about seven significant digits, so a count such as 123456789 becomes 123456792
            // before the division.
            buffer.append(PriceFormatter.format(playCounter / 10000f / 10000,1));
            buffer.append("亿");
        } else if (playCounter > 10000) {
            // The one-decimal rendering, for example of 12.3456, is left entirely to
            // PriceFormatter.format.
            buffer.append(PriceFormatter.format(playCounter / 10000f,1));
            buffer.append("万");
        } else {
            // Counts up to 10000, zero and negative counts are appended as plain digits.
            buffer.append(playCounter);
        }

        return buffer.toString();
    }

    /**
     * Same thresholds and units as getPlayCountMsg, applied to subCounter. For example, 35000
     * becomes PriceFormatter.format(3.5, 1) followed by 万.
     */
    public String getSubscribeCountMsg() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/album/detail/data/model/book/BookDetail", "getSubscribeCountMsg", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        StringBuffer buffer = new StringBuffer();
        // Exactly 100000000 is shown in 亿 units, and exactly 10000 as plain digits.
        if (subCounter >= 100000000) {
            // For 300000000 the formatter receives 3.0, after the same int-to-float widening as
            // the play count.
            buffer.append(PriceFormatter.format(subCounter / 10000f / 10000,1));
            buffer.append("亿");
        } else if (subCounter > 10000) {
            // For 10001 the formatter receives 1.0001; how it rounds to one decimal is decided
            // inside PriceFormatter.
            buffer.append(PriceFormatter.format(subCounter / 10000f,1));
            buffer.append("万");
        } else {
            // Appending an int writes its decimal digits, so 0 gives "0" and -5 gives "-5".
            buffer.append(subCounter);
        }

        return buffer.toString();
    }
}
