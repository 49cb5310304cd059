package app.codec;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ByteUtil {

  public static final int HEADER_BYTES = 4;
  public static final int CODE_ONE = 0x01;
  public static final int CODE_TWO = 0x02;
  public static final int CODE_THREE = 0x03;
  public static final int CODE_FOUR = 0x04;
  public static final int CODE_FIVE = 0x05;

  public static class Packet {

    int type;
    byte[] body;

    public Packet(int type, byte[] body) {
      this.type = type;
      this.body = body;
    }

		public void setType(int type) {
			this.type = type;
		}

		public void setBody(byte[] body) {
			this.body = body;
		}

		public byte[] getBody() {
			return body;
		}

    public int getType() {
      return type;
    }
  }

  /**
   * Build a 4 byte header (type and 3 byte length) followed by the given body.
   *
   * @param type The type byte.
   * @param body Optional byte content.
   * @return A byte array consisting of the header appended with optional content.
   */
  public static byte[] buildHeader(int type, byte[] body) {

    int bodySize = (body != null) ? body.length : 0;

    byte[] buff = new byte[HEADER_BYTES + bodySize];

    //set type;
    buff[0] = (byte) type;

    //set length: Network byte order
    buff[1] = (byte) (bodySize >> 16);
    buff[2] = (byte) (bodySize >> 8);
    buff[3] = (byte) bodySize;

    //body
    if(body != null) {
      for(int i = 0; i < body.length; i++) {
        buff[HEADER_BYTES + i] = body[i];
      }
    }

    return buff;
  }

  private static void noOp(byte[] bytes) {}

  public static Packet parseHeader(byte[] bytes) {

    byte[] array = Arrays.copyOf(bytes, bytes.length);

    int code = array[0];

    //length: 3 bytes, network byte order
    int length = (((array[1] & 0xFF) << 16) | (array[2] & 0xFF) << 8 | (array[3] & 0xFF) >>> 0 & 0xFF);

    if(length > array.length - HEADER_BYTES) {
      throw new IllegalArgumentException("Packet length exceeds available data");
    }

    byte[] body;
    if(length > 0) {
      body = new byte[length];
    }
    else {
      body = new byte[] {};
    }

    for(int i = 0; i < body.length; i++) {
      body[i] = array[i + HEADER_BYTES];
    }

    return new Packet(code, body);
  }

  /**
   * Convert a string value to utf-8 (byte) encoded chunks of up to 3 bytes per char.
   *
   * @param str A string value.
   * @return A byte array encoded in utf-8.
   */
  public static byte[] encodeUtf8(String str) {

    byte[] arr = new byte[str.length() * 3];
    int index = 0;
    for(int i = 0; i < str.length(); i++) {
      int codePoint = str.charAt(i);
      int[] byts;

			if (codePoint <= 0x007F) {
        byts = new int[] { codePoint };
      }
      else if (codePoint <= 0x07FF) {
        byts = new int[] { (codePoint >> 6) | 0xC0, (codePoint & 0x3F) | 0x80 };
      }
      else {
        byts = new int[] { (codePoint >> 12) | 0xE0, ((codePoint & 0x0FC0) >> 6) | 0x80, (codePoint & 0x3F) | 0x80 };
      }

      for(int j = 0; j < byts.length; j++) {
        arr[index++] = (byte) byts[j];
      }
    };
    return Arrays.copyOfRange(arr, 0, index);
  }

  /**
   * Convert a utf-8 encoded byte array (up to 3 bytes per char) to string.
   *
   * @param source A byte array.
   * @return A string value of the byte array.
   */
  public static String decodeUtf8(byte[] source) {

    int offset = 0;
    int length = source.length;
    List<Integer> codePoints = new LinkedList<Integer>();
    int i = offset;
    int end = offset + length;

    while (i < end) {
      int codePoint = source[i] & 0xFF;
      int byte1;
      int byte2;

      if (codePoint < 0x80) {
        i += 1;
      }
      else if (codePoint < 0xE0) {
        byte1 = source[1 + i] & 0xFF;
        codePoint = (codePoint & 0x3F) << 6 | byte1 & 0x3F;
        i += 2;
      }
      else {
        byte1 = source[1 + i] & 0xFF;
        byte2 = source[2 + i] & 0xFF;
        codePoint = (codePoint & 0x0F) << 12 | (byte1 & 0x3F) << 6 | byte2 & 0x3F;
        i += 3;
      }

      codePoints.add(codePoint);
    }

    int[] points = new int[codePoints.size()];
    for(int j = 0; j < codePoints.size(); j++) {
      points[j] = codePoints.get(j);
    }
    return new String(points, offset, codePoints.size());
  }
}
