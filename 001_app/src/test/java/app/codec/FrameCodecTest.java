/*
 * Round-trips frames through FrameCodec.encode, ByteUtil.buildHeader and parseHeader, and then
 * FrameCodec.parse, checking that sequence, kind, flag, text and payload all survive. The texts
 * include accented, CJK and emoji characters; the emoji lies outside the Basic Multilingual Plane
 * and takes two Java chars, so text must come back intact whatever its encoded length.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FrameCodecTest {

    /**
     * The header must keep the CODE_FOUR type before its body is handed to FrameCodec.parse.
     */
    private static FrameCodec.Frame roundTrip(int sequence, int kind, int flag, String text, byte[] body) throws Exception {
        ByteUtil.Packet packet = ByteUtil.parseHeader(ByteUtil.buildHeader(ByteUtil.CODE_FOUR, FrameCodec.encode(sequence, kind, flag, text, body)));
        assertEquals(ByteUtil.CODE_FOUR, packet.getType());
        return FrameCodec.parse(packet.getBody());
    }

    @Test
    public void packageAndMessageComeBackAsEncoded() throws Exception {
        // 0xFF has the high bit set, so it checks that signed Java bytes come back unchanged.
        byte[] body = {1, 2, (byte) 0xFF};
        FrameCodec.Frame route = roundTrip(300, FrameCodec.NONE, FrameCodec.FLAG_SET, "300", body);
        assertEquals(300, route.getSequence());
        assertEquals(FrameCodec.FLAG_SET, route.getFlag());
        assertEquals("300", route.getText());
        assertArrayEquals(body, route.getPayload());

        FrameCodec.Frame named = roundTrip(0, FrameCodec.TYPE_THREE, FrameCodec.NONE, "área.é路", body);
        assertEquals(FrameCodec.TYPE_THREE, named.getKind());
        assertEquals("área.é路", named.getText());
        assertArrayEquals(body, named.getPayload());
        // A null body is accepted, and only the text is checked.
        assertEquals("chat.😀", roundTrip(0, FrameCodec.TYPE_ONE, FrameCodec.NONE, "chat.😀", null).getText());
    }
}
