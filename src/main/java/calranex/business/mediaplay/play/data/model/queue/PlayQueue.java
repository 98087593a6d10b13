/*
 * Holds a play queue as a mutable list of PlayQueueListEntity items, starting empty.
 */
package calranex.business.mediaplay.play.data.model.queue;

import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;

import java.util.ArrayList;
import java.util.List;

public class PlayQueue {

    public List<PlayQueueListEntity> list = new ArrayList<>();
}
