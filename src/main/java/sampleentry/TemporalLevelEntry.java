/*
 * Sample group entry of type "tele" whose one-byte payload carries a single flag in its top bit.
 */
package sampleentry;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class TemporalLevelEntry extends SampleEntry{
    private boolean levelIndependentlyDecodable;
    private short numLeadingSamples;
    public TemporalLevelEntry() {
        super();
    }


    /**
     * Writes 0x80 when the flag is set and 0 otherwise. The rewind moves the position back to 0 so
     * callers read the byte just written.
     */
    @Override
    public ByteBuffer toBuffer() {
        ByteBuffer buffer = ByteBuffer.allocate(1);
        buffer.put((byte) (((levelIndependentlyDecodable) ? 128 : 0)));
        ((Buffer) buffer).rewind();
        return buffer;
    }

    @Override
    public void parse(ByteBuffer bytes) {
        // Consumes one byte and keeps only bit 7. For example, 0xC5 gives true and 0x45 gives
        // false; the lower seven bits are dropped.
        this.levelIndependentlyDecodable = (bytes.get() & 128) == 128;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TemporalLevelEntry that = (TemporalLevelEntry) o;
        if (levelIndependentlyDecodable != that.levelIndependentlyDecodable) {
            return false;
        }
        return numLeadingSamples == that.numLeadingSamples;
    }

    @Override
    public int hashCode() {
        int result = levelIndependentlyDecodable ? 1 : 0;
        result = 31 * result + (int) numLeadingSamples;
        return result;
    }

    @Override
    public String toString() {
        return "TemporalLevelEntry{levelIndependentlyDecodable=" + this.levelIndependentlyDecodable + '}';
    }

    @Override
    public String getType() {
        return "tele";
    }
}
