/*
 * Configures the MagiHands push SDK for the app and registers tags for its Getui channel. init
 * builds one configuration from the device cuid and fixed product-line values and hands it to
 * MagiHandsManager. setTagForGT runs independently of init and sends version and channel tags.
 */
package calranex.business.push.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import service.interfaces.ServiceTransfer;
import service.push.MagiHandsConfiguration;
import service.push.MagiHandsManager;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.ChannelInfo;

public class PushConfigManager {
    private static String tag = "PushManager";
    private static PushConfigManager instance;

    /**
     * The lock covers creation only; init takes the same class lock, so the two never overlap.
     */
    public static PushConfigManager getInstance() {
        synchronized (PushConfigManager.class) {
            if (instance == null) {
                instance = new PushConfigManager();
            }
        }
        return instance;
    }

    /**
     * Runs under the same class lock as getInstance. Any exception is printed but not rethrown, which
     * leaves the SDK uninitialised while the caller still counts setup as done.
     */
    public void init(Context context) {
        synchronized (PushConfigManager.class) {
            try {
                String cuid = ServiceTransfer.getInstance().getMtj().getCuid(context);
                // An empty or null cuid is replaced by the literal "cuid", so the builder always
                // gets a value.
                cuid = TextUtils.isEmpty(cuid) ? "cuid" : cuid;

                // 配置各种参数.
                MagiHandsConfiguration configuration = new MagiHandsConfiguration
                        .Builder(context.getApplicationContext())
                        .setCuid(cuid)
                        .setOpenGetui(true)
                        .setProductLineInfo("calranex", "calranex", "calranex")
                        .debug(false)
                        .build();
                // 执行初始化
                MagiHandsManager.getInstance().init(configuration);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one tag from the app version name, so version 2.3.1 gives app_ver_2.3.1_Android, adds
     * the channel name when it is non-empty, and sends the list to the SDK. Any failure, such as a
     * missing package entry, is printed and no tags are sent.
     */
    public void setTagForGT(Context context) {
        try {
            String tag = "app_ver_" + context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName
                    + "_Android";
            List<String> tags = new ArrayList<String>();
            tags.add(tag);
            String ch = ChannelInfo.getInstance(
                    ApplicationHolder.getInstance().application).getChannel();
            if (!TextUtils.isEmpty(ch)) {
                tags.add(ch);
            }
            MagiHandsManager.getInstance().setTagForGT(context, tags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
