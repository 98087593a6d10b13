/*
 * Implements the comment contract with HTTP calls to the same comment endpoint through
 * CookieInjector, starting each request from the common parameter map and adding fields for the
 * operation. Check and send both read a JSON status object and pass its code to dispatchStatus, so
 * each server reply that has one reaches the caller as onSuccess with a CommentStatus, even a
 * rejection. Transport, parsing and local precondition failures go to onError instead. Listing
 * parses the whole body into CommentListEntity and reports success only for a zero status code.
 */
package calranex.baidu.commentbusiness.comment.data.remote;

import calranex.baidu.commentbusiness.comment.data.model.CommentListEntity;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import service.frame.analysis.ExceptionAnalysisUtils;
import service.frame.data.exception.NetworkConnectionException;
import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;

public class RemoteCommentRepository implements CommentRepository {

    /**
     * Runs three local checks in order: empty docId, no network, not logged in. The first that
     * fails ends the call with an onError and no request is sent. Only when all three pass does it
     * send a GET with act=check and an empty title and content. For example, a logged-out user
     * with a valid docId and a working network gets the login error without any network traffic.
     */
    @Override
    public void checkComment(String docId, final SendStatusCallback callback) {

        try {
            Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();

            CommentStatus commentStatus;

            params.put("enc", "utf8");
            params.put("title", "");
            params.put("content", "");
            params.put("type", "3");
            params.put("act", "check");
            params.put("doc_id", docId);
            // The current time in milliseconds goes in _t, so repeated checks for the same docId
            // normally differ in this value.
            params.put("_t", System.currentTimeMillis() + "");
            params.put("opid", "wk_na");

            if (TextUtils.isEmpty(docId)) {
                commentStatus = CommentStatus.EMPTY_DOC_ID;
                if (callback != null) {
                    callback.onError(new Exception("专栏ID非法"));
                }
            } else if (!NetworkUtils.isNetworkAvailable(ApplicationHolder.getInstance().application)) {
                commentStatus = CommentStatus.INAVAILABLE_NET;
                if (callback != null) {
                    callback.onError(new Exception("网络不可用"));
                }
            } else if (!PassportManager.getInstance().isLogin()) {
                commentStatus = CommentStatus.NOT_LOGIN;
                if (callback != null) {
                    callback.onError(new Exception("未登录"));
                }
            } else {
                CookieInjector.getInstance()
                        .get("https://comment.example/nabook/nbcomment", params, new DataCallback() {

                            @Override
                            public void onResult(int error, String result) {

                                try {
                                    // Any exception while parsing or reading the body, such as a
                                    // non-JSON result, is caught below and reported as a generic
                                    // onError.
                                    JSONObject resultJson = JSONObject.parseObject(result);

                                    JSONObject statusInfo = resultJson.getJSONObject("status");

                                    // A body without a status object is an onError. When the
                                    // object is there, fastjson's getIntValue yields 0 for a
                                    // missing code, which dispatchStatus maps to SEND_SUCCESS.
                                    if (statusInfo != null) {
                                        int code = statusInfo.getIntValue("code");
                                        String msg = statusInfo.getString("msg");

                                        // Outcomes go through dispatchStatus, which delivers
                                        // onSuccess from a posted Runnable, while the error paths
                                        // in this handler call onError directly.
                                        dispatchStatus(code, callback, msg);
                                    } else {
                                        callback.onError(new Exception("服务器内部错误"));
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    callback.onError(new Exception("未知错误"));
                                }
                            }

                            @Override
                            public void onError(int i, String result) {
                                // After the base handling, the error code and body are not passed
                                // on, so the caller only learns that the request failed.
                                super.onError(i, result);
                                callback.onError(new Exception("未知错误"));
                            }
                        }

                );
            }
        } catch (Exception e) {
            // Exceptions raised while building parameters or starting the request land here and
            // become a generic onError.
            e.printStackTrace();
            callback.onError(new Exception("未知错误"));
        }
    }

    /**
     * Unlike checkComment, this makes no local checks on docId, network or login. It sends a POST
     * with act=add, the given content and a fixed score of 10, and decodes the reply as
     * checkComment does. A server code of 212349, for example, still arrives as onSuccess carrying
     * COMMENTS_TOO_LONG.
     */
    @Override
    public void sendComment(String docId, String content, final SendStatusCallback callback) {

        try {
            Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();

            params.put("enc", "utf8");
            params.put("title", "");
            // No length or emptiness check happens here, so limits show up only as server status
            // codes.
            params.put("content", content);
            params.put("score", "10");
            params.put("type", "3");
            params.put("act", "add");
            params.put("doc_id", docId);
            params.put("_t", System.currentTimeMillis() + "");
            params.put("opid", "wk_na");

            CookieInjector.getInstance()
                    .post("https://comment.example/nabook/nbcomment", params, new DataCallback() {

                        @Override
                        public void onResult(int error, String result) {

                            try {
                                JSONObject resultJson = JSONObject.parseObject(result);

                                JSONObject statusInfo = resultJson.getJSONObject("status");

                                if (statusInfo != null) {
                                    int code = statusInfo.getIntValue("code");
                                    String msg = statusInfo.getString("msg");

                                    dispatchStatus(code, callback, msg);
                                } else {
                                    callback.onError(new Exception("服务器内部错误"));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                callback.onError(new Exception("未知错误"));
                            }
                        }

                        @Override
                        public void onError(int i, String result) {
                            super.onError(i, result);
                            callback.onError(new Exception("未知错误"));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(new Exception("未知错误"));
        }
    }

    // Maps the server's status code to a CommentStatus and reports it through ThreadUtils.
    private void dispatchStatus(int status, SendStatusCallback callback, String errMsg) {
        CommentStatus commentStatus;

        // Only the seven listed codes get a specific status, and every other value falls to
        // OTHER_UNKNOWN_ERROR. For example, 212347 becomes COMMENTS_DUPLICATE, while 1 becomes
        // OTHER_UNKNOWN_ERROR.
        switch (status) {
            case 0:
                commentStatus = CommentStatus.SEND_SUCCESS;
                break;
            case 212351:
                commentStatus = CommentStatus.COMMENTS_SENSTIVE;
                break;
            case 212347:
                commentStatus = CommentStatus.COMMENTS_DUPLICATE;
                break;
            case 212349:
                commentStatus = CommentStatus.COMMENTS_TOO_LONG;
                break;
            case 212348:
                commentStatus = CommentStatus.COMMENTS_TOO_SHORT;
                break;
            case 212302:
                commentStatus = CommentStatus.NOT_LOGIN;
                break;
            case 123450:
                commentStatus = CommentStatus.COMMENTS_TOO_OFTEN;
                break;
            default:
                commentStatus = CommentStatus.OTHER_UNKNOWN_ERROR;
                break;
        }

        // With a null callback the mapped status is dropped.
        if (callback != null) {
            // The anonymous Runnable can capture only effectively final locals, and commentStatus
            // is assigned in several branches, so a final copy is taken.
            final CommentStatus finalStatus = commentStatus;
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(finalStatus);
                }
            });
        }
    }

    /**
     * Sends a GET with act=getall for one page, passing pageNumber and pageSize as decimal strings
     * in pn and rn, with type 3 and sort 0 fixed. For example, page 2 of size 20 becomes pn=2 and
     * rn=20. Neither value is range-checked.
     */
    @Override
    public void getComments(String docId, int pageNumber, int pageSize, final CommentListCallback callback) {

        try {
            Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
            params.put("pn", String.valueOf(pageNumber));
            params.put("rn", String.valueOf(pageSize));
            params.put("act", "getall");
            params.put("doc_id", docId);


            params.put("pn", String.valueOf(pageNumber));
            params.put("rn", String.valueOf(pageSize));
            params.put("type", 3 + "");
            params.put("sort", 0 + "");
            params.put("opid", "wk_na");

            CookieInjector.getInstance()
                    .get("https://comment.example/nabook/nbcomment?", params, new DataCallback() {

                        @Override
                        public void onResult(int error, String result) {
                            try {
                                // Success needs a non-null entity whose status code is 0. Anything
                                // else, including a parse exception, becomes an error that
                                // ExceptionAnalysisUtils builds from the raw body.
                                CommentListEntity entity = JSON.parseObject(result, CommentListEntity.class);
                                if (entity != null && entity.mStatus.mCode == 0) {
                                    // Both callbacks here run directly in the response handler,
                                    // not through ThreadUtils as in the status methods.
                                    callback.onSuccess(entity);
                                } else {
                                    callback.onError(ExceptionAnalysisUtils.analysisErrorJson(result));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                callback.onError(ExceptionAnalysisUtils.analysisErrorJson(result));
                            }
                        }

                        @Override
                        public void onError(int i, String result) {
                            super.onError(i, result);
                            // A transport failure becomes a NetworkConnectionException with a
                            // fixed message.
                            callback.onError(new NetworkConnectionException("网络连接失败,请稍后重试"));
                        }

                    });
        } catch (Exception e) {
            // Here the caught exception is passed on as is, unlike the new generic exceptions
            // created in the other two methods.
            e.printStackTrace();
            callback.onError(e);
        }
    }
}
