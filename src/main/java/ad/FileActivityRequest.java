package ad;

import com.calmemex.android.activity.file.FileActivity;
import com.calmemex.android.api.fileActivity.FileActivityModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Background work whose case is picked by kind; host is cast per case. */
public final class FileActivityRequest implements Callable<Object> {
    public final Object host;
    public final int kind;

    public FileActivityRequest(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0: {
                // offline: the file's notes as stored, as chat rows
                FileActivity screen = (FileActivity) host;
                List<FileActivityModel> notes = new ArrayList<>();
                if (screen.file != null)
                    for (com.calmemex.android.database.FileActivity note : screen.file.activities)
                        notes.add(FileActivityModel.fromFileActivity(note, screen.file));
                return notes;
            }
            default:
                return null;
        }
    }
}
