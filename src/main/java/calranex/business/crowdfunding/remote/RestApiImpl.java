/*
 * Remote implementation that reports a task as finished to the server and turns the reply into a
 * callback outcome. It takes the common parameter map, adds the task id and three fixed fields,
 * builds the task_finish URL and sends the request through CookieInjector. The DataCallback
 * decides success from the reply's data.code field; every other outcome becomes an exception
 * carrying one fixed failure message.
 */
package calranex.business.crowdfunding.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;

public class RestApiImpl implements RefreshTaskApi {

    @Override
    public void refreshTaskState(String taskUserId, RefreshTaskCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{taskUserId, callBack},
                "calranex/business/crowdfunding/data/net/RestApiImpl", "refreshTaskState", "V",
                "Ljava/lang/String;Laiting/business/crowdfunding/data/net/RestApi$RefreshTaskCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        Map<String, String> commonParamsMap =
                ServiceTransfer.getInstance().getBaseApi().
                        getCommonParamsMap();
        // The map returned by getCommonParamsMap is written to directly; these four entries
        // overwrite any existing values under the same keys.
        commonParamsMap.put("task_user_id", taskUserId);
        commonParamsMap.put("opid", "wk_na");
        commonParamsMap.put("act", "finish");
        commonParamsMap.put("channel_source", "Defaulttask");

        String url = ServiceTransfer.getInstance().getBaseApi().
                buildUrl("/calranex/user/task_finish?");
        CookieInjector.getInstance().get(url, commonParamsMap, new DataCallback() {
            @Override
            public void onResult(int o, String s) {
                if (MagiRain.interceptMethod(this, new Object[]{o, s},
                        "calranex/business/crowdfunding/data/net/RestApiImpl$1", "onSuccess", "V",
                        "ILjava/lang/String;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                try {
                    // Only a reply whose data object has code 0 succeeds: {"data":{"code":0}}
                    // gives the fixed success message, while {"data":{"code":3}} or a reply
                    // without data goes to onError.
                    JSONObject jsonObject = JSON.parseObject(s).getJSONObject("data");
                    if (jsonObject != null && jsonObject.getInteger("code").intValue() == 0) {
                        callBack.onSuccess("任务执行完成！");
                    } else {
                        callBack.onError(new Exception("任务更新失败，请重新进行任务"));
                    }
                } catch (Exception error) {
                    // A body that is not JSON, or a data object lacking code (getInteger then
                    // returns null and intValue throws), ends here with the same failure message.
                    callBack.onError(new Exception("任务更新失败，请重新进行任务"));
                }
            }

            @Override
            public void onError(int i, String s) {
                if (MagiRain.interceptMethod(this, new Object[]{i, s},
                        "calranex/business/crowdfunding/data/net/RestApiImpl$1", "onFailure", "V",
                        "ILjava/lang/String;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Network failures carry no detail: the code and message from the network layer
                // are replaced by the fixed failure text.
                callBack.onError(new Exception("任务更新失败，请重新进行任务"));
            }
        });
    }
}
