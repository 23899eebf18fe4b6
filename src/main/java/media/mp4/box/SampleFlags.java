/*
 * Splits the 32-bit sample-flags word of ISO-BMFF fragments into its fields. The ByteBuffer
 * constructor reads four bytes with BoxReader and masks out each field. write shifts each field
 * back to the same bit position and writes the word with BoxWriter. equals and hashCode both use
 * all eight fields.
 */
package media.mp4.box;

import io.BoxReader;
import io.BoxWriter;

import java.nio.ByteBuffer;

/**
 * Sample flags.
 */
public class SampleFlags {
    private byte reserved;
    private byte leading;
    private byte dependsOn;
    private byte dependedOn;
    private byte hasRedundancy;
    private byte padValue;
    private boolean diffSample;
    private int degradationPriority;

    /**
     * Instantiates a new Sample flags.
     */
    public SampleFlags() {

    }

    /**
     * Instantiates a new Sample flags.
     */
    public SampleFlags(ByteBuffer in) {

        // Example: the word 0x01010000 gives dependsOn 1 and diffSample true, with every other
        // field 0.
        long data = BoxReader.readUnsignedInt(in);
        // The top 4 bits go to reserved, and each mask below is shifted down by the bit position
        // of its lowest set bit.
        reserved = (byte) ((data & 0xf0000000L) >> 28);
        leading = (byte) ((data & 0x0c000000L) >> 26);
        dependsOn = (byte) ((data & 0x03000000L) >> 24);
        dependedOn = (byte) ((data & 0x00c00000L) >> 22);
        hasRedundancy = (byte) ((data & 0x00300000L) >> 20);
        // Three bits, 17 to 19, so padValue ranges from 0 to 7.
        padValue = (byte) ((data & 0x000e0000L) >> 17);
        diffSample = (data & 0x00010000L) >> 16 > 0;
        // The low 16 bits, 0 to 65535.
        degradationPriority = (int) (data & 0x0000ffff);
    }

    /**
     * Write.
     */
    public void write(ByteBuffer out) {
        long sum = 0;
        // The byte fields are promoted to int before shifting, then combined into the long in
        // descending bit order.
        sum |= this.reserved << 28;
        sum |= this.leading << 26;
        sum |= this.dependsOn << 24;
        sum |= this.dependedOn << 22;
        sum |= this.hasRedundancy << 20;
        sum |= this.padValue << 17;
        sum |= (this.diffSample ? 1 : 0) << 16;
        // Fills bits 0 to 15, which none of the shifted fields use.
        sum |= this.degradationPriority;

        BoxWriter.writeUnsignedInt(out, sum);
    }

    /**
     * Is diff sample boolean.
     */
    public boolean isDiffSample() {
        return diffSample;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SampleFlags that = (SampleFlags) o;

        if (leading != that.leading) return false;
        if (reserved != that.reserved) return false;
        if (degradationPriority != that.degradationPriority) return false;
        if (dependsOn != that.dependsOn) return false;
        if (hasRedundancy != that.hasRedundancy) return false;
        if (dependedOn != that.dependedOn) return false;
        if (diffSample != that.diffSample) return false;
        return padValue == that.padValue;

    }

    @Override
    public int hashCode() {
        // Combines the same eight fields as equals, with multiplier 31, so equal flags get equal
        // hashes.
        int result = (int) reserved;
        result = 31 * result + (int) leading;
        result = 31 * result + (int) dependsOn;
        result = 31 * result + (int) dependedOn;
        result = 31 * result + (int) hasRedundancy;
        result = 31 * result + (int) padValue;
        result = 31 * result + (diffSample ? 1 : 0);
        result = 31 * result + degradationPriority;
        return result;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("SampleFlags{");
        sb.append("reserved=").append(reserved);
        sb.append(", isLeading=").append(leading);
        sb.append(", depOn=").append(dependsOn);
        sb.append(", isDepOn=").append(dependedOn);
        sb.append(", hasRedundancy=").append(hasRedundancy);
        sb.append(", padValue=").append(padValue);
        sb.append(", isDiffSample=").append(diffSample);
        sb.append(", degradPrio=").append(degradationPriority);
        sb.append('}');
        return sb.toString();
    }
}
