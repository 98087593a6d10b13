/*
 * Describes a payment order by its parameter map and whether placing it succeeded.
 */
package service.paywizard.payment.trade;

import java.io.Serializable;
import java.util.Map;

public interface Trade extends Serializable{
    Map<String,String> getTradeDetail();
    boolean isOrderSuccess();
}
