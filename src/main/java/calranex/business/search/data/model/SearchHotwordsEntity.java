/*
 * Holds three lists of hot search words that fastjson fills from a response's data object, each
 * field bound to the JSON key in its annotation.
 */
package calranex.business.search.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class SearchHotwordsEntity implements Serializable {
    @JSONField(name = "theme_hotwords")
    public List<String> themeHotwords;
    @JSONField(name = "collection_hotwords")
    public List<String> albumHotwords;
    @JSONField(name = "audio_hotwords")
    public List<String> audioHotwords;

}
