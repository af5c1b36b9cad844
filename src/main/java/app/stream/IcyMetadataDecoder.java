/*
 * Decodes one block of stream metadata bytes into a single IcyStreamInfo holding the stream title,
 * the stream URL and a copy of the raw bytes. The bytes are decoded with the primary charset and
 * then, on failure, with the fallback charset. The text is scanned for key='value'; pairs, and
 * only the streamtitle and streamurl keys are kept. Both decoders are instance fields reused
 * across calls, so every decoding path resets them and rewinds the buffer before the raw copy is
 * taken.
 */
package app.stream;

import metadata.MetadataContext;
import metadata.MetadataEntry;
import metadata.MetadataResult;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import text.DocumentUtils;

import charsets.CharsetConfig;

public final class IcyMetadataDecoder extends io.sentry.config.a_2 {
    // Matches key='value'; pairs.
    public static final Pattern METADATA_PATTERN = Pattern.compile("(.+?)='(.*?)';", Pattern.DOTALL);
    /**
     * Created once per instance and shared by every call, which is why each branch below resets it
     * after use.
     */
    public final CharsetDecoder primaryDecoder = CharsetConfig.primaryCharset.newDecoder();
    public final CharsetDecoder fallbackDecoder = CharsetConfig.fallbackCharset.newDecoder();

    @Override
    public final MetadataResult o(MetadataContext context, ByteBuffer buffer) {
        String title = null;
        String text;
        // Tries the primary charset first, then the fallback; null when neither can decode.
        decoding: {
            try {
                text = primaryDecoder.decode(buffer).toString();
            } catch (CharacterCodingException e) {
                // The reset and rewind must come before the fallback attempt, because the failed
                // decode left the decoder mid-state and the buffer position advanced.
                primaryDecoder.reset();
                ((Buffer) buffer).rewind();
                try {
                    text = fallbackDecoder.decode(buffer).toString();
                } catch (CharacterCodingException fallbackError) {
                    text = null;
                } finally {
                    fallbackDecoder.reset();
                    ((Buffer) buffer).rewind();
                }
                // Leaves the block so the primary reset and rewind below do not run a second time;
                // the finally has already rewound the buffer.
                break decoding;
            } catch (Throwable e) {
                primaryDecoder.reset();
                ((Buffer) buffer).rewind();
                throw e;
            }
            primaryDecoder.reset();
            ((Buffer) buffer).rewind();
        }
        // This relies on the rewinds above having put the position back at 0; without them the get
        // would have too few bytes left and would underflow.
        byte[] rawMetadata = new byte[buffer.limit()];
        buffer.get(rawMetadata);
        // When neither charset can decode the bytes, title and URL stay null but the raw bytes are
        // still returned.
        if (text == null) {
            MetadataEntry[] entries = {new IcyStreamInfo(null, null, rawMetadata)};
            return new MetadataResult(entries);
        }
        Matcher matcher = METADATA_PATTERN.matcher(text);
        String url = null;
        // find(index) restarts the search at the end of the previous match. For example,
        // "StreamTitle='A';StreamUrl='b';" yields key StreamTitle with value A, then continues
        // from offset 16 and yields StreamUrl with value b. A value stops at the first "';", so
        // "It's" survives intact.
        for (int index = 0; matcher.find(index); index = matcher.end()) {
            String key = matcher.group(1);
            String value = matcher.group(2);
            if (key != null) {
                // Keys are compared only after DocumentUtils.normalize. Other keys are ignored,
                // and a repeated key keeps its last value.
                String normalizedKey = DocumentUtils.normalize(key);
                if (!normalizedKey.equals("streamurl")) {
                    if (normalizedKey.equals("streamtitle")) {
                        title = value;
                    }
                } else {
                    url = value;
                }
            }
        }
        MetadataEntry[] entries = {new IcyStreamInfo(title, url, rawMetadata)};
        return new MetadataResult(entries);
    }
}
