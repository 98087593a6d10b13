/*
 * Carries one page of a work's audio list together with the collection header data, which fastjson
 * fills from the annotated keys. Callers read the paging fields, metadata, counters and payment
 * flags directly as public fields. The helper methods turn the raw integer and string codes into
 * booleans, and turn the two counters into short display strings in 万 or 亿 units. The audios list
 * starts empty rather than null.
 */
package calranex.business.album.detail.data.model.queuelist;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uniform.custom.bean.AudioEntity;
import uniform.custom.utils.PriceFormatter;

/**
 * Function: 作品详情下方列表内容数据
 */
public class AlbumQueueListResult implements Serializable {

    @JSONField(name = "totalPageNum")
    public int totalPageNum;

    @JSONField(name = "totalAudioNum")
    public int totalAudioNum;

    @JSONField(name = "pageNum")
    public int pageNum;

    @JSONField(name = "currentPage")
    public int currentPage;

    @JSONField(name = "next")
    public int next;

    @JSONField(name = "token")
    public String token;

    @JSONField(name = "sortBy")
    public int sortBy;

    @JSONField(name = "podcaster_name")
    public String podcasterName = "";

    @JSONField(name = "collection_id")
    public String colId = "";
    @JSONField(name = "collection_name")
    public String collectionName = "";
    @JSONField(name = "cover_url")
    public String coverUrl = "";
    @JSONField(name = "collection_desc")
    public String brief;

    @JSONField(name = "play_counter")
    public long playNum;

    @JSONField(name = "has_copyright")
    public int hasCopyright; //是否有版权

    /**
     * Cache for getFormatPlayNum; once it is filled it is returned as-is, so later changes to
     * playNum do not show in the text.
     */
    private String strPlayNum = "";
    /**
     * Defaults to "1", the only value isOffline treats as online, so an object whose
     * collection_status was never set reads as online.
     */
    @JSONField(name = "collection_status")
    public String collectionStatus = "1";

    @JSONField(name = "collection_sub")
    public int isRssed;

    @JSONField(name = "sub_counter")
    public long rssNum;

    private String strRssNum = "";

    @JSONField(name = "payable")
    public int isNeedBuy;

    @JSONField(name = "has_paid")
    public int hasPaid;

    @JSONField(name = "cost")
    public String mSalePrice;

    @JSONField(name = "original_price")
    public String mOriginalPrice;

    public AudioEntity lastListenAudioEntity;


    /**
     * Codes that isNeedPay and hadPay compare against the payable and has_paid values.
     */
    public static int DONOT_NEED_PAY = 0;
    public static int NEED_PAY = 1;
    public static int HAS_NOT_PAID = 0;
    public static int HAS_PAID = 1;

    public static String SOURCE_TYPE_QIN_TING = "1";


    public List<AudioEntity> audios = new ArrayList<AudioEntity>();

    //音频专辑是否已下线
    public boolean isOffline(){
        // Any value other than "1", including null, counts as offline; equals is called on the
        // literal, so a null status cannot throw.
        boolean isOffline = true;
        if("1".equals(collectionStatus)){
            isOffline = false;
        }
        return isOffline;
    }

    //获得处理后的订阅量
    public String getFormtRssNum(){
        StringBuffer sb = new StringBuffer();
        // The thresholds are strict: 25000 becomes PriceFormatter.format(2.5f, 1) followed by 万,
        // while exactly 10000 falls through and prints 10000. Unlike the play count, this text is
        // rebuilt and stored again on every call.
        if(rssNum>100000000){
            sb.append(PriceFormatter.format(rssNum/100000000.0f,1));
            sb.append("亿");
        }else if(rssNum>10000){
            sb.append(PriceFormatter.format((rssNum/10000.0f) ,1));
            sb.append("万");
        }else{
            sb.append(rssNum);
        }
        strRssNum = sb.toString();

        return strRssNum;
    }

    //得到播放量
    public String getFormatPlayNum(){
        // The text is built only while the cache is empty; every branch appends at least one
        // character, so it is computed once per object.
        if(TextUtils.isEmpty(strPlayNum)){
            StringBuffer sb = new StringBuffer();
            if(this.playNum>100000000){
                sb.append(PriceFormatter.format(this.playNum/100000000.0f,1));
                sb.append("亿");
            }else if(this.playNum >10000){
                sb.append(PriceFormatter.format(this.playNum/10000.0f,1));
                sb.append("万");
            }else{
                sb.append(this.playNum);
            }

            strPlayNum = sb.toString();
        }
        return strPlayNum;
    }


    public boolean isNeedPay(){
        return this.isNeedBuy==NEED_PAY;
    }

    public boolean hadPay(){
        return this.hasPaid==HAS_PAID;
    }

    public boolean isSubscrib(){
        // Only 1 means subscribed; 0 or any other code gives false.
        return this.isRssed == 1? true:false;
    }

}
