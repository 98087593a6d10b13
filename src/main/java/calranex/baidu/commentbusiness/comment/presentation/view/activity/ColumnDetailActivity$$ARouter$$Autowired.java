/*
 * Fills the activity's route parameters from its launching intent when ARouter injects it. String
 * extras "title" and "url" are copied directly and may be null. Each boolean extra is read with
 * the field's current value as the fallback.
 */
package calranex.baidu.commentbusiness.comment.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ColumnDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;
    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ColumnDetailActivity substitute = (ColumnDetailActivity) target;
        substitute.title = substitute.getIntent().getStringExtra("title");
        substitute.url = substitute.getIntent().getStringExtra("url");
        // An absent boolean extra leaves the field unchanged, so initializer defaults such as true
        // for needHeader and needQuick survive injection.
        substitute.needRefresh = substitute.getIntent().getBooleanExtra("refresh", substitute.needRefresh);
        substitute.needLogin = substitute.getIntent().getBooleanExtra("needlogin", substitute.needLogin);
        substitute.needShare = substitute.getIntent().getBooleanExtra("needshare", substitute.needShare);
        substitute.needHeader = substitute.getIntent().getBooleanExtra("needheader", substitute.needHeader);
        substitute.needQuick = substitute.getIntent().getBooleanExtra("needquick", substitute.needQuick);
        
    }
}
