/*
 * Carries one force-update record mapped from snake_case JSON keys: activity flag, version range,
 * APK URL, expected MD5 and description.
 */
package calranex.business.update.force.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ForceUpdateEntity implements Serializable{

    /**
     * Only the value 1 lets isReadyToUpdate report an update.
     */
    @JSONField(name = "in_activity")
    public int inActivity;
    @JSONField(name = "ver_start")
    public String verStart;
    @JSONField(name = "ver_end")
    public String verEnd;
    @JSONField(name = "download_url")
    public String downloadUrl;
    @JSONField(name = "app_md5")
    public String appMd5;
    @JSONField(name = "ver_desc")
    public String verDesc;//更新描述
}
