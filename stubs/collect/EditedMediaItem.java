// Stand-in (not served): media3-transformer EditedMediaItem; only the members that the code calls.
package collect;

public class EditedMediaItem {

}
