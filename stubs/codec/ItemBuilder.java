// Stand-in (not served): a media3 internal callback; only the members that the code calls.
package codec;

public interface ItemBuilder {
    int check(Object value);
}
