/*
 * Plain holder for the update config deserialized from JSON, with each field bound to a snake_case
 * key; an absent in_activity leaves the int at 0.
 */
package calranex.business.update.model;

import com.alibaba.fastjson.annotation.JSONField;

public class UpdateConfig {

    /**
     * 开始版本号
     */
    @JSONField(name = "ver_start")
    public String verStart;

    /**
     * 结束版本号
     */
    @JSONField(name = "ver_end")
    public String verEnd;

    /**
     * 升级描述
     */
    @JSONField(name = "ver_desc")
    public String verDesc;

    @JSONField(name = "download_url")
    public String downloadUrl;

    @JSONField(name = "app_md5")
    public String appMd5;

    @JSONField(name = "in_activity")
    public int inActivity;     //1为开启升级
}
