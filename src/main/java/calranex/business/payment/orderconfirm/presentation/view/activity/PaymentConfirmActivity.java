/*
 * Shows the order to be paid (cover, title, sale price and a struck-through original price) and
 * starts payment when the button is pressed. initViews first fills the fields from the Intent
 * through ARouter, then builds the presenter with the album id and binds the views. Clicks pass
 * through a shared throttle and then either close the screen or call payCollection with the
 * presenter's callback. Payment outcomes come back through PayConfirmView: success closes the
 * activity and cancel broadcasts an event, while onDestroy releases the presenter so that late
 * outcomes skip this view.
 */
package calranex.business.payment.orderconfirm.presentation.view.activity;

import calranex.business.payment.R;
import calranex.business.payment.orderconfirm.presentation.presenter.PayConfirmPresenter;
import calranex.business.payment.orderconfirm.presentation.view.protocol.PayConfirmView;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import business.interfaces.BusinessInterfaces;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

import service.imageload.GlideManager;
import service.interfaces.ServiceTransfer;

import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.PriceFormatter;
import uniform.custom.utils.ThrottleUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CustomHeaderView;
import uniform.event.Event;
import uniform.event.EventDispatcher;

@Route(path = "/payment/page")
public class PaymentConfirmActivity extends BaseActivity implements PayConfirmView, View.OnClickListener {
    /**
     * Class simple name used as the throttle key in onClick, so the back and pay buttons share one
     * 500 ms window.
     */
    private static String simpleName;

