/*
 * Plain holder for a device entry. The constructor sets a type code, label and count; serial and
 * flags start as null and 0, and this class has no setter for them.
 */
package model;

public class DeviceRecord {
    int type;
    String label;
    int count;

    String serial;
    int flags = 0;

    public DeviceRecord(int type, String label, int count) {
        this.type = type;
        this.label = label;
        this.count = count;
        // Repeats the field initializer, so flags is 0 after construction either way.
        this.flags = 0;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public String getSerial() {
        return serial;
    }

    public int getFlags() {
        return flags;
    }
}
