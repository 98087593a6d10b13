/*
 * Copies the search_default_hint string extra from the launching intent into
 * SearchActivity.mDefaultHint when ARouter injects that activity; the target must be a
 * SearchActivity or the cast fails, and a missing extra leaves the field null.
 */
package calranex.business.search.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if(MagiRain.interceptMethod(this, new Object[]{target}, "calranex/business/search/presentation/view/activity/SearchActivity$$ARouter$$Autowired", "inject", "V", "Ljava/lang/Object;")){
            MagiRain.doElseIfBody();
        }else{
            serializationService = ARouter.getInstance().navigation(SerializationService.class);
            SearchActivity substitute = (SearchActivity)target;
            substitute.mDefaultHint = substitute.getIntent().getStringExtra("search_default_hint");
    
        }
    }
}
