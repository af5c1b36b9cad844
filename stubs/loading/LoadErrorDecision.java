// Stand-in for a media3/androidx internal (not served, or served only under its real name), under
// the invented name that app/videoeditor/VideoFileProcessor.kt implements or uses; only its members.
package loading;

public final class LoadErrorDecision {
}
