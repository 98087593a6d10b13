/*
 * Contract for claiming promotional books into the user's list. transferBook moves the current
 * book, while the two receive methods claim one book by id, and each method reports success or an
 * Exception through its own callback type.
 */
package business.interfaces;

import java.io.Serializable;

public interface IDoingsManager extends Serializable {
    /**
     * Values for the type argument of receiveHuoDongBook.
     */
    int TIRO_DOINGS_TYPE = 1;// 蹊跷
    int OPERATIONS_DOINGS_TYPE = 2;// 运营

    /**
     * 将当前蹊跷或运营书籍转移到用户列表
     */
    void transferBook(TransferCallback callback);

    /**
     * 领取蹊跷书籍
     *
     * @param type        蹊跷书类型
     * @param id          书籍id
     * @param title       书籍标题
     * @param cover       书籍封面
     */
    void receiveHuoDongBook(int type, String id, String title, String cover, HuoDongBookCallback callback);

    /**
     * Claims the book bid using receiveToken; title and cover travel with the id, as in
     * receiveHuoDongBook.
     */
    void receiveDiversionBook(String bid, String receiveToken, String title, String cover, DiversionBookCallback callback);

    interface TransferCallback {
        void onSuccess();

        void onFailure(Exception e);
    }

    interface HuoDongBookCallback {
        void onSuccess();

        void onFailure(Exception e);
    }

    interface DiversionBookCallback {
        void onSuccess();

        void onFailure(Exception e);
    }
}
