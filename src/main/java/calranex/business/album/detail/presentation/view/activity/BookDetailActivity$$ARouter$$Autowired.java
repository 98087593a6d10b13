/*
 * Copies launch extras into a BookDetailActivity: the "albumId" string goes to collectionId, the
 * "audioId" string to audioId, and the "pn" int to pn. The activity calls this through ARouter
 * injection in initViews and again in onNewIntent.
 */
package calranex.business.album.detail.presentation.view.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.baidu.magirain.method.MagiRain;

public class BookDetailActivity$$ARouter$$Autowired implements ISyringe
{
    private SerializationService serializationService;

    @Override
    public void inject(Object target)
    {
        if (MagiRain.interceptMethod(this, new Object[]{target}, "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$$ARouter$$Autowired", "inject", "V", "Ljava/lang/Object;")) {
            MagiRain.doElseIfBody();
        } else {

            // The serialization service is looked up on every inject call, before the target is
            // cast.
            serializationService = ARouter.getInstance().navigation(SerializationService.class);
            BookDetailActivity substitute = (BookDetailActivity) target;
            substitute.collectionId = substitute.getIntent().getStringExtra("albumId");
            substitute.audioId = substitute.getIntent().getStringExtra("audioId");
            // When the intent has no "pn" extra, the current field value is the default, so pn
            // keeps what it held before: 0 on a new instance, or the previous page after
            // onNewIntent.
            substitute.pn = substitute.getIntent().getIntExtra("pn", substitute.pn);
        }
    }
}
