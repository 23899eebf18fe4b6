/*
 * Sample group entry of type "rap " that packs a known flag and a leading-sample count into one
 * byte.
 */
package sampleentry;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VisualRandomAccessEntry extends SampleEntry {
    private boolean numLeadingSamplesKnown;
    private short numLeadingSamples;

    public VisualRandomAccessEntry() {

    }

    @Override
    public ByteBuffer toBuffer() {

        ByteBuffer buffer = ByteBuffer.allocate(1);
        // Bit 7 holds the flag and bits 0 to 6 hold the count, masked to 0..127. For example,
        // known with 5 leading samples gives 0x85, and a count of 130 would be written as 2.
        buffer.put((byte) (((numLeadingSamplesKnown ? 128 : 0) | (numLeadingSamples & 127))));
        ((Buffer) buffer).rewind();
        return buffer;
    }

    @Override
    public void parse(ByteBuffer bytes) {
        // Reverses toBuffer: 0x85 gives known=true with 5 leading samples, and the count always
        // comes out between 0 and 127.
        byte b = bytes.get();
        this.numLeadingSamplesKnown = (b & 128) == 128;
        this.numLeadingSamples = (short) (b & 127);

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VisualRandomAccessEntry that = (VisualRandomAccessEntry) o;
        if (this.numLeadingSamples != that.numLeadingSamples) {
            return false;
        } else {
            return this.numLeadingSamplesKnown == that.numLeadingSamplesKnown;
        }

    }

    @Override
    public int hashCode() {
        int result = this.numLeadingSamplesKnown ? 1 : 0;
        result = 31 * result + this.numLeadingSamples;
        return result;
    }

    @Override
    public String toString() {
        return "VisualRandomAccessEntry{numLeadingSamplesKnown=" + this.numLeadingSamplesKnown + ", numLeadingSamples=" + this.numLeadingSamples + '}';
    }

    @Override
    public String getType() {
        return "rap ";
    }
}
