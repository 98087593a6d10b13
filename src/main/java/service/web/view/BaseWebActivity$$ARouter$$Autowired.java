package service.web.view;

import com.alibaba.android.arouter.b.a;
import com.alibaba.android.arouter.facade.c.e;
import com.alibaba.android.arouter.facade.d.h;
import com.baidu.magirain.method.MagiRain;

public class BaseWebActivity$$ARouter$$Autowired implements h {
    private e serializationService;

    @Override
    public void inject(Object target) {
        if (MagiRain.interceptMethod(this, new Object[]{target}, "service/web/view/BaseWebActivity$$ARouter$$Autowired", "inject", "V", "Ljava/lang/Object;")) {
            MagiRain.doElseIfBody();
        } else {
            serializationService = a.a().a(e.class);
            BaseWebActivity substitute = (BaseWebActivity) target;
            substitute.title = substitute.getIntent().getStringExtra("title");
            substitute.url = substitute.getIntent().getStringExtra("url");
            substitute.needRefresh = substitute.getIntent().getBooleanExtra("refresh", substitute.needRefresh);
            substitute.needLogin = substitute.getIntent().getBooleanExtra("needlogin", substitute.needLogin);
            substitute.needShare = substitute.getIntent().getBooleanExtra("needshare", substitute.needShare);
            substitute.needHeader = substitute.getIntent().getBooleanExtra("needheader", substitute.needHeader);
            substitute.needQuick = substitute.getIntent().getBooleanExtra("needquick", substitute.needQuick);
        }
    }
}
