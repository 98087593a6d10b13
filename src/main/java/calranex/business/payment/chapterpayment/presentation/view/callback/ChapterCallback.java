/*
 * Receives the outcomes of the chapter payment flow: loading package info, confirming an order, a
 * new selected package list, and payment success, error or cancel. The failure methods carry the
 * exception that was raised.
 */
package calranex.business.payment.chapterpayment.presentation.view.callback;

import calranex.business.payment.chapterpayment.data.model.ChapterConfirmResultEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterResultEntity;

import java.util.List;

/**
 * 获取专辑付费信息的回调
 */
public interface ChapterCallback {
    void getChapterOk(ChapterResultEntity data);

    void getChapterFail(Exception e);

    void getChapterConfirmSuccess(ChapterConfirmResultEntity data);

    void getChapterConfirmFail(Exception e);

    void changeSelectChapter(List<ChapterEntity.ChapterPackage> data);

    /**
     * 支付成功后调用
     */
    void chapterPaySuccess();

    /**
     * 支付失败
     */
    void chapterPayError();

    /**
     * 取消支付
     */
    void chapterPayCancel();
}
