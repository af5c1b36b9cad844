/*
 * Feeds raw metadata blocks to the decoder and reads the first decoded entry, checking the title
 * and URL fields and that the raw bytes are kept unchanged.
 */
package app.stream;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class IcyMetadataDecoderTest {
    static IcyStreamInfo decode(byte[] block) {
        return (IcyStreamInfo) new IcyMetadataDecoder().o(null, ByteBuffer.wrap(block)).entries[0];
    }

    @Test
    public void decodesTitleAndUrlInUtf8() {
        byte[] block = "StreamTitle='Hāfez - Ghazal';StreamURL='https://radio.example/x';".getBytes(StandardCharsets.UTF_8);
        IcyStreamInfo info = decode(block);
        assertEquals("Hāfez - Ghazal", info.title);
        assertEquals("https://radio.example/x", info.url);
        assertArrayEquals(block, info.rawMetadata);
    }

    @Test
    public void fallsBackToLatin1WhenTheBlockIsNotUtf8() {
        // The é encodes as the single byte 0xE9, which is not valid UTF-8 before a quote, so
        // decoding must fall back to Latin-1.
        byte[] block = "StreamTitle='Caf\u00e9';".getBytes(StandardCharsets.ISO_8859_1);
        IcyStreamInfo info = decode(block);
        assertEquals("Caf\u00e9", info.title);
        assertNull(info.url);
        assertArrayEquals(block, info.rawMetadata);
    }
}
