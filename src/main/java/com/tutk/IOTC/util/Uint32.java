/*
 * Converts ints to and from four-byte big-endian form; unlike Uint16 nothing is masked, so values
 * read back signed.
 */
package com.tutk.IOTC.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Uint32 {

	public static byte[] toByteArray(int value) {
        ByteBuffer result = toByteBuffer(value);
        byte[] data = new byte[result.remaining()];

        result.get(data);

        return data;
    }

    public static ByteBuffer toByteBuffer(int value) {
        ByteBuffer bb = ByteBuffer.allocate(4);
        // For example, 1 is written as bytes 00 00 00 01.
        bb.putInt(value);
        ((Buffer) bb).position(0);
        return bb;
    }

    public static int toInteger(ByteBuffer buffer, int offset) {
        // Bytes FF FF FF FF read back as -1, not 4294967295.
        int value = buffer.getInt(offset);
        return value;
    }

}
