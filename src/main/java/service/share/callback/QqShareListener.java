/*
 * Shows a toast for each outcome the QQ SDK reports. On error it appends the UiError's
 * errorDetail; a null error gets the failure text alone.
 */
package service.share.callback;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import uniform.custom.utils.ToastUtils;

/**
 * QQ、QQ空间分享结果：成功、取消或出错时提示
 */
public class QqShareListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        ToastUtils.showText("分享成功");
    }

    @Override
    public void onError(UiError error) {
        ToastUtils.showText("分享失败：" + (error == null ? "" : error.errorDetail));
    }

    @Override
    public void onCancel() {
        ToastUtils.showText("分享已取消");
    }
}
