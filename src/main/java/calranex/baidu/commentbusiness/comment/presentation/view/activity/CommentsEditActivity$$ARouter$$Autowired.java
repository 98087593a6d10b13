/*
 * Copies the "docId" string extra of the launching Intent into the public docId field of a
 * CommentsEditActivity. ARouter's inject(this), called at the start of
 * CommentsEditActivity.initViews, runs this method, so the cast expects that activity as the
 * target.
 */
package calranex.baidu.commentbusiness.comment.presentation.view.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class CommentsEditActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CommentsEditActivity substitute = (CommentsEditActivity)target;
        substitute.docId = substitute.getIntent().getStringExtra("docId");
    }
}
