/*
 * Fills a PlayActivity's fields from its launch Intent when ARouter injects into it. The album id,
 * audio id and play mode come from string extras, and the page number, sort order and source type
 * come from int extras. It also looks up ARouter's SerializationService and stores it in a field.
 */
package calranex.business.mediaplay.play.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

public class PlayActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if (MagiRain.interceptMethod(this, new Object[]{target}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$$ARouter$$Autowired", "inject", "V", "Ljava/lang/Object;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target must be a PlayActivity; any other object makes this cast throw
        // ClassCastException.
        PlayActivity substitute = (PlayActivity) target;
        substitute.mColId = substitute.getIntent().getStringExtra("albumId");
        substitute.mAudioId = substitute.getIntent().getStringExtra("audioId");
        // Int extras fall back to the field's current value, so a missing key keeps the activity's
        // own initial value. The string extras, by contrast, become null when absent.
        substitute.mPn = substitute.getIntent().getIntExtra("pn", substitute.mPn);
        substitute.mOrder = substitute.getIntent().getIntExtra("sort", substitute.mOrder);
        substitute.mFrom = substitute.getIntent().getIntExtra("sourceType", substitute.mFrom);
        substitute.mPlayModel = substitute.getIntent().getStringExtra("mode");
    }
}
