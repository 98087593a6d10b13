/*
 * Sends a GET or a POST to a given URL through CookieInjector and reports the outcome to a
 * StringCallback view. postMethodData first rebuilds a parameter map from the second element of a
 * request array. Both requests then handle responses the same way: a result body is parsed with
 * fastjson, re-serialized, passed through ReadLogUtil.stringToJSON and given to onSuccess, while a
 * parse failure or an error response ends in onFailed. The view is fixed at construction, and all
 * four callbacks call it directly.
 */
package calranex.business.developmodel.presentation.presenter;

import com.alibaba.fastjson.JSON;
import com.baidu.magirain.method.MagiRain;

import java.util.HashMap;

import calranex.business.developmodel.presentation.view.callback.StringCallback;
import calranex.business.developmodel.presentation.view.utils.ReadLogUtil;
import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;

public class RequestDetailPresenter  {
    /**
     * Each callback reports to this view; it is never replaced after construction.
     */
    private StringCallback view;

    public RequestDetailPresenter(StringCallback v) {
        this.view = v;
    }

    public void getMethodData(String url) {
        if (MagiRain.interceptMethod(this, new Object[]{url},
                "calranex/business/developmodel/presentation/presenter/RequestDetailPresenter", "getMethodData", "V",
                "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // null is passed as the parameter argument, so the GET carries only what is already in the
        // URL.
        CookieInjector.getInstance().get(url, null, new DataCallback() {
            @Override
            public void onResult(int statusCode, String result) {
                if (MagiRain.interceptMethod(this, new Object[]{statusCode, result},
                        "calranex/business/developmodel/presentation/presenter/RequestDetailPresenter$1", "onSuccess",
                        "V", "ILjava/lang/String;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                try {
                    // The body must parse as JSON. A parse failure, or a null result whose
                    // toString throws, is logged and reported to the view through onFailed.
                    Object json = JSON.parse(result);
                    // An exception thrown by view.onSuccess itself is caught as well, so the view
                    // can then receive onFailed with the raw body after onSuccess has failed.
                    view.onSuccess(ReadLogUtil.stringToJSON(json.toString()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // String.valueOf turns a null body into the text "null" instead of passing
                    // null.
                    view.onFailed(String.valueOf(result));
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                if (MagiRain.interceptMethod(this, new Object[]{statusCode, error},
                        "calranex/business/developmodel/presentation/presenter/RequestDetailPresenter$1", "onFailure",
                        "V", "ILjava/lang/String;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                try {
                    // The error text is parsed as JSON too; a plain-text error is logged
                    // and passed to onFailed as it is.
                    Object json = JSON.parse(error);
                    // A parsable error body is sent re-serialized but without the ReadLogUtil
                    // formatting used on the success path.
                    view.onFailed(json.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    view.onFailed(String.valueOf(error));
                }
            }
        });
    }

    // reqArr[1] holds the parameters as "{key=value,key=value}"
    public void postMethodData(String url, String[] reqArr) {
        if (MagiRain.interceptMethod(this, new Object[]{url, reqArr},
                "calranex/business/developmodel/presentation/presenter/RequestDetailPresenter", "postMethodData", "V",
                "Ljava/lang/String;[Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // If reqArr has only one element, the map stays empty and the POST is sent with no
        // parameters.
        HashMap<String, String> params = new HashMap<>();
        if (reqArr.length > 1) {
            // Every brace is removed, including braces inside values: "{a=1,b={c}}" becomes
            // "a=1,b=c". The stripped text is written back into the caller's array.
            if (reqArr[1].contains("{")) {
                reqArr[1] = reqArr[1].replace("{", "");
            }
            if (reqArr[1].contains("}")) {
                reqArr[1] = reqArr[1].replace("}", "");
            }
            // For example, "{a=1,b=2}" becomes "a=1,b=2", which splits into "a=1" and "b=2" and
            // gives {a=1, b=2}. An entry without '=' is skipped, and spaces stay part of keys and
            // values.
            String[] paramArr = reqArr[1].split(",");
            for (int i = 0; i < paramArr.length; i++) {
                // A value keeps a second '=' ("k=a=b" stores "a=b") but is cut at any ',' from
                // the split above. A pair with no value, such as "k=", stores ""; a repeated key
                // keeps its last value.
                String[] param = paramArr[i].split("=", 2);
                if (param != null && param.length > 1) {
                    params.put(param[0], param[1]);
                }
            }
        }
        // The POST responses go through the same parse-and-report steps as the GET callbacks
        // above.
        CookieInjector.getInstance().post(url, params, new DataCallback() {
            @Override
            public void onResult(int statusCode, String result) {
                if (MagiRain.interceptMethod(this, new Object[]{statusCode, result},
                        "calranex/business/developmodel/presentation/presenter/RequestDetailPresenter$2", "onSuccess",
                        "V", "ILjava/lang/String;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                try {
                    Object json = JSON.parse(result);
                    view.onSuccess(ReadLogUtil.stringToJSON(json.toString()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    view.onFailed(String.valueOf(result));
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                if (MagiRain.interceptMethod(this, new Object[]{statusCode, error},
                        "calranex/business/developmodel/presentation/presenter/RequestDetailPresenter$2", "onFailure",
                        "V", "ILjava/lang/String;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                try {
                    Object json = JSON.parse(error);
                    view.onFailed(json.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    view.onFailed(String.valueOf(error));
                }
            }
        });
    }
}
