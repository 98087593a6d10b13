/*
 * Plain holder for a subscription update's integer state and count.
 */
package calranex.business.album.detail.data.model.subscribe;

public class UpdateSubscribeResult {
    public int state;

    public int count;
}
