/*
 * Builds a voucher bottom sheet from a layout: a product label, a price label, a scrollable
 * voucher list, the applied discount, the amount to pay and a confirm button. The widget does not
 * decide anything about user input; it hands each action to a VoucherWidgetClickListener. The
 * owner pushes results back through initData, initVoucherListData, setSelectedVoucher and
 * showVoucherList. initData sets listHeight, which also serves as the slide distance of the open
 * and close animation, so it must run before a slide can move anything. Every method except the
 * constructors first calls MagiRain.interceptMethod and skips its body when that returns true.
 */
package calranex.business.payment.orderpayment.presentation.view.widget;

import calranex.business.payment.R;
import calranex.business.payment.orderpayment.data.model.VoucherEntity;
import calranex.business.payment.orderpayment.data.model.VoucherListEntity;
import calranex.business.payment.orderpayment.presentation.view.adapter.VoucherShowWidgetAdapter;
import calranex.business.payment.orderpayment.presentation.view.listener.OnPaymentItemClickListener;
import calranex.business.payment.orderpayment.presentation.view.listener.VoucherWidgetClickListener;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import java.text.DecimalFormat;
import java.util.List;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.DeviceUtil;

public class VoucherShowWidget extends FrameLayout {

    public boolean isFirst;
    public Context mContext;
    public LinearLayout rlRootLayout, rlTopRootLayout;
    public LinearLayout rlRecycler;
    public RelativeLayout rlBottomLayout;
    public RecyclerView commonRecycler;
    public TextView tvGoodsName, tvGoodsPrice, tvSelectedVoucher, tvPayPrice, btnConfirmPay;
    public ImageView ivSelectedVoucher;
    public View rlOpenVoucherSelect, voucherListMidLine;
    private VoucherShowWidgetAdapter adapter;
    private VoucherWidgetClickListener clickListener;
    /**
     * Height in pixels of the list container, and the distance the open and close animation
     * travels. It stays 0 until initData runs.
     */
    private int listHeight = 0;

