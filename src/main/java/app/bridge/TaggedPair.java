/*
 * Immutable pair of strings with an int tag; toString joins them as "first, second" only when tag
 * is 3, and falls back to Object.toString for any other tag.
 */
package app.bridge;

public final class TaggedPair {
    public final int tag;
    public final String first;
    public final String second;

    public TaggedPair(String first, int tag, String second) {
        this.tag = tag;
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        switch (tag) {
            case 3: {
                String first = this.first;
                // The capacity is exact. "ab" and "xyz" give 2 + 2 + 3 = 7 characters for "ab,
                // xyz", and String.valueOf counts a null part as the four characters "null" that
                // append writes.
                int length = 2 + String.valueOf(first).length();
                String second = this.second;
                int capacity = length + String.valueOf(second).length();
                return new StringBuilder(capacity).append(first).append(", ").append(second).toString();
            }
            default:
                return super.toString();
        }
    }
}
