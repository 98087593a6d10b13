/*
 * Offers the three book operations to callers through one shared instance. The constructor builds
 * one use case of each kind. Each public method submits its use case with fresh request values to
 * the handler from Injection. It then maps the use case result to the caller's IDoingsManager
 * callback: an empty success becomes onSuccess and an error becomes onFailure.
 */
package calranex.business.doings.manager;

import calranex.business.doings.diversion.ReceiveDiversionBookUseCase;
import calranex.business.doings.diversion.ReceiveHuoDongBookUseCase;
import calranex.business.doings.diversion.TransferBookUseCase;
import calranex.business.doings.injection.Injection;

import business.interfaces.IDoingsManager;

import service.frame.executor.UseCase;

public class SendBookActivityManager {

    private static SendBookActivityManager instance;

    private ReceiveDiversionBookUseCase receiveDiversionBookUseCase;

    private TransferBookUseCase transferBookUseCase;

    private ReceiveHuoDongBookUseCase receiveHuoDongBookUseCase;

    /**
     * Synchronized so that concurrent first calls through this method create one instance, which
     * the static field then keeps.
     */
    public synchronized static SendBookActivityManager getInstance() {
        if (instance == null) {
            instance = new SendBookActivityManager();

        }
        return instance;
    }

    /**
     * The first use case built here holds the repository strongly. The later getRepository calls
     * therefore find it still reachable, so all three use cases share one repository.
     */
    public SendBookActivityManager() {
        receiveDiversionBookUseCase = Injection.getReceiveDiversionBookUseCase();
        transferBookUseCase = Injection.getTransferBookUseCase();
        receiveHuoDongBookUseCase = Injection.getReceiveHuoDongBookUseCase();
    }

    /**
     * 转移书籍
     */
    public void transferBook(final IDoingsManager.TransferCallback callBack) {

        // The same use case object is reused for every call; only the request values are new each
        // time.
        Injection.getUseCaseHandler().execute(transferBookUseCase, new TransferBookUseCase.RequestValues(), new UseCase.SimpleResponseCallback<TransferBookUseCase.ResponseValue>() {
            @Override
            public void onSuccess(TransferBookUseCase.ResponseValue responseValue) {
                // A null callback is allowed; the result is then dropped silently.
                if (callBack != null) callBack.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                if (callBack != null) callBack.onFailure(e);
            }
        });
    }

    /**
     * 接收分流书籍
     */
    public void receiveDiversionBook(String first, String second, String third, String fourth, final IDoingsManager.DiversionBookCallback callBack) {

        // The arguments go into a new request in the same order, so callers must keep the order
        // the repository expects.
        Injection.getUseCaseHandler().execute(receiveDiversionBookUseCase, new ReceiveDiversionBookUseCase.RequestValues(first, second, third, fourth), new UseCase.SimpleResponseCallback<ReceiveDiversionBookUseCase.ResponseValue>() {
            @Override
            public void onSuccess(ReceiveDiversionBookUseCase.ResponseValue responseValue) {
                if (callBack != null) callBack.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                if (callBack != null) callBack.onFailure(e);
            }
        });
    }

    /**
     * 接收活动书籍
     */
    public void receiveHuoDongBook(int first, String second, String third, String fourth, final IDoingsManager.HuoDongBookCallback callBack) {

        Injection.getUseCaseHandler().execute(receiveHuoDongBookUseCase, new ReceiveHuoDongBookUseCase.RequestValues(first, second, third, fourth), new UseCase.SimpleResponseCallback<ReceiveHuoDongBookUseCase.ResponseValue>() {
            @Override
            public void onSuccess(ReceiveHuoDongBookUseCase.ResponseValue responseValue) {
                if (callBack != null) callBack.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                if (callBack != null) callBack.onFailure(e);
            }
        });
    }
}
