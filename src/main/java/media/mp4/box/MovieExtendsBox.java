package media.mp4.box;

import container.Box;

/**
 * <p>
 * ISO-BMFF Movie Extends Box.
 */
public class MovieExtendsBox extends Box {
    /**
     * Instantiates a new movie extends box.
     */
    public MovieExtendsBox() {
        // Only the four-character type mvex is set here; children come from Box.
        super("mvex");

    }
}