    /**
     * Every constructor inflates and wires all child views at once, so the fields below are set as
     * soon as construction ends.
     */
    public VoucherShowWidget(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public VoucherShowWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public VoucherShowWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Until a listener is set, the click callbacks and the closing touch handler do nothing,
     * because each one checks clickListener for null.
     */
    public void setVoucherWidgetClickListener(VoucherWidgetClickListener clickListener) {
        if (MagiRain.interceptMethod(this, new Object[]{clickListener},
                "calranex/business/payment/orderpayment/presentation/view/widget/VoucherShowWidget",
                "setVoucherWidgetClickListener", "V",
                "Laiting/business/payment/orderpayment/presentation/view/listener/VoucherWidgetClickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.clickListener = clickListener;
    }

    private void initView() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderpayment/presentation/view/widget/VoucherShowWidget", "initView", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The layout is attached to this FrameLayout, so inflate returns the widget itself and the
        // lookups below search its new children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.payment_widget_business_payment_get_voucher, this, true);
        rlRecycler = (LinearLayout) view.findViewById(R.id.rl_payment_common_recycler);
        // rlRootLayout is bound to ll_payment_root_top_layout and rlTopRootLayout to
        // ll_payment_root_layout. The listeners and the animation go by the fields, not the IDs.
        rlRootLayout = (LinearLayout) view.findViewById(R.id.ll_payment_root_top_layout);
        rlTopRootLayout = (LinearLayout) view.findViewById(R.id.ll_payment_root_layout);
        rlBottomLayout = (RelativeLayout) view.findViewById(R.id.rl_payment_voucher_bottom_layout);
        commonRecycler = (RecyclerView) view.findViewById(R.id.payment_common_recycler);
        tvGoodsName = (TextView) view.findViewById(R.id.tv_payment_goods_name);
        tvGoodsPrice = (TextView) view.findViewById(R.id.tv_payment_goods_ori_price);
        tvSelectedVoucher = (TextView) view.findViewById(R.id.tv_payment_voucher_price);
        rlOpenVoucherSelect = view.findViewById(R.id.rl_payment_voucher_open);
        tvPayPrice = (TextView) view.findViewById(R.id.tv_payment_truly_pay_price);
        btnConfirmPay = (TextView) view.findViewById(R.id.btn_payment_confirm_pay);
        ivSelectedVoucher = (ImageView) view.findViewById(R.id.iv_payment_voucher_open_icon);
        voucherListMidLine = view.findViewById(R.id.v_payment_voucher_middle_line);
        // The adapter starts with null data; rows arrive later through initVoucherListData.
        adapter = new VoucherShowWidgetAdapter(mContext, null);
        // This layout manager always reports vertical scrolling as allowed, so the list can scroll
        // inside the fixed height that initData gives its container.
        commonRecycler.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/payment/orderpayment/presentation/view/widget/VoucherShowWidget$1",
                        "canScrollVertically", "Z", "")) {
                    return (Boolean) MagiRain.doReturnElseIfBody();
                }
                //可滑动
                return true;
            }
        });
        commonRecycler.setAdapter(adapter);
        // Listeners are attached last because they need every view found above and the adapter.
        initListener();
    }

    private void initListener() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderpayment/presentation/view/widget/VoucherShowWidget", "initListener", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A tap on the voucher row only asks the owner to toggle; the widget changes its icon and
        // position only when showVoucherList is called back.
        rlOpenVoucherSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MagiRain.interceptMethod(this, new Object[]{view},
                        "calranex/business/payment/orderpayment/presentation/view/widget/VoucherShowWidget$2",
                        "onClick", "V", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (clickListener != null) {
                    clickListener.openOrCloseVoucherList();
                }
            }
        });
        // This listener and the next two consume every touch on rlRootLayout, rlBottomLayout and
        // rlRecycler without acting, so no other handler receives those events.
        rlRootLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (MagiRain.interceptMethod(this, new Object[]{view, motionEvent},
                        "calranex/business/payment/orderpayment/presentation/view/widget/VoucherShowWidget$3",
                        "onTouch", "Z", "Landroid/view/View;Landroid/view/MotionEvent;")) {
                    return (Boolean) MagiRain.doReturnElseIfBody();
                }
                return true;
            }
        });
        rlBottomLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (MagiRain.interceptMethod(this, new Object[]{view, motionEvent},
                        "calranex/business/payment/orderpayment/presentation/view/widget/VoucherShowWidget$4",
                        "onTouch", "Z", "Landroid/view/View;Landroid/view/MotionEvent;")) {
                    return (Boolean) MagiRain.doReturnElseIfBody();
                }
                return true;
            }
        });
        rlRecycler.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (MagiRain.interceptMethod(this, new Object[]{view, motionEvent},
                        "calranex/business/payment/orderpayment/presentation/view/widget/VoucherShowWidget$5",
                        "onTouch", "Z", "Landroid/view/View;Landroid/view/MotionEvent;")) {
                    return (Boolean) MagiRain.doReturnElseIfBody();
                }
                return true;
            }
        });
        // A touch that reaches rlTopRootLayout closes the dialog. The event action is not checked,
        // so the first ACTION_DOWN already triggers closeDialog.
        rlTopRootLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (MagiRain.interceptMethod(this, new Object[]{view, motionEvent},
                        "calranex/business/payment/orderpayment/presentation/view/widget/VoucherShowWidget$6",
                        "onTouch", "Z", "Landroid/view/View;Landroid/view/MotionEvent;")) {
                    return (Boolean) MagiRain.doReturnElseIfBody();
                }
                if (clickListener != null) {
                    clickListener.closeDialog();
                }
                return true;
            }
        });
        // Confirm always closes the dialog right after handing the pay request to the owner.
        btnConfirmPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MagiRain.interceptMethod(this, new Object[]{view},
                        "calranex/business/payment/orderpayment/presentation/view/widget/VoucherShowWidget$7",
                        "onClick", "V", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (clickListener != null) {
                    clickListener.confirmPay();
                    clickListener.closeDialog();
                }
            }
        });
        // A click and a long click on a row both select the voucher at that adapter position.
        adapter.setOnItemClickListener(new OnPaymentItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (MagiRain.interceptMethod(this, new Object[]{v, position},
                        "calranex/business/payment/orderpayment/presentation/view/widget/VoucherShowWidget$8",
                        "onItemClick", "V", "Landroid/view/View;I")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (clickListener != null) {
                    clickListener.selectVoucher(position);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
                if (MagiRain.interceptMethod(this, new Object[]{v, position},
                        "calranex/business/payment/orderpayment/presentation/view/widget/VoucherShowWidget$8",
                        "onItemLongClick", "V", "Landroid/view/View;I")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (clickListener != null) {
                    clickListener.selectVoucher(position);
                }
            }
        });
    }

    /**
     * Fills the product label with productId, the price label with totalAmount followed by 元, and
     * then the rows, the list height and the price labels. A null entity changes nothing except
     * clearing isFirst.
     */
    public void initData(VoucherListEntity voucherListEntity, VoucherEntity mSelectedVoucher) {
        if (MagiRain.interceptMethod(this, new Object[]{voucherListEntity, mSelectedVoucher},
                "calranex/business/payment/orderpayment/presentation/view/widget/VoucherShowWidget", "initData", "V",
                "Laiting/business/payment/orderpayment/data/model/VoucherListEntity;Laiting/business/payment/orderpayment/data/model/VoucherEntity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (voucherListEntity != null) {
            tvGoodsName.setText(voucherListEntity.productId + "");
            tvGoodsPrice.setText(voucherListEntity.totalAmount + "元");
            initVoucherListData(voucherListEntity.vouchers);
            // Two or more vouchers give a 125dp list and zero or one give 90dp, converted to
            // pixels. For example, three vouchers set listHeight to dipToPx(125).
            if (voucherListEntity.vouchers != null && voucherListEntity.vouchers.size() > 1) {
                this.listHeight = DeviceUtil.dipToPx(125.0F);
            } else {
                this.listHeight = DeviceUtil.dipToPx(90.0F);
            }
            // rlRecycler's parent must be a LinearLayout, because its layout params are cast to
            // LinearLayout.LayoutParams.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlRecycler.getLayoutParams();
            params.height = listHeight;
            rlRecycler.setLayoutParams(params);
            // totalAmount acts as the invoice price for the pay label. The call also collapses the
            // list, sliding the layout down by the height just computed.
            setSelectedVoucher(voucherListEntity.totalAmount, mSelectedVoucher);
        }
        this.isFirst = false;
    }

    /**
     * Replaces the adapter rows and redraws them. A null list is ignored, and an empty list clears
     * the rows, since size() >= 0 holds for any list.
     */
    public void initVoucherListData(List<VoucherEntity> voucherList) {
        if (MagiRain.interceptMethod(this, new Object[]{voucherList},
                "calranex/business/payment/orderpayment/presentation/view/widget/VoucherShowWidget",
                "initVoucherListData", "V", "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (voucherList != null && voucherList.size() >= 0 && adapter != null) {
            adapter.setData(voucherList);
            adapter.notifyDataSetChanged();
        }
    }

    public void showVoucherList(boolean open) {
        if (MagiRain.interceptMethod(this, new Object[]{open},
                "calranex/business/payment/orderpayment/presentation/view/widget/VoucherShowWidget", "showVoucherList",
                "V", "Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Open shows the close icon and the middle line, and closed shows the open icon and hides
        // the line. Both then run the slide. The drawables come from the application's resources,
        // not from mContext.
        if (open) {
            ivSelectedVoucher.setImageDrawable(ApplicationHolder.getInstance().application.getResources().getDrawable(R.drawable.payment_voucher_close_icon));
            voucherListMidLine.setVisibility(View.VISIBLE);
            showVoucherListAnimation(open);
        } else {
            ivSelectedVoucher.setImageDrawable(ApplicationHolder.getInstance().application.getResources().getDrawable(R.drawable.payment_voucher_open_icon));
            voucherListMidLine.setVisibility(View.GONE);
            showVoucherListAnimation(open);
        }
    }

    /**
     * Slides rlRootLayout along translationY for 200 ms. Closing leaves it shifted down by
     * listHeight pixels, and opening brings it back to 0. With listHeight still 0, both animations
     * stay at 0 and nothing moves.
     */
    private void showVoucherListAnimation(boolean open) {
        if (MagiRain.interceptMethod(this, new Object[]{open},
                "calranex/business/payment/orderpayment/presentation/view/widget/VoucherShowWidget",
                "showVoucherListAnimation", "V", "Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (rlRootLayout != null) {
            if (open) {
                ObjectAnimator mAnimatorTranslateY = new ObjectAnimator();
                // Starting at listHeight (for three vouchers, dipToPx(125)), the layout rises to
                // translation 0.
                mAnimatorTranslateY = ObjectAnimator.ofFloat(rlRootLayout, "translationY", listHeight, 0);
                mAnimatorTranslateY.setDuration(200);
                mAnimatorTranslateY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        if (MagiRain.interceptMethod(this, new Object[]{valueAnimator},
                                "calranex/business/payment/orderpayment/presentation/view/widget/VoucherShowWidget$9",
                                "onAnimationUpdate", "V", "Landroid/animation/ValueAnimator;")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        // Each animation frame asks the owner to refresh the list, so a single
                        // opening produces many refresh calls.
                        if (clickListener != null) {
                            clickListener.refreshVoucherList();
                        }
                    }
                });
                mAnimatorTranslateY.start();
            } else {
                ObjectAnimator mAnimatorTranslateY = new ObjectAnimator();
                // Closing has no per-frame work; its update listener only runs the interceptor
                // check.
                mAnimatorTranslateY = ObjectAnimator.ofFloat(rlRootLayout, "translationY", 0, listHeight);
                mAnimatorTranslateY.setDuration(200);
                mAnimatorTranslateY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        if (MagiRain.interceptMethod(this, new Object[]{valueAnimator},
                                "calranex/business/payment/orderpayment/presentation/view/widget/VoucherShowWidget$10",
                                "onAnimationUpdate", "V", "Landroid/animation/ValueAnimator;")) {
                            MagiRain.doElseIfBody();
                        }
                    }
                });
                mAnimatorTranslateY.start();
            }
        }
    }

    /**
     * Always collapses the list first. invoicePrice is used as whole currency, and voucherPrice is
     * divided by 100. Example: invoicePrice "30" and voucherPrice "550" give the label "-5.5元"
     * and the pay price "24.5". With no voucher, the label
     * reads 未使用 and the pay price "30.0".
     */
    public void setSelectedVoucher(String invoicePrice, VoucherEntity mSelectedVoucher) {
        if (MagiRain.interceptMethod(this, new Object[]{invoicePrice, mSelectedVoucher},
                "calranex/business/payment/orderpayment/presentation/view/widget/VoucherShowWidget", "setSelectedVoucher",
                "V", "Ljava/lang/String;Laiting/business/payment/orderpayment/data/model/VoucherEntity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Collapsing first means that picking a voucher, or binding new data, also closes an open
        // list.
        showVoucherList(false);
        try {
            if (mSelectedVoucher != null) {
                // The 0.## pattern drops trailing zeros and keeps at most two decimals, so a
                // voucherPrice of 500 shows -5元 and 1234 shows -12.34元.
                tvSelectedVoucher.setText("-"+new DecimalFormat("0.##").format(Double.parseDouble(mSelectedVoucher.voucherPrice) / 100) + "元");
                // The result is a Double converted to a string, so it always shows a decimal
                // point; for example, invoicePrice 30 with voucherPrice 500 shows 25.0.
                tvPayPrice.setText("" + (Double.parseDouble(invoicePrice) - Double.parseDouble(mSelectedVoucher.voucherPrice) / 100));
            } else {
                tvSelectedVoucher.setText("未使用");
                tvPayPrice.setText("" + Double.parseDouble(invoicePrice));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
