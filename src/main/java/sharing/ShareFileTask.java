/*
 * Assembles, for kind 1, a plain-text summary of a file, one fact per line; any other kind returns
 * null.
 */
package sharing;

import com.calmemex.android.database.File;

import java.util.concurrent.Callable;

/** Background work on a file; kind picks the case. */
public final class ShareFileTask implements Callable<Object> {
    public final File file;
    public final int kind;

    public ShareFileTask(File file, int kind) {
        this.file = file;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 1: {
                // The text a new file is shared with on the account's Telegram channel.
                StringBuilder text = new StringBuilder();
                // First line: trade title and property title, separated by a space.
                text.append(file.getTradeTitle()).append(" ").append(file.getPropertyTitle()).append("\n");
                // A fixed label precedes the file's auto code.
                text.append("کد: ").append(file.getAutoCode()).append("\n");
                // District, area and price lines appear only when their text is non-empty, so no
                // blank lines are left; length is called on each, so these getters must return
                // non-null text.
                if (file.getDistrictText().length() > 0) text.append(file.getDistrictText()).append("\n");
                if (file.getAreaText().length() > 0) text.append(file.getAreaText()).append("\n");
                if (file.getPriceText().length() > 0) text.append(file.getPriceText()).append("\n");
                // The description closes the text without a trailing newline and is skipped when
                // null.
                if (file.getDescription() != null) text.append(file.getDescription());
                return text.toString();
            }
            default:
                return null;
        }
    }
}
