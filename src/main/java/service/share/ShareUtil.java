/*
 * Shows a bottom share sheet built from R.layout.dialog_share and, on a tap, records a click event
 * and shares through ShareHelper. Each public method wires the same five rows (ll_share_weibo,
 * ll_share_qq, ll_share_qzon, ll_share_wechat, ll_share_wechat_circle) to one ShareType each, and
 * gives tv_cancel a null listener. shareAudio sends a ShareInfoExtra to ShareHelper.shareAudio.
 * shareAlbum and sharePage send a ShareInfo to ShareHelper.shareAlbum and ShareHelper.sharePage.
 * The three methods differ in event-name prefix and in whether the event is recorded before or
 * after the share. Every method and listener first asks MagiRain.interceptMethod and runs
 * MagiRain.doElseIfBody when it returns true.
 */
package service.share;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.baidu.magirain.method.MagiRain;

import service.interfaces.ServiceTransfer;
import service.share.model.ShareInfo;
import service.share.model.ShareInfoExtra;

import uniform.custom.R;
import uniform.custom.widget.CustomDialog;
import uniform.custom.widget.CustomExtraDialog;

public class ShareUtil {

    /**
     * activity and audio are final so the anonymous listeners can capture them. Every row shares
     * the same audio object, and no sharing happens until a row is tapped after show.
     */
    public static void shareAudio(final Activity activity, final ShareInfoExtra audio) {
        // When not intercepted, the whole sheet is built in one chain: createExtra on the
        // activity, then setLocation(Gravity.BOTTOM), then a cast back to CustomExtraDialog so
        // that setLayoutId and the setOnClickListener calls can follow, and finally show.
        if (!MagiRain.interceptMethod(null, new Object[]{activity, audio}, "service/share/ShareUtil", "shareAudio", "V", "Landroid/app/Activity;Lservice/share/model/AudioModel;")) {
            ((CustomExtraDialog) CustomDialog.createExtra(activity).setLocation(Gravity.BOTTOM)).setLayoutId(R.layout.dialog_share).setOnClickListener(R.id.ll_share_weibo, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener passes itself and the name ShareUtil$1 to interceptMethod, so
                    // each button can be intercepted apart from shareAudio itself.
                    if (!MagiRain.interceptMethod(this, new Object[]{view}, "service/share/ShareUtil$1", "onClick", "V", "Landroid/view/View;")) {
                        // Audio rows share first and record the event after, so an exception
                        // thrown by the share would skip the event.
                        ShareHelper.shareAudio(activity, ShareType.SHARE_WEIBO, audio);
                        // This event string belongs to the Weibo row. Each row records its own
                        // fixed string through addAct.
                        ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_weibo_sha¬re_click");
                    } else {
                        MagiRain.doElseIfBody();
                    }
                }
            }).setOnClickListener(R.id.ll_share_qq, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!MagiRain.interceptMethod(this, new Object[]{view}, "service/share/ShareUtil$2", "onClick", "V", "Landroid/view/View;")) {
                        ShareHelper.shareAudio(activity, ShareType.SHARE_QQ, audio);
                        ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_qq_share_click");
                    } else {
                        MagiRain.doElseIfBody();
                    }
                }
            }).setOnClickListener(R.id.ll_share_qzon, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!MagiRain.interceptMethod(this, new Object[]{view}, "service/share/ShareUtil$3", "onClick", "V", "Landroid/view/View;")) {
                        // The ll_share_qzon row maps to SHARE_QZON, and its event string uses
                        // qq_space rather than reusing the QQ row's string.
                        ShareHelper.shareAudio(activity, ShareType.SHARE_QZON, audio);
                        ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_qq_space_share_click");
                    } else {
                        MagiRain.doElseIfBody();
                    }
                }
            }).setOnClickListener(R.id.ll_share_wechat, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!MagiRain.interceptMethod(this, new Object[]{view}, "service/share/ShareUtil$4", "onClick", "V", "Landroid/view/View;")) {
                        // ll_share_wechat maps to SHARE_WECHAT, which ShareHelper turns into a new
                        // WechatShare.
                        ShareHelper.shareAudio(activity, ShareType.SHARE_WECHAT, audio);
                        ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_we_chat_share_click");
                    } else {
                        MagiRain.doElseIfBody();
                    }
                }
            }).setOnClickListener(R.id.ll_share_wechat_circle, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!MagiRain.interceptMethod(this, new Object[]{view}, "service/share/ShareUtil$5", "onClick", "V", "Landroid/view/View;")) {
                        // ll_share_wechat_circle maps to SHARE_WECHAT_CIRCLE, the last of the five
                        // share rows.
                        ShareHelper.shareAudio(activity, ShareType.SHARE_WECHAT_CIRCLE, audio);
                        ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_friend_circle_share_click");
                    } else {
                        MagiRain.doElseIfBody();
                    }
                }
            }).setOnClickListener(R.id.tv_cancel, null).show();
        } else {
            // Intercepted: no dialog is created or shown.
            MagiRain.doElseIfBody();
        }
    }

    /**
     * Same sheet as shareAudio, but a ShareInfo is sent to ShareHelper.shareAlbum and the events
     * are prefixed album_detail_.
     */
    public static void shareAlbum(final Activity activity, final ShareInfo album) {
        if (!MagiRain.interceptMethod(null, new Object[]{activity, album}, "service/share/ShareUtil", "shareAlbum", "V", "Landroid/app/Activity;Lservice/share/model/AlbumModel;")) {
            ((CustomExtraDialog) CustomDialog.createExtra(activity).setLocation(Gravity.BOTTOM)).setLayoutId(R.layout.dialog_share).setOnClickListener(R.id.ll_share_weibo, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!MagiRain.interceptMethod(this, new Object[]{view}, "service/share/ShareUtil$6", "onClick", "V", "Landroid/view/View;")) {
                        // Album rows record the event before sharing, the reverse of the audio
                        // rows, so the click is counted even if the share throws.
                        ServiceTransfer.getInstance().getCtj().addAct("album_detail_weibo_share_click");
                        // ShareHelper builds a new WeiboShare for this call, so nothing is reused
                        // from a previous tap.
                        ShareHelper.shareAlbum(activity, ShareType.SHARE_WEIBO, album);
                    } else {
                        MagiRain.doElseIfBody();
                    }
                }
            }).setOnClickListener(R.id.ll_share_qq, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each listener name passed here (ShareUtil$6 to ShareUtil$10 for this sheet)
                    // is distinct, so an intercept can target a single button.
                    if (!MagiRain.interceptMethod(this, new Object[]{view}, "service/share/ShareUtil$7", "onClick", "V", "Landroid/view/View;")) {
                        ServiceTransfer.getInstance().getCtj().addAct("album_detail_qq_share_click");
                        ShareHelper.shareAlbum(activity, ShareType.SHARE_QQ, album);
                    } else {
                        MagiRain.doElseIfBody();
                    }
                }
            }).setOnClickListener(R.id.ll_share_qzon, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!MagiRain.interceptMethod(this, new Object[]{view}, "service/share/ShareUtil$8", "onClick", "V", "Landroid/view/View;")) {
                        ServiceTransfer.getInstance().getCtj().addAct("album_detail_qq_space_share_click");
                        // Maps to SHARE_QZON, which ShareHelper sends to a new QzonShare.
                        ShareHelper.shareAlbum(activity, ShareType.SHARE_QZON, album);
                    } else {
                        MagiRain.doElseIfBody();
                    }
                }
            }).setOnClickListener(R.id.ll_share_wechat, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!MagiRain.interceptMethod(this, new Object[]{view}, "service/share/ShareUtil$9", "onClick", "V", "Landroid/view/View;")) {
                        ServiceTransfer.getInstance().getCtj().addAct("album_detail_we_chat_share_click");
                        ShareHelper.shareAlbum(activity, ShareType.SHARE_WECHAT, album);
                    } else {
                        MagiRain.doElseIfBody();
                    }
                }
            }).setOnClickListener(R.id.ll_share_wechat_circle, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!MagiRain.interceptMethod(this, new Object[]{view}, "service/share/ShareUtil$10", "onClick", "V", "Landroid/view/View;")) {
                        ServiceTransfer.getInstance().getCtj().addAct("album_detail_friend_circle_share_click");
                        // SHARE_WECHAT_CIRCLE reaches WechatCircleShare.shareAlbum through
                        // ShareHelper.
                        ShareHelper.shareAlbum(activity, ShareType.SHARE_WECHAT_CIRCLE, album);
                    } else {
                        MagiRain.doElseIfBody();
                    }
                }
            }).setOnClickListener(R.id.tv_cancel, null).show();
        } else {
            // Intercepted: the album sheet is neither built nor shown.
            MagiRain.doElseIfBody();
        }
    }

    /**
     * Sheet for a page. It takes a ShareInfo like shareAlbum but routes to
     * ShareHelper.sharePage, a separate method on each ShareAction. Events use the
     * discovery_listener_list_ prefix and are logged before sharing.
     */
    public static void sharePage(final Activity activity, final ShareInfo album) {
        // The parameter is named album but holds the page's ShareInfo. Every row passes it
        // unchanged to ShareHelper.sharePage.
        if (!MagiRain.interceptMethod(null, new Object[]{activity, album}, "service/share/ShareUtil", "sharePage", "V", "Landroid/app/Activity;Lservice/share/model/AlbumModel;")) {
            ((CustomExtraDialog) CustomDialog.createExtra(activity).setLocation(Gravity.BOTTOM)).setLayoutId(R.layout.dialog_share).setOnClickListener(R.id.ll_share_weibo, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Listener names continue the numbering from ShareUtil$11 to ShareUtil$15, so
                    // their intercept keys never clash with those of the audio or album sheets.
                    if (!MagiRain.interceptMethod(this, new Object[]{view}, "service/share/ShareUtil$11", "onClick", "V", "Landroid/view/View;")) {
                        ServiceTransfer.getInstance().getCtj().addAct("discovery_listener_list_weibo_share_click");
                        // Reaches WeiboShare.sharePage through ShareHelper's switch.
                        ShareHelper.sharePage(activity, ShareType.SHARE_WEIBO, album);
                    } else {
                        MagiRain.doElseIfBody();
                    }
                }
            }).setOnClickListener(R.id.ll_share_qq, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!MagiRain.interceptMethod(this, new Object[]{view}, "service/share/ShareUtil$12", "onClick", "V", "Landroid/view/View;")) {
                        ServiceTransfer.getInstance().getCtj().addAct("discovery_listener_list_qq_share_click");
                        ShareHelper.sharePage(activity, ShareType.SHARE_QQ, album);
                    } else {
                        MagiRain.doElseIfBody();
                    }
                }
            }).setOnClickListener(R.id.ll_share_qzon, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!MagiRain.interceptMethod(this, new Object[]{view}, "service/share/ShareUtil$13", "onClick", "V", "Landroid/view/View;")) {
                        // The event is recorded first and the share runs second, as in the album
                        // sheet.
                        ServiceTransfer.getInstance().getCtj().addAct("discovery_listener_list_qq_space_share_click");
                        ShareHelper.sharePage(activity, ShareType.SHARE_QZON, album);
                    } else {
                        MagiRain.doElseIfBody();
                    }
                }
            }).setOnClickListener(R.id.ll_share_wechat, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!MagiRain.interceptMethod(this, new Object[]{view}, "service/share/ShareUtil$14", "onClick", "V", "Landroid/view/View;")) {
                        // The event string spells we_chat while the ShareType spells WECHAT. Both
                        // must stay as written to keep matching existing events and cases.
                        ServiceTransfer.getInstance().getCtj().addAct("discovery_listener_list_we_chat_share_click");
                        ShareHelper.sharePage(activity, ShareType.SHARE_WECHAT, album);
                    } else {
                        MagiRain.doElseIfBody();
                    }
                }
            }).setOnClickListener(R.id.ll_share_wechat_circle, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!MagiRain.interceptMethod(this, new Object[]{view}, "service/share/ShareUtil$15", "onClick", "V", "Landroid/view/View;")) {
                        ServiceTransfer.getInstance().getCtj().addAct("discovery_listener_list_friend_circle_share_click");
                        // Last row of the page sheet. tv_cancel, set after it, is given a null
                        // listener.
                        ShareHelper.sharePage(activity, ShareType.SHARE_WECHAT_CIRCLE, album);
                    } else {
                        MagiRain.doElseIfBody();
                    }
                }
            }).setOnClickListener(R.id.tv_cancel, null).show();
        } else {
            // Intercepted: the page sheet is neither built nor shown.
            MagiRain.doElseIfBody();
        }
    }
}
