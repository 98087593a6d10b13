/*
 * ARouter calls inject when RequestDetailActivity runs ARouter.getInstance().inject(this). It
 * copies the request_method, request_url and request_state string extras of the launching Intent
 * into the activity's public fields.
 */
package calranex.business.developmodel.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RequestDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // target must be a RequestDetailActivity; an extra missing from the Intent leaves its
        // field null.
        RequestDetailActivity substitute = (RequestDetailActivity)target;
        substitute.mRequestMethod = substitute.getIntent().getStringExtra("request_method");
        substitute.mRequestUrl = substitute.getIntent().getStringExtra("request_url");
        substitute.mRequestState = substitute.getIntent().getStringExtra("request_state");
    }
}
