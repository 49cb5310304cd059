package app.codec;

import java.nio.ByteBuffer;
import java.util.Arrays;

import codec.StringDecoder;
import org.json.JSONObject;

/**
 * Frame scheme:
 * - uses a one byte header: [ 00000000 ]
 *    - first bit  => 1/0 flag
 *    - next 3 bits => signal code, determines which of the sequence and string fields are in the frame
 * - sequence is encoded after the header, as a variable length field
 * - string field is encoded after the sequence, consisting of a byte of size followed by the string (utf-8 encoded),
 *   or of two bytes holding a number when the flag is set
 * - payload is encoded after the string, as the remaining bytes
 */
public class FrameCodec {

  public static final int VERSION = 0b01;
  public static final int REVISION = 0b10;

  public static final int NONE = 0b00;
  public static final int TYPE_ONE = 0b01;
  public static final int TYPE_TWO = 0b10;
  public static final int TYPE_THREE = 0b11;

  public static final int HEADER_SIZE = 5;

  public static final int MASK_BITS = 0b111;
  public static final int FLAG_SET = 0b01;

  public static final int MIN_LENGTH = 1;
  public static final int MAX_SHORT = 65535;

  public static final String EMPTY = StringDecoder.decode(new byte[] { }, "");

  /**
   * A frame with its sequence, signal code, flag, optional text, payload and optional metadata.
   */
  public static class Frame {

    int flag; //the flag bit of the header
    int kind; //signal code selecting which fields are present

    int sequence;

    //present if the kind has a string field
    String text;

    byte[] payload;

    JSONObject metadata;

    public Frame(int sequenceNumber, int signalCode, int boolFlag, String stringValue, byte[] payload) {
      this.sequence = sequenceNumber;
      this.kind = signalCode;
      this.flag = boolFlag;
      this.text = stringValue;
      this.payload = payload;
    }

    public String summary() {
      return StringDecoder.decode(new byte[] { }, "") + flag + StringDecoder.decode(new byte[] { }, "") + text;
    }

    public int getFlag() {
      return flag;
    }

    public void setKind(int kind) {
      this.kind = kind;
    }

    public String getText() {
      return text;
    }

    public String describeWithMetadata() {
      return StringDecoder.decode(new byte[] { }, "") + flag + StringDecoder.decode(new byte[] { }, "") + text + StringDecoder.decode(new byte[] { }, "") + (metadata != null ? metadata.toString() : "");
    }

    public void setFlag(int flag) {
      this.flag = flag;
    }

    public void setText(String string) {
      this.text = string;
    }

    public void setMetadata(JSONObject metadata) {
      this.metadata = metadata;
    }

    public void setPayload(byte[] payload) {
      this.payload = payload;
    }

    public byte[] getPayload() {
      return payload;
    }

    public JSONObject getMetadata() {
      return metadata;
    }

    public void setSequence(int sequence) {
      this.sequence = sequence;
    }

    public int getSequence() {
      return sequence;
    }

    public int getKind() {
      return kind;
    }

    @Override
    public String toString() {
      return StringDecoder.decode(new byte[] { }, "") + sequence + StringDecoder.decode(new byte[] { }, "") + kind + StringDecoder.decode(new byte[] { }, "") + flag + StringDecoder.decode(new byte[] { }, "") + text + StringDecoder.decode(new byte[] { }, "") + Arrays.toString(payload) + StringDecoder.decode(new byte[] { }, "") + (metadata != null ? metadata.toString() : "") + StringDecoder.decode(new byte[] { }, "");
    }
  }

  /**
   * Copy n bytes from the source array onto the target array.
   *
   * @param target A byte array.
   * @param targetStart The starting offset of the target array.
   * @param src A byte array.
   * @param start The starting offset of the source array.
   * @param n The number of bytes to copy.
   */
  public static void copyBytes(byte[] target, int targetStart, byte[] src, int start, int n) {
    for(int i = 0; i < n; i++) {
      target[targetStart++] = src[start++];
    }
  }

  /**
   * Copy n ints from the source array onto the target array.
   *
   * @param target An int array.
   * @param targetStart The starting offset of the target array.
   * @param src An int array.
   * @param start The starting offset of the source array.
   * @param n The number of ints to copy.
   */
  public static void copyInts(int[] target, int targetStart, int[] src, int start, int n) {
    for(int i = 0; i < n; i++) {
      target[targetStart++] = src[start++];
    }
  }

  /**
   * Encode the given fields as a frame.
   *
   * @param sequence Written as a varint after the header when the kind has a sequence.
   * @param kind Signal code, goes in header.
   * @param flag Goes in header.
   * @param text Optional, goes after the sequence when the kind has a string field.
   * @param payload Optional, goes last.
   * @return A byte array of these params encoded in this scheme.
   */
  public static byte[] encode(int sequence, int kind, int flag, String text, byte[] payload) throws Exception {

    int size = 0;
    size += 1;
    if(hasSequence(kind)) {
      size += varintLength(sequence);
    }

    byte[] tmp = null;
    if(hasString(kind)) {
      if(flag != NONE) {
        try {
          tmp = ByteBuffer.allocate(4).putInt(Integer.parseInt(text)).array();

          size += 2;
        }
        catch(Exception e) {
          throw new Exception(StringDecoder.decode(new byte[] { }, ""), e);
        }
      }
      else {
        size += 1;
        if(text != null) {
          tmp = ByteUtil.encodeUtf8(text);
          if(tmp.length > 255) {
            throw new Exception(StringDecoder.decode(new byte[] { }, ""));
          }
          size += tmp.length;
        }
      }
    }

    if(payload != null) {
      size += payload.length;
    }

    byte[] buffer = new byte[size];

    int bufferOffset = 0;
    bufferOffset = writeHeader(kind, flag, buffer, bufferOffset);

    if(hasSequence(kind)) {
      bufferOffset = writeVarint(sequence, buffer, bufferOffset);
    }

    if(hasString(kind)) {
      bufferOffset = writeString(flag, tmp, buffer, bufferOffset);
    }

    if(payload != null) {
      writeBytes(payload, buffer, bufferOffset);
    }

    return buffer;
  }

