/*
 * Appends each value to one growing byte buffer in call order. toByteArray returns what has been
 * written so far, and writing can continue after it.
 */
package app.tellatec;

import java.io.ByteArrayOutputStream;

/**
 * Writes values in the protobuf wire format: varints for integers, little-endian fixed
 * 32/64-bit for float/double, raw bytes as given.
 */
public class ProtoWriter {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    // negative int32 values are sign-extended to ten bytes, as protobuf does
    public void writeInt32(int value) {
        writeInt64(value);
    }

    public void writeUInt32(int value) {
        // Masking to an unsigned long keeps negative values to five bytes. For example, -1 becomes
        // 0xFFFFFFFF and encodes as four 0xFF bytes followed by 0x0F.
        writeInt64(value & 0xFFFFFFFFL);
    }

    public void writeInt64(long value) {
        // Seven bits go out per byte, lowest first, with the high bit set while more bytes follow.
        // For example, 300 gives 0xAC then 0x02. The unsigned shift keeps the loop finite for
        // negative values.
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    public void writeFloat(float value) {
        writeFixed(Float.floatToIntBits(value), 4);
    }

    public void writeDouble(double value) {
        writeFixed(Double.doubleToLongBits(value), 8);
    }

    public void writeRawBytes(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    private void writeFixed(long bits, int size) {
        for (int i = 0; i < size; i++) {
            // The least significant byte goes first, so float 1.0 (bits 0x3F800000) is written as
            // 00 00 80 3F.
            out.write((int) (bits >>> (8 * i)) & 0xFF);
        }
    }
}
