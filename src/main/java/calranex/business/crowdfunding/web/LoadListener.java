package calranex.business.crowdfunding.web;

/**
 * Load Listener
 *
 */
public interface LoadListener {
    /**
     * Notify the loading has started
     */
    void onLoadStarted();

    /**
     * Notify the loading has finished
     */
    void onLoadFinished();
}
