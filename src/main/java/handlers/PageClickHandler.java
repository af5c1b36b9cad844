package handlers;

import android.view.View;

import com.calmemex.android.activity.file.FilePreview;

/** Click listeners by kind: 2 = the preview's next-page button: the next file of the list is shown. */
public final class PageClickHandler implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public PageClickHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 2: {
                FilePreview screen = (FilePreview) host;
                if (screen.currentPosition < screen.fileIds.length - 1) {
                    screen.currentPosition++;
                    screen.loadFile();
                }
                break;
            }
        }
    }
}
