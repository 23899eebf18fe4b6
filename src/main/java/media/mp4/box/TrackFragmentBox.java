/*
 * A box of type traf whose getTrackRun returns its first TrackRunBox child, or null if it has
 * none.
 */
package media.mp4.box;

import container.Box;
import parser.ParsedBox;

public class TrackFragmentBox extends Box {

    public TrackFragmentBox() {
        super("traf");

    }

    public TrackRunBox getTrackRun() {
        for (ParsedBox box : getChildren()) {
            if (box instanceof TrackRunBox) return (TrackRunBox) box;
        }
        return null;
    }
}
