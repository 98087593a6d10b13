/*
 * Shows the user agreement screen before the app's root page. initViews sets the layout's views,
 * runs ARouter injection to fill mWapData, then wires three actions: the entry button records the
 * choice, opens the root page with mWapData forwarded and closes this screen; the exit button
 * shows an informational dialog that only dismisses itself; and a text line carries two tappable
 * green links that open the agreement and the privacy policy through ARouter URIs.
 */
package com.baidu.calranex.useragreement.presentation.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;
import com.baidu.tingshu.R;

import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.PreferenceStore;
import uniform.custom.widget.MessageDialog;

@Route(path = "/useragreement/page")
public class UserAgreementActivity extends BaseActivity {
    private static final String KEY_EXTRA_WAP_DATA = "wap_data";

    private Button entryButton;
    private TextView agreementText;

    /**
     * The name matches KEY_EXTRA_WAP_DATA and the key read by the generated injector, so the value
     * arrives here and is sent on under the same key.
     */
    @Autowired(name = "wap_data")
    public String mWapData;

    @Override
    protected Object getLayout() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity", "getLayout",
                "Ljava/lang/Object;", "")) {
            return MagiRain.doReturnElseIfBody();
        }
        return R.layout.user_agreement_activity;
    }

    @Override
    protected void initViews(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent},
                "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity", "initViews", "",
                "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.initViews(intent);
        // Injection must come before any click can read mWapData; it copies the "wap_data" extra
        // from the Intent into the field.
        ARouter.getInstance().inject(this);

        entryButton = (Button) findViewById(R.id.user_agreement_entry);
        agreementText = (TextView) findViewById(R.id.user_agreement_text);
        entryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MagiRain.interceptMethod(this, new Object[]{view},
                        "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity$1",
                        "onClick", "", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Stores false under "first_entry_app" before leaving, so the flag is saved even
                // though this activity is finished right after.
                PreferenceStore.getInstance().putBoolean("first_entry_app", false);
                // Opens the root page with is_from_splash set to true and passes mWapData on
                // unchanged, null included when no extra was supplied.
                ARouter.getInstance()
                        .build("/root/page")
                        .withBoolean("is_from_splash", true)
                        .withString(KEY_EXTRA_WAP_DATA, mWapData)
                        .withTransition(R.anim.transfer_in, R.anim.transfer_out)
                        .navigation(UserAgreementActivity.this);
                // Finishing removes this screen from the back stack, so Back on the root page does
                // not return here.
                finish();
            }
        });
        findViewById(R.id.user_agreement_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MagiRain.interceptMethod(this, new Object[]{view},
                        "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity$2",
                        "onClick", "", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The dialog has an empty title and positive label and no negative button; its
                // button listener only dismisses it, so the activity stays open.
                final MessageDialog messageDialog = new MessageDialog(UserAgreementActivity.this);
                messageDialog.setMessage("示例应用仅会将您的信息用于提供服务或改善服务体验，" +
                        "我们将会保护您的信息安全");
                messageDialog.setTitle("");
                messageDialog.hideNegativeButton();
                messageDialog.setPositiveText("");
                messageDialog.setButtonsClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MagiRain.interceptMethod(this, new Object[]{v},
                                "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity$2$1",
                                "onClick", "", "Landroid/view/View;")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        messageDialog.dismiss();
                    }
                });
                messageDialog.show();
            }
        });
        setSecretPolicyInfo();
    }

    private void setSecretPolicyInfo() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity",
                "setSecretPolicyInfo", "", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The 13-character text splits as indices 0–5 for the first bracketed title, 6 for the
        // joining character and 7–12 for the second title; the end-exclusive ranges 0–6 and 7–13
        // below cover each title exactly and leave the middle character plain.
        SpannableString ss = new SpannableString("《用户协议》和《隐私政策》");
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (MagiRain.interceptMethod(this, new Object[]{widget},
                        "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity$3",
                        "onClick", "", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Opens the user agreement page by routing an ARouter URI, so the webview route
                // receives title, needquick and url as query parameters.
                ARouter.getInstance()
                        .build(Uri.parse("bdaiting://app.example/webview/hybrid?title=用户协议&needquick=false&url=https://docs.example/rule/protocol"))
                        .navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (MagiRain.interceptMethod(this, new Object[]{ds},
                        "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity$3",
                        "updateDrawState", "", "Landroid/text/TextPaint;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Removes the default link underline, so the span is marked only by the colour
                // span over the same range.
                ds.setUnderlineText(false);
            }
        }, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#2cbb72")), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (MagiRain.interceptMethod(this, new Object[]{widget},
                        "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity$4",
                        "onClick", "", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Same routing as the first link, with the privacy policy title and page.
                ARouter.getInstance()
                        .build(Uri.parse("bdaiting://app.example/webview/hybrid?title=隐私政策&needquick=false&url=https://docs.example/rule/privacy"))
                        .navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (MagiRain.interceptMethod(this, new Object[]{ds},
                        "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity$4",
                        "updateDrawState", "", "Landroid/text/TextPaint;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                ds.setUnderlineText(false);
            }
        }, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#2cbb72")), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(ss);
        // A transparent highlight hides the background tint that otherwise appears while a span is
        // pressed.
        agreementText.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod passes taps on the text to the ClickableSpans; without it their
        // onClick methods would never run.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
