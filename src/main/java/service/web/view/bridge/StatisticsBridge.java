/*
 * Declares statistics reporting, common params sent to a JS callback, nativeClip and a
 * load-success notice.
 */
package service.web.view.bridge;

import java.util.Map;

/**
 * 统计相关
 */
public interface StatisticsBridge {
    void nativeStatistics(Map<String, Object> data);

    void nativeCommonParams(String jsCallback, String filter);

    void nativeClip(String data);

    void webLoadSuccess();
}
