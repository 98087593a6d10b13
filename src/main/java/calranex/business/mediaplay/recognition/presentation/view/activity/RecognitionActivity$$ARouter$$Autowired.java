/*
 * Copies RecognitionActivity's route parameters from its launching intent: the "albumId" extra
 * goes into colId and the "mode" extra into playModel. ARouter reaches it when the activity calls
 * ARouter.getInstance().inject(this).
 */
package calranex.business.mediaplay.recognition.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

public class RecognitionActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if(MagiRain.interceptMethod( this, new Object[]{target}, "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity$$ARouter$$Autowired", "inject", "V", "Ljava/lang/Object;")){
            MagiRain.doElseIfBody();
        }else {
            serializationService = ARouter.getInstance().navigation(SerializationService.class);
            // The target must be a RecognitionActivity, or this cast throws ClassCastException.
            RecognitionActivity substitute = (RecognitionActivity) target;
            // getStringExtra returns null when the extra is absent, so colId and playModel may end
            // up null.
            substitute.colId = substitute.getIntent().getStringExtra("albumId");
            substitute.playModel = substitute.getIntent().getStringExtra("mode");
        }

    }
}
