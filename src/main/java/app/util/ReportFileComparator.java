package app.util;

import java.io.File;
import java.util.Comparator;

/** File orders selected by kind. 3 puts the newest report first (by modification time, then name). */
public final class ReportFileComparator implements Comparator<File> {
    public final int kind;

    public ReportFileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(File a, File b) {
        switch (kind) {
            case 3:
            default:
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
        }
    }
}
