/*
 * Local MyLikeDataSource whose getMyLikeList, apart from the MagiRain intercept check, has no body
 * and does not use its page arguments or callback.
 */
package calranex.business.usercenter.mylike.data.repository.source;

import calranex.business.usercenter.mylike.data.repository.MyLikeDataSource;

import com.baidu.magirain.method.MagiRain;

public class MyLikeLocalDataSource implements MyLikeDataSource {
    @Override
    public void getMyLikeList(int pn, int rn, GetMyLikeListCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{pn, rn, callBack},
                "calranex/business/usercenter/mylike/data/repository/source/MyLikeLocalDataSource", "getMyLikeList", "V",
                "IILaiting/business/usercenter/mylike/data/repository/MyLikeDataSource$GetMyLikeListCallBack;")) {
            MagiRain.doElseIfBody();
        }
    }
}
