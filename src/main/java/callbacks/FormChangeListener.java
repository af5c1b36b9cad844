/*
 * Handles a form change for a FilePreview host: once the cards are ready and a file is loaded, it
 * refreshes the buttons and map and rebuilds the photo list from the file's documents.
 */
package callbacks;

import de.FileProperties;

import com.calmemex.android.activity.file.FilePreview;

/** Told when a form's cards are shown, by kind: 2 = the preview's rows: buttons, map and photos follow the file. */
public final class FormChangeListener implements FileProperties {
    public final Object host;
    public final int kind;

    public FormChangeListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(boolean tradeChanged, boolean cardsReady) {
        switch (kind) {
            case 2: {
                FilePreview screen = (FilePreview) host;
                if (!cardsReady || screen.file == null) return;
                screen.updateButtons();
                screen.updateMap();
                // The old size is read before clearing, so the adapter is told exactly how many
                // rows were removed before the documents are inserted from position 0.
                int size = screen.itemList.size();
                screen.itemList.clear();
                screen.imageAdapter.notifyItemRangeRemoved(0, size);
                screen.itemList.addAll(screen.file.documents);
                screen.imageAdapter.notifyItemRangeInserted(0, screen.itemList.size());
                break;
            }
        }
    }
}
