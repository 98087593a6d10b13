/*
 * Holds one interest tag, mapped by fastjson from the JSON keys id, name and is_select; isChecked
 * records whether the tag is selected.
 */
package com.baidu.calranex.interest.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 标签实体类
 *
 */

public class InterestTagEntity implements Serializable {
    @JSONField(name = "id")
    public int mTagId;
    @JSONField(name = "name")
    public String mTagName;
    @JSONField(name = "is_select")
    public boolean isChecked;
}