    static {
        if (MagiRain.interceptMethod(null, new Object[0],
                "calranex/business/payment/orderconfirm/presentation/view/activity/PaymentConfirmActivity", "<clinit>",
                "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            simpleName = PaymentConfirmActivity.class.getSimpleName();
        }
    }

    private ImageView coverView;
    private TextView titleView;
    private TextView salePriceView;
    private TextView originalPriceView;
    private Button payButton;

    /**
     * These fields default to empty strings, but injection sets each one to null when its extra is
     * missing.
     */
    @Autowired(name = "iconUrl")
    public String mPaymentCoverUrl = "";
    @Autowired(name = "albumTitle")
    public String mPaymentTitle = "";
    @Autowired(name = "salePrice")
    public String mPaymentSalePrice = "";
    @Autowired(name = "originalPrice")
    public String mPaymentOriginalPrice = "";
    @Autowired(name = "albumId")
    public String mPaymentColId = "";
    @Autowired(name = "payToken")
    public String mPaymentToken = "";

    private CustomHeaderView headerView;
    private PayConfirmPresenter presenter;

    @Override
    protected Object getLayout() {
        // Returns a layout resource id boxed as Object, the type that getLayout declares.
        return MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderconfirm/presentation/view/activity/PaymentConfirmActivity", "getLayout",
                "Ljava/lang/Object;", "") ? MagiRain.doReturnElseIfBody()
                : Integer.valueOf(R.layout.payment_ensure_pay_layout);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews(Intent savedInstanceState) {
        if (MagiRain.interceptMethod(this, new Object[]{savedInstanceState},
                "calranex/business/payment/orderconfirm/presentation/view/activity/PaymentConfirmActivity", "initViews",
                "V", "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.initViews(savedInstanceState);
        // Must run before the presenter is built, because the presenter copies mPaymentColId once;
        // building it earlier would fix the empty default as its albumId.
        ARouter.getInstance().inject(this);
        presenter = new PayConfirmPresenter(this, mPaymentColId);

        coverView = (ImageView) findViewById(R.id.ensure_pay_iv);
        titleView = (TextView) findViewById(R.id.ensure_pay_title);
        salePriceView = (TextView) findViewById(R.id.ensure_pay_sale_price);
        originalPriceView = (TextView) findViewById(R.id.ensure_pay_original_price);
        payButton = (Button) findViewById(R.id.ensure_pay_button);
        headerView = ((CustomHeaderView) findViewById(R.id.custom_header_view));
        headerView.tvCenter.setText(this.getString(R.string.ensure_pay));

        // The formatted strings are for display only; showPayPrice compares the raw extras
        // instead.
        String salePrice = PriceFormatter.format(mPaymentSalePrice);
        String originalPrice = PriceFormatter.format(mPaymentOriginalPrice);

        // The button text template takes the formatted sale price as its argument.
        payButton.setText(String.format(getString(R.string.ensurePayButtonText), salePrice));
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        //设置值。
        if (mPaymentCoverUrl != null) {
            // Skipped when the iconUrl extra was absent and injection left the field null.
            GlideManager.start().show(this, mPaymentCoverUrl, 0, coverView);
        }
        titleView.setText(mPaymentTitle);
        salePriceView.setText("¥" + salePrice);
        showPayPrice(originalPrice);
        headerView.ivLeft.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    /**
     * Shows the original price only when it is higher than the sale price. Both raw extras are
     * parsed as whole numbers, and an empty one counts as 0. For example, sale "990" and original
     * "1990" give 990 < 1990, so the view becomes visible; equal values hide it. A value that is
     * not an integer, such as "9.9", throws, is caught and printed, and leaves the view's
     * visibility as the layout set it.
     */
    private void showPayPrice(String originalPrice) {
        if (MagiRain.interceptMethod(this, new Object[]{originalPrice},
                "calranex/business/payment/orderconfirm/presentation/view/activity/PaymentConfirmActivity",
                "showPayPrice", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        try {
            int curPrice = 0;
            if (!TextUtils.isEmpty(mPaymentSalePrice)) {
                curPrice = Integer.valueOf(mPaymentSalePrice);
            }

            int payPrice = 0;
            if (!TextUtils.isEmpty(mPaymentOriginalPrice)) {
                payPrice = Integer.valueOf(mPaymentOriginalPrice);
            }
            // Also hides the line when the formatted original price is empty, even if the raw
            // comparison would show it.
            if (!TextUtils.isEmpty(originalPrice) && curPrice < payPrice) {
                originalPriceView.setVisibility(View.VISIBLE);
                originalPriceView.setText("¥" + originalPrice);
            } else {
                originalPriceView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void paySuccess() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderconfirm/presentation/view/activity/PaymentConfirmActivity", "paySuccess",
                "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // Closing the screen is all the success handling done here; the purchase event was
            // already sent by the presenter.
            finish();
        }
    }

    @Override
    public void payCancel() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderconfirm/presentation/view/activity/PaymentConfirmActivity", "payCancel",
                "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // Event type 11 has no payload, and the activity is not finished, so the pay button
            // stays usable.
            EventDispatcher.getInstance().sendEvent(new Event(11, null));
        }
    }

    @Override
    public void onDestroy() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderconfirm/presentation/view/activity/PaymentConfirmActivity", "onDestroy",
                "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            super.onDestroy();
            // Clears the presenter's view reference after the superclass teardown, so payment
            // callbacks that arrive later do not call paySuccess or payCancel on this finished
            // activity.
            presenter.onRelease();
        }
    }

    @Override
    protected boolean isSlide() {
        return MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderconfirm/presentation/view/activity/PaymentConfirmActivity", "isSlide",
                "Z", "") ? ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue() : true;
    }

    @Override
    public void onClick(View view) {
        if (MagiRain.interceptMethod(this, new Object[]{view},
                "calranex/business/payment/orderconfirm/presentation/view/activity/PaymentConfirmActivity", "onClick",
                "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A click within 500 ms of the previous one under this key is dropped, whichever view was
        // clicked.
        if (ThrottleUtils.isThrottled(500, simpleName)) {
            return;
        }
        if (view == headerView.ivLeft) {
            // No return follows, but the pay-button check below cannot match the header view, so
            // only one branch runs.
            finish();
        }

        if(view == payButton){
            // The click is recorded before validation, so taps rejected below are counted too.
            ServiceTransfer.getInstance().getCtj().addAct("payment_confirm_click");
            // Both the album id and the pay token are required; if either is empty, the parameter
            // error toast is shown and the payment service is not called.
            if (!TextUtils.isEmpty(mPaymentColId) && !TextUtils.isEmpty(mPaymentToken)) {
                if (NetworkUtils.isNetworkAvailable(PaymentConfirmActivity.this)){
                    // Passes the presenter's callback, so the results come back through
                    // paySuccess, payCancel and payFailed there.
                    BusinessInterfaces.getInstance().getPayment().payCollection(presenter.paymentResult, mPaymentColId, "2", mPaymentToken);
                }else {
                    ToastUtils.showText("网络不可用，请检查网络");
                }

            } else {
                ToastUtils.showText("支付参数错误，请返回页面重新支付");
            }
        }
    }

}
