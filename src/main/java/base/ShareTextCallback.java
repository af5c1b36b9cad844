/*
 * Builds, off the main thread, a text describing FilePreview's file, with one labelled line per
 * field that has a value. Kind 1 is the only case; other kinds yield null.
 */
package base;

import java.util.concurrent.Callable;

import com.calmemex.android.activity.file.FilePreview;
import com.calmemex.android.database.File;

/** Background work by kind: 1 = the shown file's text to share (code, kind, place, size, price, description). */
public final class ShareTextCallback implements Callable<Object> {
    public final Object host;
    public final int kind;

    public ShareTextCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 1: {
                File file = ((FilePreview) host).file;
                StringBuilder text = new StringBuilder();
                line(text, "کد: ", file.getAutoCode());
                // Joining with a space and trimming drops the gap when one title is empty, so a
                // trade title with an empty property title gives just the trade title.
                line(text, "", (file.getTradeTitle() + " " + file.getPropertyTitle()).trim());
                line(text, "منطقه: ", file.getDistrictText());
                line(text, "متراژ: ", file.getAreaText());
                line(text, "اتاق: ", file.getRoom());
                line(text, file.getPriceLabel() + ": ", file.getPriceText());
                line(text, "", file.getDescription());
                // The final trim removes the last line's newline.
                return text.toString().trim();
            }
            default:
                return null;
        }
    }

    /**
     * A value is skipped when it is null, empty or the literal text "null", so a missing field
     * leaves no bare label.
     */
    private static void line(StringBuilder text, String label, String value) {
        if (value != null && value.length() > 0 && !value.equals("null"))
            text.append(label).append(value).append('\n');
    }
}
