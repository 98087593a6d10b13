/*
 * Handles "key=value&key=value" strings and the JSON record that feeds them. getValueFromWapData
 * splits the string into a map and returns one value. ApkData is filled from JSON by parseData,
 * and its toString writes the same ten fields back in this key=value form, so the output can be
 * read again by getValueFromWapData.
 */
package com.baidu.calranex.main.presentation.view.dialog;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;

public class WapDataUtil {

    /**
     * The string is parsed again on every call; a missing key returns null, and a key with no '='
     * returns "".
     */
    public static String getValueFromWapData(String wapData, String key) {
        HashMap<String, String> map = makeMap(wapData);

        return map.get(key);
    }

    private static HashMap<String, String> makeMap(String wapData) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(wapData)) {
            // Values are not URL-decoded. Example: "a=1&b=x=y&c&a=2" gives a="2" (the last
            // duplicate wins), b="x=y" because of the split limit of 2, and c="".
            String[] strs = wapData.split("&");
            for (String item : strs) {
                String[] split = item.split("=", 2);
                // split always returns at least one element, so an empty segment between "&&" is
                // stored under the key "".
                if (split.length > 1) {
                    map.put(split[0], split[1]);
                } else if (split.length == 1) {
                    map.put(split[0], "");
                }
            }
        }
        return map;
    }

    public static class ApkData{

        // JSON 中的键名均为小写，用 JSONField 映射到字段
        @JSONField(name = "opentype")
        public String openType;

        @JSONField(name = "themeid")
        public String themeId;

        @JSONField(name = "albumid")
        public String albumId;

        @JSONField(name = "audioid")
        public String audioId;

        @JSONField(name = "playtime")
        public String playTime;

        @JSONField(name = "title")
        public String title;

        @JSONField(name = "cover_url")
        public String coverUrl;

        @JSONField(name = "link")
        public String link;

        @JSONField(name = "zdl_channel")
        public String zdlChannel;

        @JSONField(name = "zdl_collection_id")
        public String zdlCollectionId;

        @Override
        public String toString() {
            // Keys are written in a fixed order that differs from the field order; values are
            // appended as-is, so a value containing '&' or '=' changes how makeMap splits it.
            StringBuilder builder = new StringBuilder();

            builder.append("opentype");
            builder.append("=");
            // Null and empty fields both come out as "key=" with an empty value.
            if(!TextUtils.isEmpty(openType)){
                builder.append(openType);
            } else {
                builder.append("");
            }

            builder.append("&");
            builder.append("albumid");
            builder.append("=");
            if(!TextUtils.isEmpty(albumId)){
                builder.append(albumId);
            } else {
                builder.append("");
            }

            builder.append("&");
            builder.append("audioid");
            builder.append("=");
            if(!TextUtils.isEmpty(audioId)){
                builder.append(audioId);
            } else {
                builder.append("");
            }

            builder.append("&");
            builder.append("playtime");
            builder.append("=");
            if(!TextUtils.isEmpty(playTime)){
                builder.append(playTime);
            } else {
                builder.append("");
            }

            builder.append("&");
            builder.append("themeid");
            builder.append("=");
            if(!TextUtils.isEmpty(themeId)){
                builder.append(themeId);
            } else {
                builder.append("");
            }

            builder.append("&");
            builder.append("title");
            builder.append("=");
            if(!TextUtils.isEmpty(title)){
                builder.append(title);
            } else {
                builder.append("");
            }

            builder.append("&");
            builder.append("cover_url");
            builder.append("=");
            if(!TextUtils.isEmpty(coverUrl)){
                builder.append(coverUrl);
            } else {
                builder.append("");
            }

            builder.append("&");
            builder.append("link");
            builder.append("=");
            if(!TextUtils.isEmpty(link)){
                builder.append(link);
            } else {
                builder.append("");
            }

            builder.append("&");
            builder.append("zdl_channel");
            builder.append("=");
            if(!TextUtils.isEmpty(zdlChannel)){
                builder.append(zdlChannel);
            } else {
                builder.append("");
            }

            builder.append("&");
            builder.append("zdl_collection_id");
            builder.append("=");
            if(!TextUtils.isEmpty(zdlCollectionId)){
                builder.append(zdlCollectionId);
            } else {
                builder.append("");
            }

            // Example: only title "A" set gives
            // "opentype=&albumid=&audioid=&playtime=&themeid=&title=A&cover_url=&link=&zdl_channel=&zdl_collection_id=".
            return builder.toString();
        }
    }

    public static ApkData parseData(String json){
        ApkData data = null;
        try {
            // The input is parsed into a JSONObject and written back to text before it is bound to
            // ApkData, so it must be a JSON object and not an array.
            String sub = JSONObject.parseObject(json).toString();
            data = JSON.parseObject(sub,ApkData.class);
        } catch (Exception e){
            e.printStackTrace();
        }

        // Any exception during parsing or binding ends up here as a null return, so callers must
        // check for null.
        return data;
    }
}
