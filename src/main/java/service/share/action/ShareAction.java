/*
 * Declares the three share kinds that each platform class implements; audio takes a
 * ShareInfoExtra, while album and page take a ShareInfo.
 */
package service.share.action;

import android.app.Activity;

import service.share.model.ShareInfo;
import service.share.model.ShareInfoExtra;

public interface ShareAction
{
    /**
     * 分享音频
     */
    void shareAudio(Activity activity, ShareInfoExtra model);

    /**
     * 分享专辑
     */
    void shareAlbum(Activity activity, ShareInfo model);

    /**
     * 分享网页
     */
    void sharePage(Activity activity, ShareInfo model);
}
