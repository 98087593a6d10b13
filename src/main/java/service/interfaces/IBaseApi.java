/*
 * Serializable contract for building request, push and H5 URLs from a uri, and for supplying the
 * common request parameters as a map or as a string.
 */
package service.interfaces;

import java.io.Serializable;
import java.util.Map;

public interface IBaseApi extends Serializable {
    String buildUrl(String uri);

    String buildPushUrl(String uri);

    String buildH5Url(String uri);

    Map<String, String> getCommonParamsMap(boolean b);

    Map<String, String> getCommonParamsMap();

    String getCommonParamsString(boolean b);
}
