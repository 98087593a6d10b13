/*
 * Fills UserAgreementActivity's mWapData from the launching Intent's "wap_data" string extra when
 * ARouter's inject is called on that activity. The target must be a UserAgreementActivity or the
 * cast fails; if the extra is absent, the field becomes null.
 */
package com.baidu.calranex.useragreement.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

public class UserAgreementActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    if (MagiRain.interceptMethod(this, new Object[]{target},
        "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity$$ARouter$$Autowired",
        "inject", "", "Ljava/lang/Object;")) {
      MagiRain.doElseIfBody();
      return;
    }
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserAgreementActivity substitute = (UserAgreementActivity)target;
    substitute.mWapData = substitute.getIntent().getStringExtra("wap_data");
  }
}
