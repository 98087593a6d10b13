package com.baidu.calranex.main.presentation.view.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.main.data.model.WelcomeEntity;
import com.baidu.tingshu.R;

import business.interfaces.BusinessInterfaces;
import business.interfaces.IUpdateManager;
import uniform.custom.widget.CustomDialog;

/**
 * 欢迎页弹窗的种类: the pop window answer's data.type picks one, which shows the album of
 * data.info.collection over the main page (info's own collection keys are each read into two
 * fields). Taking a gift or a diversion album receives it through the doings manager, which
 * marks the pop window finished on the server. The update kinds answer the update states the
 * request carries: the forced one opens the force-update screen, the page update offers its
 * description and downloads it. A type without a kind shows nothing.
 */
public enum DialogEnum {
    NONE(0),
    /** 推荐专辑: the album a wap link names; listening opens it */
    ALBUM(1) {
        @Override
        void onPositive(Activity activity, WelcomeEntity.Data.Info info, String wapData) {
            ARouter.getInstance().build("/album/page").withString("albumId", info.collection.collectionId).navigation(activity);
        }
    },
    /** 活动送书: the activity's gift album */
    HUODONG(2) {
        @Override
        void onPositive(Activity activity, WelcomeEntity.Data.Info info, String wapData) {
            BusinessInterfaces.getInstance().getDoingsManager().receiveHuoDongBook(info.businessType,
                    info.businessId, info.businessExpire, info.businessSign, null);
        }
    },
    /** 导流送书: the album of a zdl link, with the link's channel */
    DIVERSION(3) {
        @Override
        void onPositive(Activity activity, WelcomeEntity.Data.Info info, String wapData) {
            BusinessInterfaces.getInstance().getDoingsManager().receiveDiversionBook(
                    WapDataUtil.getValueFromWapData(wapData, "zdl_channel"), info.collection.collectionId,
                    info.zdlExpire, info.zdlSign, null);
        }
    },
    /** 强制更新: the force-update screen, which only the update leaves */
    FORCE_UPDATE(4) {
        @Override
        public void showDialog(Activity activity, WelcomeEntity entity, String wapData, boolean fromCache) {
            ARouter.getInstance().build("/update/force_update").navigation(activity);
        }
    },
    /** 页面更新: the page update's description; updating downloads and installs it */
    X_PAGE_UPDATE(5) {
        @Override
        public void showDialog(Activity activity, WelcomeEntity entity, String wapData, boolean fromCache) {
            if (activity.isFinishing()) {
                return;
            }
            final IUpdateManager updateManager = BusinessInterfaces.getInstance().getUpdateManager();
            CustomDialog.createExtra(activity)
                    .setLayoutId(R.layout.update_dialog)
                    .setText(R.id.changelog, updateManager.getXPageUpdateDescription())
                    .setOnClickListener(R.id.tv_common_dialog_positive, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateManager.xPageUpdate();
                        }
                    })
                    .setOnClickListener(R.id.tv_common_dialog_negative, null)
                    .show();
        }
    };

    private final int type;

    DialogEnum(int type) {
        this.type = type;
    }

    public static DialogEnum switchType(int type) {
        for (DialogEnum item : values()) {
            if (item.type == type) {
                return item;
            }
        }
        return NONE;
    }

    /**
     * Shows the offer; fromCache (wap data read from the APK comment) changes nothing here, as the
     * server has answered for it as for any wap data.
     */
    public void showDialog(final Activity activity, WelcomeEntity entity, final String wapData, boolean fromCache) {
        if (this == NONE || entity.data.info == null || entity.data.info.collection == null || activity.isFinishing()) {
            return;
        }
        final WelcomeEntity.Data.Info info = entity.data.info;
        String desc = this == DIVERSION ? info.contentDesc : info.recomDesc;
        String positive = this == ALBUM ? activity.getString(R.string.str_welcome_listen)
                : activity.getString(R.string.str_welcome_receive);
        if (this == DIVERSION && !TextUtils.isEmpty(info.dialogPositiveDesc)) {
            positive = info.dialogPositiveDesc;
        }
        WapDataDialog dialog = WapDataDialog.createDialog(activity);
        dialog.setImageUrl(R.id.iv_welcome_cover, info.collection.coverUrl, WapDataDialog.TAG_ROUND);
        dialog.setLayoutId(R.layout.dialog_welcome)
                .setText(R.id.tv_welcome_title, info.collection.collectionName)
                .setText(R.id.tv_welcome_desc, TextUtils.isEmpty(desc) ? info.collection.collectionDesc : desc)
                .setText(R.id.tv_welcome_positive, positive)
                .setOnClickListener(R.id.tv_welcome_negative, null)
                .setOnClickListener(R.id.tv_welcome_positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPositive(activity, info, wapData);
                    }
                });
        if (this == DIVERSION && !TextUtils.isEmpty(info.dialogNegativeDesc)) {
            dialog.setText(R.id.tv_welcome_negative, info.dialogNegativeDesc);
        }
        dialog.show();
    }

    void onPositive(Activity activity, WelcomeEntity.Data.Info info, String wapData) {
    }
}
