package com.nortetia.roav.vpnservice;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class BufferUtils {

    /**
     * The bytes written into buffer so far (start to position) as text; the buffer is not moved.
     */
    public static String readString(ByteBuffer buffer) {
        return new String(buffer.array(), buffer.arrayOffset(), buffer.position(), StandardCharsets.UTF_8);
    }
}
