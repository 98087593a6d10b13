/*
 * Copies the "tab", "wap_data" and "subTab" string extras of a MainActivity's current intent into
 * its fields of the same role, leaving null where an extra is absent; inject casts its argument to
 * MainActivity, so any other target throws ClassCastException.
 */
package com.baidu.calranex.main.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        MainActivity substitute = (MainActivity)target;
        substitute.tab = substitute.getIntent().getStringExtra("tab");
        substitute.mWapData = substitute.getIntent().getStringExtra("wap_data");
        substitute.mSubTab = substitute.getIntent().getStringExtra("subTab");

    }
}
