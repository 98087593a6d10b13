package service.paywizard.payment.order;

import java.util.Map;

/**
 * 参数生产者
 */

public interface ParamsProvider<O extends Order> {

    /**
     * 主要是对Order的解析
     * @return 参数对
     */
    public Map<String, String> buildParams(O order);
}
