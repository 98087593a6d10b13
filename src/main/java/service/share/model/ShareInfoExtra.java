/*
 * Adds audio fields to ShareInfo; as a subclass it serializes both sets of fields.
 */
package service.share.model;

/**
 * 音频分享内容：extraData 为音频地址，为空时按网页分享
 */
public class ShareInfoExtra extends ShareInfo {
    public String extraData;
    /**
     * 所属专辑是否付费
     */
    public int shareType;
}
