/*
 * Copies the string extras of the launching Intent into PaymentConfirmActivity's autowired fields
 * when ARouter's inject is called on that activity. An absent extra makes getStringExtra return
 * null, and that null replaces the empty-string default declared on the field.
 */
package calranex.business.payment.orderconfirm.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

public class PaymentConfirmActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if (MagiRain.interceptMethod(this, new Object[]{target},
                "calranex/business/payment/orderconfirm/presentation/view/activity/PaymentConfirmActivity$$ARouter$$Autowired",
                "inject", "V", "Ljava/lang/Object;")) {
            MagiRain.doElseIfBody();
            return;
        }
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // target must be a PaymentConfirmActivity; any other object throws ClassCastException
        // here.
        PaymentConfirmActivity substitute = (PaymentConfirmActivity) target;
        // Each extra key matches the name in the activity's Autowired annotation; changing only
        // one side leaves the field null.
        substitute.mPaymentCoverUrl = substitute.getIntent().getStringExtra("iconUrl");
        substitute.mPaymentTitle = substitute.getIntent().getStringExtra("albumTitle");
        substitute.mPaymentSalePrice = substitute.getIntent().getStringExtra("salePrice");
        substitute.mPaymentOriginalPrice = substitute.getIntent().getStringExtra("originalPrice");
        substitute.mPaymentColId = substitute.getIntent().getStringExtra("albumId");
        substitute.mPaymentToken = substitute.getIntent().getStringExtra("payToken");

    }
}
