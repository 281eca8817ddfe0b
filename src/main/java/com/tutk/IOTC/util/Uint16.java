/*
 * Converts between ints and two-byte big-endian unsigned 16-bit values held in ByteBuffers or byte
 * arrays.
 */
package com.tutk.IOTC.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Uint16 {
	
	public static byte[] toByteArray(int value) {
        ByteBuffer result = toByteBuffer(value);
        // toByteBuffer rewinds to position 0, so remaining() is 2 and get copies both bytes.
        byte[] data = new byte[result.remaining()];

        result.get(data);

        return data;
    }

    public static ByteBuffer toByteBuffer(int value) {
        ByteBuffer bb = ByteBuffer.allocate(2);
        // Only the low 16 bits survive: 70000 (0x11170) becomes 0x1170, written as bytes 11 70.
        int data = value & 0xffff;
        bb.putShort((short)data);
        ((Buffer) bb).position(0);
        return bb;
    }

    public static int toInteger(ByteBuffer buffer, int offset) {
        // The short is masked to 16 bits, so bytes FF FF read back as 65535.
        int value = buffer.getShort(offset) & 0xffff;
        return value;
    }

}
