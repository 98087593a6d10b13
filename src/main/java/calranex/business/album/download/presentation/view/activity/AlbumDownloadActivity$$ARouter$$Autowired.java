/*
 * Copies the "albumId" Intent extra into an AlbumDownloadActivity's albumId field when ARouter
 * injects it; a missing extra leaves the field null. target is cast directly, so passing any other
 * object throws ClassCastException. A true result from MagiRain.interceptMethod skips the body.
 */
package calranex.business.album.download.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

public class AlbumDownloadActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if (MagiRain.interceptMethod(this, new Object[]{target},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity$$ARouter$$Autowired",
                "inject", "V", "Ljava/lang/Object;")) {
            MagiRain.doElseIfBody();
            return;
        }
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        AlbumDownloadActivity substitute = (AlbumDownloadActivity)target;
        substitute.albumId = substitute.getIntent().getStringExtra("albumId");
    }
}
