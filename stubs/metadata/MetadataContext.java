// Stand-in (not served): media3 MetadataInputBuffer under another name; only the members that the code calls.
package metadata;

public class MetadataContext {

}
