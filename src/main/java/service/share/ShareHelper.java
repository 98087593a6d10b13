/*
 * Turns a ShareType into a new ShareAction (WechatShare, WechatCircleShare, QqShare, QzonShare or
 * WeiboShare) and hands it the activity and the content to share. The three methods repeat one
 * switch. They differ only in which ShareAction method they call and which content type they pass.
 * A new action is built for each call, and nothing is kept between calls. Each method runs
 * MagiRain.doElseIfBody in place of its body when MagiRain.interceptMethod returns true.
 */
package service.share;

import android.app.Activity;

import com.baidu.magirain.method.MagiRain;

import service.share.action.QqShare;
import service.share.action.QzonShare;
import service.share.action.ShareAction;
import service.share.action.WechatCircleShare;
import service.share.action.WechatShare;
import service.share.action.WeiboShare;
import service.share.model.ShareInfo;
import service.share.model.ShareInfoExtra;

/**
 * 描述：分享
 */
public class ShareHelper {

    /**
     * Passes a ShareInfoExtra to the chosen action's shareAudio. A null shareType throws
     * NullPointerException at the switch on the enum.
     */
    public static void shareAudio(Activity activity, ShareType shareType, ShareInfoExtra audio) {
        if (!MagiRain.interceptMethod(null, new Object[]{activity, shareType, audio}, "service/share/ShareHelper", "shareAudio", "V", "Landroid/app/Activity;Lservice/share/ShareType;Lservice/share/model/AudioModel;")) {
            ShareAction shareAction = null;
            switch (shareType) {
                case SHARE_WECHAT:// 微信
                    shareAction = new WechatShare();
                    break;
                case SHARE_WECHAT_CIRCLE:// 朋友圈
                    shareAction = new WechatCircleShare();
                    break;
                case SHARE_QQ:
                    shareAction = new QqShare();
                    break;
                case SHARE_QZON:
                    shareAction = new QzonShare();
                    break;
                case SHARE_WEIBO:
                    shareAction = new WeiboShare();
                    break;
                // Any other ShareType leaves shareAction null, so the call below is skipped and
                // nothing is shared.
                default:
                    break;
            }
            if (shareAction != null) {
                shareAction.shareAudio(activity, audio);
            }
        } else {
            MagiRain.doElseIfBody();
        }
    }

    /**
     * Same dispatch as shareAudio, but a ShareInfo goes to the action's shareAlbum. The same null
     * and default rules apply.
     */
    public static void shareAlbum(Activity activity, ShareType shareType, ShareInfo album) {
        if (!MagiRain.interceptMethod(null, new Object[]{activity, shareType, album}, "service/share/ShareHelper", "shareAlbum", "V", "Landroid/app/Activity;Lservice/share/ShareType;Lservice/share/model/AlbumModel;")) {
            ShareAction shareAction = null;
            switch (shareType) {
                case SHARE_WECHAT:// 微信
                    shareAction = new WechatShare();
                    break;
                case SHARE_WECHAT_CIRCLE:// 朋友圈
                    shareAction = new WechatCircleShare();
                    break;
                case SHARE_QQ:
                    shareAction = new QqShare();
                    break;
                case SHARE_QZON:
                    shareAction = new QzonShare();
                    break;
                case SHARE_WEIBO:
                    shareAction = new WeiboShare();
                    break;
                default:
                    break;
            }
            // shareAction is null here only when the default branch was taken.
            if (shareAction != null) {
                shareAction.shareAlbum(activity, album);
            }
        } else {
            MagiRain.doElseIfBody();
        }
    }

    /**
     * Same mapping again. A page share also carries a ShareInfo, which is passed on to the
     * action's sharePage.
     */
    public static void sharePage(Activity activity, ShareType shareType, ShareInfo share) {
        if (!MagiRain.interceptMethod(null, new Object[]{activity, shareType, share}, "service/share/ShareHelper", "sharePage", "V", "Landroid/app/Activity;Lservice/share/ShareType;Lservice/share/model/AlbumModel;")) {
            ShareAction shareAction = null;
            switch (shareType) {
                case SHARE_WECHAT:// 微信
                    shareAction = new WechatShare();
                    break;
                case SHARE_WECHAT_CIRCLE:// 朋友圈
                    shareAction = new WechatCircleShare();
                    break;
                case SHARE_QQ:
                    shareAction = new QqShare();
                    break;
                case SHARE_QZON:
                    shareAction = new QzonShare();
                    break;
                case SHARE_WEIBO:
                    shareAction = new WeiboShare();
                    break;
                // An unmatched type ends here too, so sharePage quietly does nothing.
                default:
                    break;
            }
            if (shareAction != null) {
                // In this class, only this method routes to sharePage. The album and page variants
                // both use ShareInfo as their content type.
                shareAction.sharePage(activity, share);
            }
        } else {
            MagiRain.doElseIfBody();
        }
    }
}
