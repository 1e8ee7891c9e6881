/*
 * Checks that AvcDecoderConfigurationRecord parses a record from a ByteBuffer and writes it back
 * byte for byte. It does this for a short record and for one that carries the trailing extension
 * block.
 */
package media.avc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import org.junit.Test;

public class AvcDecoderConfigurationRecordTest {

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The narrowing cast keeps the low 8 bits, so values above 0x7F are stored as written.
            b[i] = (byte) values[i];
        }
        return b;
    }

    private static byte[] roundTrip(byte[] record) {
        AvcDecoderConfigurationRecord parsed = new AvcDecoderConfigurationRecord(ByteBuffer.wrap(record));
        // The buffer is exactly computeSize() bytes, so a size that disagrees with write() ends in
        // an overflow or a trailing gap that fails the array compare.
        ByteBuffer out = ByteBuffer.allocate((int) parsed.computeSize());
        parsed.write(out);
        return out.array();
    }

    @Test
    public void baselineRecordRoundTrips() {
        // version 1, profile 66, level 30, 4-byte lengths, one SPS, one PPS
        byte[] record = bytes(0x01, 0x42, 0xC0, 0x1E, 0xFF, 0xE1, 0x00, 0x04, 0x67, 0x42, 0xC0, 0x1E,
                0x01, 0x00, 0x03, 0x68, 0xCE, 0x3C);
        AvcDecoderConfigurationRecord parsed = new AvcDecoderConfigurationRecord(ByteBuffer.wrap(record));
        assertEquals(66, parsed.avcProfileIndication);
        assertEquals(3, parsed.lengthSizeMinusOne);
        assertArrayEquals(bytes(0x67, 0x42, 0xC0, 0x1E), parsed.sequenceParameterSets.get(0));
        assertArrayEquals(record, roundTrip(record));
    }

    @Test
    public void highProfileRecordWithExtensionBlockRoundTrips() {
        // profile 100: chroma 4:2:0 (0xFD), 8-bit luma/chroma (0xF8, 0xF8), no SPS ext
        byte[] record = bytes(0x01, 0x64, 0x00, 0x1F, 0xFF, 0xE1, 0x00, 0x04, 0x67, 0x64, 0x00, 0x1F,
                0x01, 0x00, 0x03, 0x68, 0xEE, 0x3C, 0xFD, 0xF8, 0xF8, 0x00);
        // The extension block must be counted by computeSize() and written back too, or the arrays
        // differ in length or content.
        assertArrayEquals(record, roundTrip(record));
    }
}
