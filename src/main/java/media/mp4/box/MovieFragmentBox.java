/*
 * An empty box of type moof, with everything else inherited from Box.
 */
package media.mp4.box;

import container.Box;

public class MovieFragmentBox extends Box {
    public MovieFragmentBox() {
        super("moof");

    }
}
