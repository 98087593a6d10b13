package patch.fix;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.base.dynamic.RainDynamic;

import java.util.Date;

import uniform.custom.utils.DateUtil;

/**
 * The code of the backend stand-in's hot patch calranex_patch_1 (the form server forms.example
 * zips its class as the patch's patch.dex; on this host the patch class loader finds it through
 * its parent). Its rule puts it in place of ConfigImpl.getSearchDefaultQuery, which picks one
 * placeholder at random and gives nothing when that one is outside its time window: the fix gives
 * the first placeholder whose window holds the present time.
 */
public class SearchDefaultQueryFix implements RainDynamic {

    @Override
    public void updateMethod(Object target, Object[] params) {
    }

    @Override
    public Object updateMethodReturn(Object target, Object[] params) {
        Context context = (Context) params[0];
        String placeholders = context.getSharedPreferences("calranexSearchHitConfig", Context.MODE_PRIVATE)
                .getString("placeholders", "");
        JSONArray list = TextUtils.isEmpty(placeholders) ? new JSONArray() : JSON.parseArray(placeholders);
        Date now = new Date(System.currentTimeMillis());
        for (int i = 0; i < list.size(); i++) {
            JSONObject placeholder = list.getJSONObject(i);
            Date start = DateUtil.parseDate(placeholder.getString("startTime"), DateUtil.DatePattern.pattern1);
            Date end = DateUtil.parseDate(placeholder.getString("endTime"), DateUtil.DatePattern.pattern1);
            if (DateUtil.compareDates(start, now) <= 0 && DateUtil.compareDates(end, now) >= 0) {
                return placeholder.getString("text");
            }
        }
        return "";
    }
}
