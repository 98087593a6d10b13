package com.baidu.magirain.point.mode;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * patch规则: the methods a patch replaces, read from the patch's patch.json.
 */
public class PointEntity implements Serializable {
    @JSONField(name = "package_method_list")
    public List<PackageMethodlistEntity> mPackageMethodlist;

    /**
     * Puts each rule's class name in the form MagiRain.interceptMethod is given ("a/b/C$D") and
     * a missing return type or parameter list in the form of a method without them.
     */
    public void convertMethod() {
        if (mPackageMethodlist == null) {
            return;
        }
        for (PackageMethodlistEntity entity : mPackageMethodlist) {
            if (entity.mTotalName != null) {
                entity.mTotalName = entity.mTotalName.replace('.', '/');
            }
            if (entity.mMethodReturnName == null) {
                entity.mMethodReturnName = "V";
            }
            if (entity.mParamlist == null) {
                entity.mParamlist = "";
            }
        }
    }

    public static class PackageMethodlistEntity implements Serializable {
        /* 方法所在类 */
        @JSONField(name = "total_name")
        public String mTotalName;
        @JSONField(name = "method_name")
        public String mMethodName;
        @JSONField(name = "method_return_name")
        public String mMethodReturnName;
        @JSONField(name = "param_list")
        public String mParamlist;
        /* patch中实现RainDynamic的修复类 */
        @JSONField(name = "fix_class_path")
        public String mFixClassPath;
        /* 是否拦截方法体 */
        @JSONField(name = "intercept")
        public boolean mIntercept;

        public String toCompareStr() {
            return mTotalName + "$" + mMethodName + "(" + mParamlist + ")" + mMethodReturnName;
        }
    }
}
