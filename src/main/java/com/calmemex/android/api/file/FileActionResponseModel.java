/*
 * Applies the outcome of a file action batch to a displayed list of File entities and its adapter.
 * setActions walks the actions in the payload and finds each file in the list. It then updates the
 * file's fields according to the payload key and removes rows whose change takes the file out of
 * the list. At the end it saves the touched files in one batch.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import be.UiUtils;

import com.calmemex.android.api.model.BaseResponseModel;
import com.calmemex.android.database.File;
import com.calmemex.android.database.User;


import adapter.FileListAdapter;

import java.util.ArrayList;
import java.util.List;

import md.BaseEntity;

public class FileActionResponseModel extends BaseResponseModel {

    private Content content;

    private FileActionRequestModel payload;

    /**
     * Stores the new trade type and uses the action's date, or the current time if there is none.
     * It then clears both sharing flags and removes the row.
     */
    private void archiveFile(File file, List<File> files, int position, FileListAdapter fileListAdapter, int tradeRef, Long timestamp) {
        file.tradeType = tradeRef;
        file.date = timestamp != null ? timestamp : System.currentTimeMillis();
        file.sharedToColleagues = false;
        file.sharedToPublic = false;
        removeFromList(files, position, fileListAdapter);
    }

    private int getPosition(List<File> files, String fileId) {
        int i = 0;
        for (File f : files) {
            if (f.serverId.equals(fileId))
                return i;
            i++;
        }
        return -1;
    }

    public Content getContent() {
        return content;
    }

    public FileActionRequestModel getPayload() {
        return payload;
    }

    /**
     * Removes the row, then notifies the adapter of the removal and of a changed range starting at
     * that index.
     */
    private void removeFromList(List<File> files, int position, FileListAdapter fileListAdapter) {
        files.remove(position);
        fileListAdapter.notifyItemRemoved(position);
        fileListAdapter.notifyItemRangeChanged(position, files.size());
    }

    public void setActions(List<File> currentList, FileListAdapter fileListAdapter, boolean pinnedTimeSensitive, boolean removeRemoved) {
        List<File> fileList = new ArrayList<>();
        // Number of files removed so far, used to shift the payload positions
        int counter = 0;
        // Payload positions refer to the list before any removal, and each removal in this loop
        // shifts later items down by one. For example, with actions at positions 2 and 5 where the
        // first is removed, the second is looked up at 5 - 1 = 4.
        for (FileActionModel fm : payload.getActions()) {
            int i;
            // The adjusted index is read directly, so it must lie inside the list. Only when the
            // id there differs does the code search by id, and it skips the action if no file
            // matches.
            if (currentList.get(fm.getPosition() - counter).serverId.equals(fm.getFileId()))
                i = fm.getPosition() - counter;
            else
                i = getPosition(currentList, fm.getFileId());
            if (i < 0)
                continue;
            File file = currentList.get(i);
            if (!fm.getFileId().equals(file.serverId))
                continue;
            switch (payload.getKey()) {
                case "status.pin":
                case "pin_agent":
                    file.setPinned((boolean) fm.getValue(), User.getCurrentUser());
                    fileListAdapter.notifyItemChanged(i);
                    break;
                case "status.ad_public":
                    file.sharedToPublic = (boolean) fm.getValue();
                    fileListAdapter.notifyItemChanged(i);
                    break;
                case "status.ad_colleague":
                    file.sharedToColleagues = (boolean) fm.getValue();
                    fileListAdapter.notifyItemChanged(i);
                    break;
                case "date.register":
                    // The value arrives as a double, which is rounded to a whole-number string and
                    // parsed as a long millisecond date.
                    long date = Long.parseLong(UiUtils.roundToString((double) fm.getValue()));
                    file.date = date;
                    // With pinnedTimeSensitive set, a date earlier than now minus the larger fixed
                    // offset, or later than now minus the smaller one, takes the file out of the
                    // list. Otherwise the row is only refreshed.
                    if (pinnedTimeSensitive && (date < System.currentTimeMillis() - 31556916000L || date > System.currentTimeMillis() - 28927173000L)) {
                        currentList.remove(i);
                        fileListAdapter.notifyItemRemoved(i);
                        fileListAdapter.notifyItemRangeChanged(i, currentList.size());
                        counter++;
                    } else fileListAdapter.notifyItemChanged(i);
                    break;
                case "status.delete":
                    file.recycleBin = (boolean) fm.getValue();
                    // Moving a file to the recycle bin also clears both sharing flags; taking it
                    // out leaves them as they are.
                    if ((boolean) fm.getValue()) {
                        file.sharedToPublic = false;
                        file.sharedToColleagues = false;
                    }
                    if (removeRemoved) {
                        removeFromList(currentList, i, fileListAdapter);
                        counter++;
                    } else fileListAdapter.notifyItemChanged(i);
                    break;
                case "trade_ref":
                    // The value is read through its string form, so any number type works. It is
                    // rounded and parsed as an int trade type.
                    archiveFile(file, currentList, i, fileListAdapter, Integer.parseInt(UiUtils.roundToString(Double.parseDouble(fm.getValue().toString()))), fm.getDate());
                    counter++;
                    break;
                case "die":
                    file.delete();
                    removeFromList(currentList, i, fileListAdapter);
                    counter++;
                    break;
            }
            // die deletes the entity at once, so it is kept out of the batch save. Files under
            // every other key, including removed and unknown-key ones, are still saved.
            if (!payload.getKey().equals("die"))
                fileList.add(file);
        }
        BaseEntity.saveAll(File.class, fileList);
    }

    public static class Content {

        @SerializedName("action")
        private boolean done;

        public boolean isDone() {
            return done;
        }
    }
}
