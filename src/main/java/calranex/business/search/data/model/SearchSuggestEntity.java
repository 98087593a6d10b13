/*
 * Holds the suggestion lists fastjson fills from a response's data object, one list each for the
 * JSON keys theme, album and audio.
 */
package calranex.business.search.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class SearchSuggestEntity implements Serializable {
    @JSONField(name = "theme")
    public List<String> themeSuggests;
    @JSONField(name = "album")
    public List<String> albumSuggests;
    @JSONField(name = "audio")
    public List<String> audioSuggests;

}
