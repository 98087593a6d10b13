/*
 * Fills InterestActivity's fromSplash field from its launch intent, and ARouter's inject call in
 * InterestActivity.initViews reaches this ISyringe. If MagiRain.interceptMethod returns true,
 * inject runs MagiRain.doElseIfBody and returns before touching the target.
 */
package com.baidu.calranex.interest.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

public class InterestActivity$$ARouter$$Autowired implements ISyringe {

    @Override
	public void inject(Object target) {
        if (MagiRain.interceptMethod(this, new Object[]{target}, "com/baidu/calranex/interest/presentation/view/activity/InterestActivity$$ARouter$$Autowired", "inject", "V", "Ljava/lang/Object;")){
            MagiRain.doElseIfBody();
            return;
        }
		serializationService = ARouter.getInstance().navigation(SerializationService.class);
		InterestActivity substitute = (InterestActivity) target;

		// The field's current value is the default, so fromSplash stays unchanged when the intent
		// carries no "is_from_splash" extra.
		substitute.fromSplash = substitute.getIntent().getBooleanExtra("is_from_splash", substitute.fromSplash);
		
	}

    private SerializationService serializationService;
}
