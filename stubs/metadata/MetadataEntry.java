// Stand-in (not served): media3 Metadata.Entry under another name; only the members that the code calls.
package metadata;

public interface MetadataEntry {

}
