/*
 * Copies the "albumId" and "albumName" string extras from the intent that launched a
 * DownAudioActivity into that activity's fields of the same names.
 */
package calranex.business.download.album.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DownAudioActivity$$ARouter$$Autowired implements ISyringe {

    //序列化服务
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target must be a DownAudioActivity, because any other object makes this cast throw
        // ClassCastException.
        DownAudioActivity substitute = (DownAudioActivity) target;
        substitute.albumId = substitute.getIntent().getStringExtra("albumId");
        substitute.albumName = substitute.getIntent().getStringExtra("albumName");
    }

}
