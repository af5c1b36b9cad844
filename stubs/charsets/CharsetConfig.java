// Stand-in (not served): media3 IcyDecoder's charsets (UTF-8, then ISO-8859-1); only the members that the code calls.
package charsets;

public class CharsetConfig {
    public static final java.nio.charset.Charset primaryCharset = java.nio.charset.StandardCharsets.UTF_8;
    public static final java.nio.charset.Charset fallbackCharset = java.nio.charset.StandardCharsets.ISO_8859_1;
}
