/*
 * Result page for a trade. It reads display texts and trade data from intent extras, then starts a
 * PaySuccessPresenter built with the trade id, which reports back through paySuccess or payFailed.
 * One second after either report, the PaymentResult held by PayLocalPageManager is notified; on
 * success it is also cleared and the page closes. finishAllowed gates leaving the page: it starts
 * true and is set false by those delayed steps, and only then do the back key and header back
 * button work.
 */
package service.paywizard.payment.strict;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import service.paywizard.R;
import service.paywizard.payment.order.Order;
import service.paywizard.payment.strict.presenter.PaySuccessPresenter;
import service.paywizard.payment.strict.protocol.PaySuccessContract;
import service.paywizard.payment.strict.view.MdStyleProgress;

import uniform.custom.activity.BaseFragmentActivity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.widget.CustomHeaderView;

/**
 * 支付状态页，在严苛模式下使用
 */

public class PaySuccessActivity extends BaseFragmentActivity implements View.OnClickListener, PaySuccessContract.TradeCallback<PaySuccessContract.Presenter> {

    public static final String UID = "uid";
    public static final String TRADE_ID = "trade_id";
    public static final String TRADE_TIME = "trade_time";
    public static final String TRADE_AMOUNT = "trade_amount";

    public static final String PAY_TITLE_TEXT = "pay_title_text";
    public static final String PAY_STATUS_SUCCESS_TEXT = "pay_status_success_text";
    public static final String PAY_STATUS_FAIL_TEXT = "pay_status_fail_text";
    public static final String PAY_STATUS_SUCCESS_SUB_TEXT = "pay_status_success_sub_text";
    public static final String PAY_STATUS_FAIL_SUB_TEXT = "pay_status_fail_sub_text";
    public static final String PAY_ORDER = "pay_order";

    private PaySuccessContract.Presenter presenter;

    /**
     * These defaults are replaced in initViews by getStringExtra results, which are null for
     * missing extras.
     */
    private String uid = "";
    private String tradeId = "";
    private String tradeTime = "";
    private String tradeAmount = "";

    private String titleText = "";
    private String successText = "";
    private String failText = "";
    private String successSubText = "";
    private String failSubText = "";


    private CustomHeaderView header;
    private TextView mainStatusText;
    private TextView subStatusText;

    private RelativeLayout failedSubLayout;
    private TextView failedTradeIdText;
    private TextView failedTradeIdCopy;
    private TextView failedTradeAmountText;
    private TextView failedTradeTimeText;
    private TextView feedBackText;

    /**
     * Always two decimals, e.g. 19.9 prints as 19.90.
     */
    private DecimalFormat amountFormat = new DecimalFormat("0.00");

    private MdStyleProgress progress;

    private Order payOrder;
    /**
     * True while the result is still pending; back navigation is blocked until a delayed step in
     * paySuccess or payFailed sets it false.
     */
    private boolean finishAllowed = true;