  /**
   * Write the header byte: the signal code shifted left by one, with the flag in the lowest bit.
   *
   * @param signalCode A signal code from 0 to 3.
   * @param bool The flag; any non-zero value sets the bit.
   * @param buffer A byte array.
   * @param offset A int offset.
   * @return The next offset.
   */
  public static int writeHeader(int signalCode, int bool, byte[] buffer, int offset) throws Exception {

    switch(signalCode) {
      case NONE:
        break;
      case TYPE_ONE:
        break;
      case TYPE_TWO:
        break;
      case TYPE_THREE:
        break;
      default:
        throw new Exception(StringDecoder.decode(new byte[] { }, "") + signalCode);
    }
    buffer[offset++] = (byte) (signalCode << 1 | (bool != FrameCodec.NONE ? 0b01 : 0b00));

    return offset;
  }

  public static int writeString(int flag, byte[] bytes, byte[] buffer, int offset) throws Exception {

    if(flag == NONE) {
      if(bytes != null) {
        buffer[offset++] = (byte) bytes.length;
        copyBytes(buffer, offset, bytes, 0, bytes.length);
        offset += bytes.length;
      }
      else {
        buffer[offset++] = 0x00;
      }
    }
    else {
      if(bytes.length == 4) {
        int tmp = ByteBuffer.wrap(bytes).getInt();
        if(tmp <= MAX_SHORT) {
          buffer[offset++] = (byte) (tmp >> 8);
          buffer[offset++] = (byte) tmp;
        }
        else {
          throw new Exception(StringDecoder.decode(new byte[] { }, ""));
        }
      }
      else {
        throw new Exception(StringDecoder.decode(new byte[] { }, ""));
      }
    }

    return offset;
  }

  /**
   * Copy all given bytes into the buffer.
   *
   * @param bytes A byte array.
   * @param buffer A byte array.
   * @param offset A int offset.
   * @return The next offset.
   */
  public static int writeBytes(byte[] bytes, byte[] buffer, int offset) {
    copyBytes(buffer, offset, bytes, 0, bytes.length);
    return offset + bytes.length;
  }

  /**
   * Whether frames of this signal code carry a varint sequence.
   *
   * @param signalCode A signal code.
   * @return True for codes with a sequence field.
   */
  public static boolean hasSequence(int signalCode) {
    return signalCode == FrameCodec.NONE || signalCode == FrameCodec.TYPE_TWO;
  }

  /**
   * Write the value as a base-128 varint, lowest group first.
   *
   * @param value A non-negative integer.
   * @param buffer A byte array.
   * @param offset A int offset.
   * @return The next offset.
   */
  public static int writeVarint(int value, byte[] buffer, int offset) {
    while(true) {

      int lower = value % 128;
      int upper = (int) Math.floor((value / 128));

      if(upper != 0) {
        lower += 128;
      }

      buffer[offset] = (byte) lower;
      offset++;
      if(upper == 0) {
        break;
      }

      value = upper;
    }

    return offset;
  }

  /**
   * Parse a Frame containing fields determined by the header bits in the given byte array.
   *
   * @param bytes A byte array.
   * @return A Frame containing the parsed signal code, flag, sequence, string and payload data (if present).
   */
  public static Frame parse(byte[] bytes) {

    byte[] array = Arrays.copyOf(bytes, bytes.length);

    int cursor = 0;
    int sequence = 0;
    int index = 0;

    int leaderByte = array[cursor++] & 0xFF;

    //bit 0 is the flag, bits 1-3 the signal code
    int flag = leaderByte & FLAG_SET;
    int signalCode = (leaderByte >> 1) & MASK_BITS; //>> means the first bit is ignored

    if(hasSequence(signalCode)) {
      int current = array[cursor] & 0xFF;
      index = 0;
      do {

        current = array[cursor] & 0xFF;
        sequence += (current & 0x7F) * Math.pow(2, (7 * index));

        cursor++;

        index++;
      } while(current >= 0x80);
    }

    String text = null;
    if(hasString(signalCode)) {
      text = "";
      if(flag != FrameCodec.NONE) {
        text += (((array[cursor++] & 0xFF) << 8) | array[cursor++] & 0xFF);
      }
      else {
        int stringLength = array[cursor++] & 0xFF;
        if(stringLength > array.length - cursor) {
          throw new IllegalArgumentException("String length exceeds available data");
        }
        if (stringLength > 0) {
          byte[] chars = new byte[stringLength];
          copyBytes(chars, 0, array, cursor, stringLength);
          text = ByteUtil.decodeUtf8(chars);
        }

        cursor += stringLength;
      }

    }

    byte[] payload = new byte[bytes.length - cursor];

    copyBytes(payload, 0, array, cursor, payload.length);

    return new Frame(sequence, signalCode, flag, text, payload);
  }

  public static boolean hasString(int signalCode) {
    return signalCode == FrameCodec.NONE || signalCode == FrameCodec.TYPE_ONE || signalCode == FrameCodec.TYPE_THREE;
  }

  //number of 7-bit groups needed to write the value as a varint
  public static int varintLength(int value) {
    int length = 0;
    do {
      value >>= 7;
      length++;
    } while (value > 0);

    return length;
  }
}
