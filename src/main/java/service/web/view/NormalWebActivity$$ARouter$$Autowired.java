/*
 * Copies a NormalWebActivity's title and url fields from the "title" and "url" string extras of
 * the Intent that started it. ARouter's inject call, made at the start of
 * NormalWebActivity.initViews, reaches this ISyringe. Fields stay null when an extra is absent.
 */
package service.web.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

public class NormalWebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // When MagiRain.interceptMethod reports true, MagiRain.doElseIfBody runs and the extras are
    // not read.
    if (MagiRain.interceptMethod(this, new Object[]{target}, "service/web/view/NormalWebActivity$$ARouter$$Autowired", "inject", "V", "Ljava/lang/Object;")) {
      MagiRain.doElseIfBody();
      return;
    }
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes the target passed in is a NormalWebActivity.
    NormalWebActivity substitute = (NormalWebActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.url = substitute.getIntent().getStringExtra("url");
  }
}
