/*
 * Pairs two int bounds, start and end, both defaulting to zero.
 */
package calranex.business.mediaplay.play.data.model.range;

public class Range {
    public int start;
    public int end;
}
