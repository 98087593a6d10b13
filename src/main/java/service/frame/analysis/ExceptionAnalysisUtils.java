/*
 * Turns a server error reply into an exception object that callers get back rather than have
 * thrown. analysisErrorJson reads the status code and message from the JSON header and passes them
 * to analysisErrorWithCode, which picks the exception type by code.
 */
package service.frame.analysis;

import com.alibaba.fastjson.JSON;
import com.baidu.magirain.method.MagiRain;

import service.frame.data.exception.NotAnalysisException;
import service.frame.data.exception.NotLoginException;
import service.frame.data.model.CommonHeaderEntity;

public class ExceptionAnalysisUtils {

	public static Exception analysisErrorJson(String json){
		// 热修复拦截：命中时直接返回补丁结果
		if (MagiRain.interceptMethod(null, new Object[]{json}, "service/frame/utils/ExceptionAnalysisUtils",
				"analysisErrorJson", "Ljava/lang/Exception;", "Ljava/lang/String;")) {
			return (Exception) MagiRain.doReturnElseIfBody();
		}

		// -1 stays in place when parsing fails or the status object is absent, and -1 maps to
		// NotAnalysisException with a null message.
		int code = -1;
		String msg = null;

		try {
			CommonHeaderEntity entity = JSON.parseObject(json, CommonHeaderEntity.class);
			code = entity.mStatus.mCode;
			msg = entity.mStatus.mMsg;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return analysisErrorWithCode(code, msg);
	}

	public static Exception analysisErrorWithCode(int code, String msg){
		if (MagiRain.interceptMethod(null, new Object[]{code, msg}, "service/frame/utils/ExceptionAnalysisUtils",
				"analysisErrorWithCode", "Ljava/lang/Exception;", "ILjava/lang/String;")) {
			return (Exception) MagiRain.doReturnElseIfBody();
		}

		Exception e = null;
		switch (code) {
			case -1:
				e = new NotAnalysisException(msg);
				break;
			// Only 200001 yields NotLoginException; -1 and every other code yield
			// NotAnalysisException carrying msg.
			case 200001:
				e = new NotLoginException(msg);
				break;

			default:
				e = new NotAnalysisException(msg);
		}

		return e;
	}

}
