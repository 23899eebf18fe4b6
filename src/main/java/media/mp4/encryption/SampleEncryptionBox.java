package media.mp4.encryption;

import fullbox.FullBox;

/**
 * <p>
 * ISO-BMFF Sample Encryption Box.
 */
public class SampleEncryptionBox extends FullBox {

    /**
     * Instantiates a new Sample Encryption Box.
     */
    public SampleEncryptionBox() {
        // Full box of type senc; adds nothing beyond FullBox.
        super("senc");
    }

}
