/*
 * Checks TellaTecEncoder's private writeValue for int64, bool, double and string values against
 * the expected wire bytes, and checks that encode refuses a message name missing from the schema.
 * write calls writeValue through reflection with a new ProtoWriter and an empty JSONObject, and
 * returns the bytes written.
 */
package app.tellatec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

// The schema's property names are hidden strings (all "" under the stand-in decoder), so a
// schema can't be read through encode(); values are written through the encoder's own writeValue.
@RunWith(RobolectricTestRunner.class)
public class TellaTecEncoderTest {

    private static byte[] write(Object value, String type) throws Exception {
        // The reflective lookup ties the test to writeValue's exact parameter types; if they
        // change, the test fails with NoSuchMethodException.
        Method writeValue = TellaTecEncoder.class.getDeclaredMethod("writeValue", Object.class, String.class, ProtoWriter.class, JSONObject.class);
        writeValue.setAccessible(true);
        ProtoWriter pw = new ProtoWriter();
        writeValue.invoke(new TellaTecEncoder(), value, type, pw, new JSONObject());
        return pw.toByteArray();
    }

    @Test
    public void valuesAreWrittenInWireFormatAndUnknownMessagesRefused() throws Exception {
        assertArrayEquals(new byte[]{(byte) 0x80, (byte) 0xE4, (byte) 0x97, (byte) 0xD0, 0x12}, write(5000000000L, "int64"));
        assertArrayEquals(new byte[]{1}, write(true, "bool"));
        // A double is written as the eight bytes of its IEEE 754 form, lowest byte first.
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0, (byte) 0xF8, 0x3F}, write(1.5, "double"));
        // The length prefix counts UTF-8 bytes: "aé" is two chars but three bytes.
        assertArrayEquals(new byte[]{3, 'a', (byte) 0xC3, (byte) 0xA9}, write("aé", "string"));

        TellaTecEncoder encoder = new TellaTecEncoder(new JSONObject("{\"Msg\": {}}"));
        // The schema defines only Msg, so encoding Other must throw.
        assertThrows(Exception.class, () -> encoder.encode("Other", "{}"));
    }
}
