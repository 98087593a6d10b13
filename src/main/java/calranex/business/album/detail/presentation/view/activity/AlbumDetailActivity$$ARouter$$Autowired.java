/*
 * Copies the launch Intent's extras albumId, audioId and pn into the matching public fields of the
 * AlbumDetailActivity passed in, and fetches the SerializationService through ARouter;
 * AlbumDetailActivity.initViews triggers this through ARouter.inject.
 */
package calranex.business.album.detail.presentation.view.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.baidu.magirain.method.MagiRain;

public class AlbumDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    // When MagiRain.interceptMethod returns true, doElseIfBody runs instead and none of the fields
    // below are filled.
    if(MagiRain.interceptMethod(this,new Object[]{target},"calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity$$ARouter$$Autowired","inject","V","Ljava/lang/Object;")){MagiRain.doElseIfBody();} else {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AlbumDetailActivity substitute = (AlbumDetailActivity)target;
    substitute.albumId = substitute.getIntent().getStringExtra("albumId");
    substitute.audioId = substitute.getIntent().getStringExtra("audioId");
    // Without a pn extra the field keeps its current value, -1 at construction.
    substitute.pn = substitute.getIntent().getIntExtra("pn", substitute.pn);
  }}
}
