/*
 * Builds the about screen: it loads the layout, sets the header title and version text, and
 * renders a sentence with two tappable agreement links. initViews must run before any click,
 * because it assigns the view fields that onClick compares by identity and that
 * setSecretPolicyInfo writes into. The back arrow and the group text share the activity's own
 * onClick, while the icon and the two links have their own listeners. Every method first calls
 * MagiRain.interceptMethod, and when that returns true it takes the patched path instead of its
 * own body.
 */
package calranex.business.usercenter.setting.presentation.view.activity;

import calranex.business.usercenter.R;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

import service.interfaces.ServiceTransfer;

import uniform.custom.activity.BaseFragmentActivity;
import uniform.custom.utils.DeviceUtil;
import uniform.custom.widget.CustomHeaderView;

/**
 * Registers the screen with ARouter under this path, so other modules open it by path rather than
 * by class.
 */
@Route(path = "/userCenter/about")
public class AboutActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Header bar; its ivLeft is matched by reference in onClick to close the screen.
     */
    private CustomHeaderView headerView;
    private TextView secretPolicyView;
    private TextView versionView;
    /**
     * Text whose tap copies a fixed group number to the clipboard; matched by reference in
     * onClick.
     */
    private TextView qqView;
    private ImageView iconView;
    long[] tapTimestamps = new long[5];

    @Override
    protected Object getLayout() {
        // hotfix hook: a loaded patch may replace the body of each method
        return MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/setting/presentation/view/activity/AboutActivity", "getLayout",
                "Ljava/lang/Object;", "") ? MagiRain.doReturnElseIfBody() : R.layout.activity_about;
    }

    /**
     * Looks up the views and wires the listeners; setSecretPolicyInfo is called only after
     * secretPolicyView is assigned, because it calls setText on that field.
     */
    @Override
    protected void initViews(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent},
                "calranex/business/usercenter/setting/presentation/view/activity/AboutActivity", "initViews", "V",
                "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.initViews(intent);
        headerView = findViewById(R.id.custom_header_view);
        headerView.tvCenter.setText(getString(R.string.setting_about_simple));
        headerView.ivLeft.setOnClickListener(this);

        secretPolicyView = findViewById(R.id.enter_sign);
        setSecretPolicyInfo();
        versionView = findViewById(R.id.tv_version);
        qqView = findViewById(R.id.tv_about_qq);
        qqView.setOnClickListener(this);
        iconView = findViewById(R.id.about_icon_iv);
        // The version name is passed as the format argument of the setting_version string
        // resource.
        String versionName = DeviceUtil.getVersionName(this);
        versionView.setText(getString(R.string.setting_version, versionName));

        iconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (MagiRain.interceptMethod(this, new Object[]{view},
                        "calranex/business/usercenter/setting/presentation/view/activity/AboutActivity$1", "onClick",
                        "V", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }

                // Copies the device cuid, taken from the Mtj service, to the clipboard.
                ClipboardManager cmb = null;
                cmb = (ClipboardManager) AboutActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                try {
                    // getBytes uses the platform default charset, and Base64.DEFAULT wraps long
                    // output and appends a line break, so the copied text ends with a newline.
                    String cuid = ServiceTransfer.getInstance().getMtj().getCuid(AboutActivity.this);
                    cmb.setText(Base64.encodeToString(cuid.getBytes(), Base64.DEFAULT));
                    Toast.makeText(AboutActivity.this, "复制成功", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    // Any exception from the service lookup, a null cuid or the clipboard is only
                    // printed, and then no toast appears.
                    e.printStackTrace();
                }
            }
        });
    }

    private void setSecretPolicyInfo() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/setting/presentation/view/activity/AboutActivity", "setSecretPolicyInfo",
                "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Span offsets count characters with the newline as one, for example index 12 is the
        // newline and 16 is the first 《. That makes 16–22 cover 《用户协议》 and 23–29 cover 《隐私政策》,
        // brackets included. Editing the text means recounting these four offsets.
        SpannableString signStr = new SpannableString("进入示例应用听小说即表明\n您同意《用户协议》和《隐私政策》");
        // Tapping the first range opens the user agreement in the hybrid web view through an
        // ARouter URI.
        signStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (MagiRain.interceptMethod(this, new Object[]{widget},
                        "calranex/business/usercenter/setting/presentation/view/activity/AboutActivity$2", "onClick",
                        "V", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                ARouter.getInstance().build(Uri.parse("app://app.example/webview/hybrid?title=用户协议&needquick=false&url=https://docs.example/rule/protocol")).navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (MagiRain.interceptMethod(this, new Object[]{ds},
                        "calranex/business/usercenter/setting/presentation/view/activity/AboutActivity$2",
                        "updateDrawState", "V", "Landroid/text/TextPaint;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Drops the default link underline; the colour comes from the separate
                // ForegroundColorSpan over the same range.
                ds.setUnderlineText(false);
            }
        }, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Paints the same 16–22 range black, so the link is not drawn in the default link colour.
        signStr.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 16,
                22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the second range opens the privacy policy page in the same way.
        signStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (MagiRain.interceptMethod(this, new Object[]{widget},
                        "calranex/business/usercenter/setting/presentation/view/activity/AboutActivity$3", "onClick",
                        "V", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                ARouter.getInstance().build(Uri.parse("app://app.example/webview/hybrid?title=隐私政策&needquick=false&url=https://docs.example/rule/privacy")).navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (MagiRain.interceptMethod(this, new Object[]{ds},
                        "calranex/business/usercenter/setting/presentation/view/activity/AboutActivity$3",
                        "updateDrawState", "V", "Landroid/text/TextPaint;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                ds.setUnderlineText(false);
            }
        }, 23, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Black colour for the 23–29 range, matching the first link.
        signStr.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 23,
                29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        secretPolicyView.setText(signStr);
        // A transparent highlight hides the press background that LinkMovementMethod would
        // otherwise draw.
        secretPolicyView.setHighlightColor(Color.TRANSPARENT);
        // Without this movement method the ClickableSpans receive no taps.
        secretPolicyView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        // The back arrow finishes the activity, the group text copies the number, and any other
        // view does nothing.
        if (MagiRain.interceptMethod(this, new Object[]{view},
                "calranex/business/usercenter/setting/presentation/view/activity/AboutActivity", "onClick", "V",
                "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        } else if (view == headerView.ivLeft) {
            finish();
        } else if (view == qqView) {
            ClipboardManager cmb = null;
            cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            try {
                // A clipboard failure is only printed, and then the confirmation toast is skipped.
                cmb.setText("123456789");
                Toast.makeText(this, "复制成功，加入爱听QQ群吧！", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected boolean isSlide() {
        // Returns true to the base class unless a patch supplies another Boolean.
        return MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/setting/presentation/view/activity/AboutActivity", "isSlide", "Z", "")
                ? (Boolean) MagiRain.doReturnElseIfBody() : true;
    }
}
