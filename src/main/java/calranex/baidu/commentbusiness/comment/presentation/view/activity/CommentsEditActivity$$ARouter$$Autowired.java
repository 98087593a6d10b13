package calranex.baidu.commentbusiness.comment.presentation.view.activity;

import com.alibaba.android.arouter.b.a;
import com.alibaba.android.arouter.facade.c.e;
import com.alibaba.android.arouter.facade.d.h;

public class CommentsEditActivity$$ARouter$$Autowired implements h {
    private e serializationService;

    @Override public void inject(Object target) {
        serializationService = a.a().a(e.class);
        CommentsEditActivity substitute = (CommentsEditActivity)target;
        // Reads the "docId" string extra. When the caller passes none, docId is null.
        substitute.docId = substitute.getIntent().getStringExtra("docId");
    }
}
