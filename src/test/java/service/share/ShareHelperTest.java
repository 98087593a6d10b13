/*
 * Checks that ShareHelper builds a message per channel from ShareInfo and ShareInfoExtra and hands
 * it to that channel's SDK object. The message is read back through the SDK objects' last-share
 * accessors and through the latest toast. Setup sets the application in ApplicationHolder and
 * initialises ShareWrapper before any share is made. Refused shares are checked by confirming that
 * the last recorded share is still the same object.
 */
package service.share;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import service.share.model.ShareInfo;
import service.share.model.ShareInfoExtra;
import uniform.custom.utils.ApplicationHolder;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    private Activity activity;
    private ShareInfo album;

    @Before
    public void init() {
        ApplicationHolder.getInstance().application = RuntimeEnvironment.getApplication();
        ShareWrapper.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        album = new ShareInfo();
        album.title = "Morning Tales";
        album.description = "Short stories for the way to work.";
        // url holds the cover image and imageUrl holds the page; the QQ assertions expect imageUrl
        // to become targetUrl and url to become imageUrl.
        album.url = "https://h5.portal.example/static/cover/a1001.png";
        album.imageUrl = "https://h5.portal.example/calranex/albuminfo/a1001.html";
    }

    private static String latestToast() {
        // A toast is shown through the main looper, so the looper is idled first; the toast's view
        // must be a TextView or the cast fails.
        ShadowLooper.idleMainLooper();
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void eachChannelGetsItsMessageBuiltFromTheShareInfo() {
        ShareHelper.shareAlbum(activity, ShareType.SHARE_QQ, album);
        Bundle qq = ShareWrapper.getInstance().getTencent().getLastShare();
        assertEquals("qq", ShareWrapper.getInstance().getTencent().getLastTarget());
        // req_type 1 is what an album share to QQ sends; the audio share further down sends 2.
        assertEquals(1, qq.getInt("req_type"));
        assertEquals(album.title, qq.getString("title"));
        assertEquals(album.imageUrl, qq.getString("targetUrl"));
        assertEquals(album.url, qq.getString("imageUrl"));

        ShareHelper.shareAlbum(activity, ShareType.SHARE_QZON, album);
        Bundle qzone = ShareWrapper.getInstance().getTencent().getLastShare();
        assertEquals("qzone", ShareWrapper.getInstance().getTencent().getLastTarget());
        // Qzone gets a one-entry image list holding album.url.
        assertEquals(Arrays.asList(album.url), qzone.getStringArrayList("imageUrl"));

        ShareInfoExtra audio = new ShareInfoExtra();
        audio.title = "Episode 1";
        audio.imageUrl = "https://h5.portal.example/listen/audioinfo/u10011.html";
        // extraData carries the audio file address, which the QQ music share sends as audio_url.
        audio.extraData = "https://h5.portal.example/static/audio/u10011.wav";
        ShareHelper.shareAudio(activity, ShareType.SHARE_QQ, audio);
        Bundle music = ShareWrapper.getInstance().getTencent().getLastShare();
        assertEquals(2, music.getInt("req_type"));
        assertEquals(audio.extraData, music.getString("audio_url"));

        ShareHelper.shareAlbum(activity, ShareType.SHARE_WEIBO, album);
        WeiboMultiMessage weibo = WbShareHandler.getLastMessage();
        // Weibo text is the description with imageUrl as its action URL, while the webpage
        // object's actionUrl is a fixed value that does not come from the album.
        assertEquals(album.description, weibo.textObject.text);
        assertEquals(album.imageUrl, weibo.textObject.actionUrl);
        assertEquals("http://www.sample.example", ((WebpageObject) weibo.mediaObject).actionUrl);

        // Runs pending main-looper work first, so the toast read next is the one from the WeChat
        // share.
        ShadowLooper.idleMainLooper();
        ShareHelper.shareAlbum(activity, ShareType.SHARE_WECHAT, album);
        // The test environment has no WeChat client installed, so the share is refused with the
        // install-the-client toast.
        assertEquals("请安装微信客户端", latestToast());
    }

    @Test
    public void qqShareWithoutTitleIsRefusedThroughTheListener() {
        ShareHelper.shareAlbum(activity, ShareType.SHARE_QQ, album);
        // Bundle does not override equals, so the final assertion checks that this same object is
        // still the last share.
        Bundle before = ShareWrapper.getInstance().getTencent().getLastShare();
        ShadowLooper.idleMainLooper();
        // An empty title makes sharePage refuse the QQ share before anything is sent.
        album.title = "";
        ShareHelper.sharePage(activity, ShareType.SHARE_QQ, album);

        assertEquals("分享失败：标题跟内容链接是必填选项", latestToast());
        assertEquals(before, ShareWrapper.getInstance().getTencent().getLastShare());
    }

    @Test
    public void weiboPageShareSendsNothingAndWechatMomentsRefusesWithoutTheClient() {
        WeiboMultiMessage before = WbShareHandler.getLastMessage();
        ShareHelper.sharePage(activity, ShareType.SHARE_WEIBO, album);
        // A Weibo page share leaves the last Weibo message as the same object as before.
        assertEquals(before, WbShareHandler.getLastMessage());
        ShareHelper.shareAlbum(activity, ShareType.SHARE_WECHAT_CIRCLE, album);
        // WeChat Moments is refused with the same toast as WeChat.
        assertEquals("请安装微信客户端", latestToast());
    }
}
