/*
 * Serializable holder that callers fill; nothing sets or checks its fields, so each may be left
 * null.
 */
package service.share.model;

import java.io.Serializable;

/**
 * 分享内容：专辑、网页分享用。url 为缩略图地址，imageUrl 为点开的链接（各渠道都按此取值）
 */
public class ShareInfo implements Serializable {
    public String title;
    public String description;
    public String url;
    public String imageUrl;
    /**
     * 来源 id，如专辑 id
     */
    public String source;
}
