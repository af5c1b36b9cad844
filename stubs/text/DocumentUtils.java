// Stand-in (not served): Guava Ascii.toLowerCase under another name; only the members that the code calls.
package text;

public class DocumentUtils {
    public static String normalize(String text) { StringBuilder out = new StringBuilder(text.length()); for (char c : text.toCharArray()) out.append(c >= 'A' && c <= 'Z' ? (char) (c + 32) : c); return out.toString(); }
}