    /**
     * 获取主View
     */
    @Override
    protected Object getLayout() {
        return R.layout.activity_pay_success;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initViews(Intent intent) {
        super.initViews(intent);
        uid = intent.getStringExtra(UID);
        tradeId = intent.getStringExtra(TRADE_ID);

        titleText = intent.getStringExtra(PAY_TITLE_TEXT);
        successText = intent.getStringExtra(PAY_STATUS_SUCCESS_TEXT);
        failText = intent.getStringExtra(PAY_STATUS_FAIL_TEXT);
        successSubText = intent.getStringExtra(PAY_STATUS_SUCCESS_SUB_TEXT);
        failSubText = intent.getStringExtra(PAY_STATUS_FAIL_SUB_TEXT);

        tradeTime = intent.getStringExtra(TRADE_TIME);
        tradeAmount = intent.getStringExtra(TRADE_AMOUNT);
        payOrder = (Order) intent.getSerializableExtra(PAY_ORDER);

        // The presenter is started only after every view is bound, so any callback it triggers
        // finds the views ready.
        presenter = new PaySuccessPresenter(this, tradeId);

        header = (CustomHeaderView) findViewById(R.id.pay_check_header_view);
        progress = (MdStyleProgress) findViewById(R.id.mdProgress);

        mainStatusText = (TextView) findViewById(R.id.pay_status_main_text);
        subStatusText = (TextView) findViewById(R.id.pay_status_sub_text);

        failedSubLayout = (RelativeLayout) findViewById(R.id.pay_failed_sub_layout);
        failedTradeIdText = (TextView) findViewById(R.id.pay_failed_trade_id);
        failedTradeIdCopy = (TextView) findViewById(R.id.pay_failed_trade_id_copy);
        failedTradeAmountText = (TextView) findViewById(R.id.pay_failed_trade_amount);
        failedTradeTimeText = (TextView) findViewById(R.id.pay_failed_trade_time);
        feedBackText = (TextView) findViewById(R.id.pay_failed_feed_back);

        // A missing or empty title extra falls back to the pay_result_title resource.
        if (!TextUtils.isEmpty(titleText)) {
            header.tvCenter.setText(titleText);
        } else {
            header.tvCenter.setText(R.string.pay_result_title);
        }
        header.ivLeft.setOnClickListener(this);
        failedTradeIdCopy.setOnClickListener(this);
        feedBackText.setOnClickListener(this);

        presenter.start();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setPresenter(PaySuccessContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void paySuccess(long endTime) {
        mainStatusText.setText(successText);
        mainStatusText.setVisibility(View.VISIBLE);
        subStatusText.setText(successSubText);
        subStatusText.setVisibility(View.VISIBLE);

        progress.setStatus(MdStyleProgress.Status.LoadSuccess);
        progress.startAnima();
        // After 1000 ms the pending PaymentResult, if any, gets paySuccess with the order from the
        // intent. It is then cleared so it is not reported twice, and the page closes;
        // finishAllowed is dropped either way.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PayLocalPageManager.getInstance().getmPaymentResult() != null) {
                    PayLocalPageManager.getInstance().getmPaymentResult().paySuccess(payOrder);
                    PayLocalPageManager.getInstance().setmPaymentResult(null);
                    finish();
                }
                finishAllowed = false;
            }
        }, 1000);
        paySuccessStatis(endTime);
    }

    @Override
    public void payFailed(long endTime) {
        mainStatusText.setText(failText);
        mainStatusText.setVisibility(View.VISIBLE);
        subStatusText.setText(failSubText);
        subStatusText.setVisibility(View.VISIBLE);

        failedSubLayout.setVisibility(View.VISIBLE);
        failedTradeIdText.setText(getString(R.string.pay_failed_id, tradeId));

        // tradeAmount is in hundredths, so "1999" shows as 19.99; null or non-numeric text falls
        // into the catch and shows 0.00.
        Float amount;
        try {
            amount = Float.valueOf(tradeAmount) / 100F;
        } catch (Exception e) {
            amount = 0F;
        }

        failedTradeAmountText.setText(getString(R.string.pay_failed_amount, amountFormat.format(amount)));
        failedTradeTimeText.setText(getString(R.string.pay_failed_time, timeStamp2Date(tradeTime)));

        progress.setStatus(MdStyleProgress.Status.LoadFail);
        progress.failAnima();
        // On failure the PaymentResult is told but kept, so the feedback link can still reach it,
        // and the page stays open.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PayLocalPageManager.getInstance().getmPaymentResult() != null) {
                    PayLocalPageManager.getInstance().getmPaymentResult().payFailed(payOrder);
                }
                finishAllowed = false;
            }
        }, 1000);
        payFailedStatis(endTime);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is swallowed until the delayed step has run; after that the pending result is
            // cleared before normal back handling.
            if (!finishAllowed) {
                PayLocalPageManager.getInstance().setmPaymentResult(null);
                return super.onKeyDown(keyCode, event);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void paySuccessStatis(long endTime) {

    }

    private void payFailedStatis(long endTime) {

    }

    /**
     * Input is epoch seconds, and appending "000" makes milliseconds, e.g. "1500000000" becomes
     * 1500000000000. Empty input or a parse failure gives an empty string, and formatting uses the
     * device's default time zone.
     */
    private String timeStamp2Date(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        String format = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format = sdf.format(new Date(Long.valueOf(seconds + "000")));
        } catch (Exception e) {
            format = "";
        }
        return format;
    }

    private void copy(String id) {
        ClipboardManager clipboard = (ClipboardManager) ApplicationHolder.getInstance().
                application.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service nothing is copied and no toast appears.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("wenku", id));
            Toast.makeText(ApplicationHolder.getInstance().application,
                    "成功复制到剪贴板", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Header back follows the same rule as the back key: it is ignored until finishAllowed is
        // false.
        if (v == header.ivLeft) {
            if (!finishAllowed) {
                PayLocalPageManager.getInstance().setmPaymentResult(null);
                finish();
            }
            return;
        } else if (v == failedTradeIdCopy) {
            copy(tradeId);
        } else if (v == feedBackText) {
            // Feedback closes the page even when no PaymentResult is pending.
            if (PayLocalPageManager.getInstance().getmPaymentResult() != null) {
                PayLocalPageManager.getInstance().getmPaymentResult().payFailedFeedBack(null);
                PayLocalPageManager.getInstance().setmPaymentResult(null);
            }
            finish();
        }
    }
}
