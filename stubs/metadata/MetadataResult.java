// Stand-in (not served): media3 Metadata under another name; only the members that the code calls.
package metadata;

public class MetadataResult {
    public final MetadataEntry[] entries;
    public MetadataResult(MetadataEntry[] entries) { this.entries = entries; }
}
