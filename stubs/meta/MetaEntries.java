// Stand-in (not served): media3 Metadata internals; only the members that the code calls.
package meta;

public class MetaEntries {

}
