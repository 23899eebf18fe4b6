/*
 * Holds the raw payload of a sample group entry whose type has no dedicated class, and writes it
 * back unchanged under the type given at construction.
 */
package sampleentry;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import encoding.ByteEncoder;

public class UnknownEntry extends SampleEntry{
    private ByteBuffer content;
private  String type;

    public UnknownEntry(String type) {
        this.type = type;
    }
    @Override
    public ByteBuffer toBuffer() {
         // Returns a further duplicate, so reading the returned buffer does not move the stored
         // view's position.
         return (ByteBuffer)this.content.duplicate();
    }

    @Override
    public String getType() {
        return this.type;
    }

    @Override
    public void parse(ByteBuffer content) {
        // The duplicate shares the caller's bytes but has its own position. Rewinding it makes the
        // stored view start at 0 whatever the caller had already read.
        this.content = (ByteBuffer) ((Buffer) content.duplicate()).rewind();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UnknownEntry that = (UnknownEntry) o;
        // ByteBuffer.equals compares the remaining bytes, and the type string is not compared. Two
        // entries of different types with the same bytes are therefore equal.
        return content != null ? content.equals(that.content) : that.content == null;
    }

    @Override
    public int hashCode() {
        return this.content != null?this.content.hashCode():0;
    }

    @Override
    public String toString() {
        ByteBuffer b = this.content.duplicate();
        ((Buffer) b).rewind();
        byte[] b2 = new byte[b.limit()];
        b.get(b2);
        return "UnknownEntry{content=" + ByteEncoder.encode(b2) + '}';
    }
}
