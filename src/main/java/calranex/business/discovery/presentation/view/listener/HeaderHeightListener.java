/*
 * Passes a header height; DiscoveryFragment's implementation treats the value as dip.
 */
package calranex.business.discovery.presentation.view.listener;

public interface HeaderHeightListener {

    void setHeaderHeight(int height);
}
