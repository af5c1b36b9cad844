// Stand-in (not served): media3 IcyInfo (the title, URL and raw bytes of one ICY metadata block); only the members that the code calls.
package app.stream;

public class IcyStreamInfo implements metadata.MetadataEntry {
    public final String title;
    public final String url;
    public final byte[] rawMetadata;
    public IcyStreamInfo(String title, String url, byte[] rawMetadata) { this.title = title; this.url = url; this.rawMetadata = rawMetadata; }
}
