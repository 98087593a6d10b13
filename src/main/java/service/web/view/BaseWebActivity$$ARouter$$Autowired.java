/*
 * Copies intent extras into the matching fields of a BaseWebActivity, giving the routed web screen
 * its title, url and feature flags before it builds its views.
 */
package service.web.view;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.baidu.magirain.method.MagiRain;

/**
 * The injector sits in the same package as BaseWebActivity, so it can assign that class's
 * protected fields directly.
 */
public class BaseWebActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // When interceptMethod returns true, doElseIfBody runs in its place and no field of the
        // target is assigned.
        if (MagiRain.interceptMethod(this, new Object[]{target}, "service/web/view/BaseWebActivity$$ARouter$$Autowired", "inject", "V", "Ljava/lang/Object;")) {
            MagiRain.doElseIfBody();
        } else {
            serializationService = ARouter.getInstance().navigation(SerializationService.class);
            // The target must be a BaseWebActivity, or this cast throws ClassCastException.
            BaseWebActivity substitute = (BaseWebActivity) target;
            // getStringExtra gives null for a missing key, so title and url end up null when the
            // intent lacks them.
            substitute.title = substitute.getIntent().getStringExtra("title");
            substitute.url = substitute.getIntent().getStringExtra("url");
            // Each boolean extra falls back to the field's current value. With no "needheader"
            // extra, needHeader keeps its initializer value true, and needRefresh keeps the false
            // set in the constructor.
            substitute.needRefresh = substitute.getIntent().getBooleanExtra("refresh", substitute.needRefresh);
            substitute.needLogin = substitute.getIntent().getBooleanExtra("needlogin", substitute.needLogin);
            substitute.needShare = substitute.getIntent().getBooleanExtra("needshare", substitute.needShare);
            substitute.needHeader = substitute.getIntent().getBooleanExtra("needheader", substitute.needHeader);
            substitute.needQuick = substitute.getIntent().getBooleanExtra("needquick", substitute.needQuick);
        }
    }
}
