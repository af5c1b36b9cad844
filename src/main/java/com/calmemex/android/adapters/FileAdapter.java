/*
 * Binds FileItem rows for the g3 file lists and routes taps back to the hosting Activity. Mode
 * flags and request codes, set through the setters before binding, decide what each row shows and
 * which menu entries it offers; a long press can also switch selectionMode on. Selection changes
 * are reported to the host by checking its concrete type. Each navigation puts the file, its id or
 * all loaded ids into Intent extras, and the file's own deal and property types fall back to the
 * adapter's dealType and propertyType.
 */
package com.calmemex.android.adapters;

import com.calmemex.android.Activities.CustomerFiles;
import com.calmemex.android.Activities.EditFile;
import com.calmemex.android.Activities.FileList;
import com.calmemex.android.Activities.Note;
import com.calmemex.android.Activities.RentDue;
import com.calmemex.android.Activities.Search;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import com.calmemex.android.API.Models.Colleague;
import com.calmemex.android.Activities.EditRequestFile;
import com.calmemex.android.Activities.FilePreview;
import com.calmemex.android.Activities.MatchFileList;
import com.calmemex.android.Activities.SendToContact;
import com.calmemex.android.Database.FormField;
import com.calmemex.android.Items.FileItem;
import com.calmemex.android.R;
import com.calmemex.android.Views.ActionMenu;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

import java.util.List;

/**
 * The rows of g3's file lists. A tap opens the loaded files in FilePreview at the tapped one (as a
 * colleague's files in colleague mode); a long tap starts selection mode, in which taps check rows and
 * the host screen counts them. A row's menu opens the file's edit form (EditFile, or EditRequestFile for
 * a request's deal type), its notes, the send screen and its match list, each for the request code the
 * host set.
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.Holder> {

    private final List<FileItem> items;
    private final Activity activity;
    private String propertyName;
    private int propertyType;
    private boolean selectionMode, recycleBinMode, matchMode, colleagueMode;
    private boolean editable = true;
    /**
     * -1 means unset. The note and send menu entries appear only for codes above 0, and an update
     * code above 0 is used for edits in place of the edit code.
     */
    private int noteRequestCode = -1, previewRequestCode = -1, editRequestCode = -1, sendRequestCode = -1, updateRequestCode = -1;
    private FileItem matchFile;
    /**
     * Used as the deal type for files whose getDealId() is null.
     */
    private int dealType;
    private Colleague.Data colleague;
    private List<FormField> formFields;
    /**
     * The last menu shown by showMenu, kept for getOpenMenu.
     */
    private ActionMenu openMenu;

    public FileAdapter(List<FileItem> items, Activity activity, String propertyName, int propertyType) {
        this.items = items;
        this.activity = activity;
        this.propertyName = propertyName;
        this.propertyType = propertyType;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setRecycleBinMode(boolean recycleBinMode) {
        this.recycleBinMode = recycleBinMode;
    }

    public void setMatchMode(boolean matchMode) {
        this.matchMode = matchMode;
    }

    public void setMatchFile(FileItem matchFile) {
        this.matchFile = matchFile;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public void setColleagueMode(boolean colleagueMode) {
        this.colleagueMode = colleagueMode;
    }

    public void setColleague(Colleague.Data colleague) {
        this.colleague = colleague;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setFormFields(List<FormField> formFields) {
        this.formFields = formFields;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public void setNoteRequestCode(int noteRequestCode) {
        this.noteRequestCode = noteRequestCode;
    }

    public void setPreviewRequestCode(int previewRequestCode) {
        this.previewRequestCode = previewRequestCode;
    }

    public void setEditRequestCode(int editRequestCode) {
        this.editRequestCode = editRequestCode;
    }

    public void setSendRequestCode(int sendRequestCode) {
        this.sendRequestCode = sendRequestCode;
    }

    public void setUpdateRequestCode(int updateRequestCode) {
        this.updateRequestCode = updateRequestCode;
    }

    /**
     * The row menu that is showing, or null.
     */
    public ActionMenu getOpenMenu() {
        // A menu that was shown and has since been dismissed counts as none.
        return openMenu != null && openMenu.isShowing() ? openMenu : null;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.g3_file_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FileItem.File file = items.get(position).getFile();
        String code = file.getAutoFileCode() != null ? file.getAutoFileCode() : file.getCode();
        // With code "A12", deal name "Sale" and property name "Flat", the title is "A12 - Sale
        // Flat"; with no code and no property name, it is just "Sale".
        holder.title.setText((code == null ? "" : code + " - ") + file.getDealName(activity)
                + (propertyName(file) == null ? "" : " " + propertyName(file)));
        holder.district.setText(file.getDistrict());
        holder.price.setText(file.getWholePriceText() + " " + file.getWholePrice());
        holder.date.setText(file.getDate());
        holder.pin.setVisibility(file.isPinned() ? View.VISIBLE : View.GONE);
        // Checkboxes show only in selection mode, and the menu button is hidden in both selection
        // and recycle-bin modes.
        holder.check.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        holder.check.setChecked(file.isSelected());
        holder.menu.setVisibility(selectionMode || recycleBinMode ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time. It is -1 while the row has no place in the
            // adapter, and such taps are ignored.
            int at = holder.getAdapterPosition();
            if (at < 0) return;
            if (selectionMode) toggleSelection(at);
            else openPreview(at);
        });
        holder.itemView.setOnLongClickListener(v -> {
            int at = holder.getAdapterPosition();
            // Colleague lists, and lists already in selection mode, do not start selection;
            // returning false leaves the long press unconsumed.
            if (at < 0 || colleagueMode || selectionMode) return false;
            selectionMode = true;
            setActionBarVisible(true);
            toggleSelection(at);
            // Rebinding every row makes all checkboxes appear and all menu buttons hide, not only
            // the pressed row's.
            notifyDataSetChanged();
            return true;
        });
        holder.menu.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at >= 0) showMenu(v, at);
        });
    }

    private String propertyName(FileItem.File file) {
        // A non-empty name given to the constructor applies to every row. Otherwise the name comes
        // from the FormField whose id is the file's property type, or is null when none is found.
        if (propertyName != null && propertyName.length() > 0) return propertyName;
        FormField field = FormField.findById(activity, file.getPropertyType());
        return field == null ? null : field.getTitle();
    }

    private void toggleSelection(int position) {
        FileItem.File file = items.get(position).getFile();
        file.setSelected(!file.isSelected());
        // The zoonkan list counts with onSelectionCountChanged, the other lists with updateSelectedCount.
        boolean selected = file.isSelected();
        // Only these four host types are told of the new state; for any other host the file's flag
        // still flips, but no count is updated.
        if (activity instanceof FileList) ((FileList) activity).onSelectionCountChanged(selected);
        else if (activity instanceof Search) ((Search) activity).updateSelectedCount(selected);
        else if (activity instanceof MatchFileList) ((MatchFileList) activity).updateSelectedCount(selected);
        else if (activity instanceof CustomerFiles) ((CustomerFiles) activity).updateSelectedCount(selected);
        // Rebinds just this row so its checkbox shows the flipped flag.
        notifyItemChanged(position);
    }

    private void setActionBarVisible(boolean visible) {
        // Search names it toggleActionBar.
        if (activity instanceof FileList) ((FileList) activity).setActionBarVisible(visible);
        else if (activity instanceof Search) ((Search) activity).toggleActionBar(visible);
        else if (activity instanceof MatchFileList) ((MatchFileList) activity).setActionBarVisible(visible);
        else if (activity instanceof CustomerFiles) ((CustomerFiles) activity).setActionBarVisible(visible);
        else if (activity instanceof RentDue) ((RentDue) activity).setActionBarVisible(visible);
    }

    private int typeOf(FileItem.File file) {
        // A positive property type on the file wins; 0 or less falls back to the adapter's type.
        return file.getPropertyType() > 0 ? file.getPropertyType() : propertyType;
    }

    private void openPreview(int position) {
        // Every loaded file's id goes to the preview in list order, together with the tapped
        // index. Tapping the second of three rows sends three ids and current-item 1.
        long[] ids = new long[items.size()];
        for (int i = 0; i < items.size(); i++) ids[i] = items.get(i).getFile().getId();
        FileItem.File file = items.get(position).getFile();
        Intent intent = new Intent(activity, FilePreview.class);
        intent.putExtra("id-list", ids);
        intent.putExtra("current-item", position);
        intent.putExtra("property-type", typeOf(file));
        intent.putExtra("property-name", propertyName(file));
        intent.putExtra("deal-type", file.getDealId() == null ? dealType : file.getDealId());
        if (colleagueMode) {
            intent.putExtra("is-colleague", true);
            intent.putExtra("item-data", new Gson().toJson(colleague));
        }
        // With the default previewRequestCode of -1, the preview starts without a result coming
        // back to the host.
        activity.startActivityForResult(intent, previewRequestCode);
    }

    private void showMenu(View anchor, int position) {
        FileItem.File file = items.get(position).getFile();
        ActionMenu menu = ActionMenu.create(activity);
        menu.setActivity(activity);
        // Editing shows unless setEditable(false) was called; matching shows only outside match
        // and colleague lists.
        if (editable) menu.addItem("ویرایش", MaterialDrawableBuilder.IconValue.INFORMATION, "edit");
        if (noteRequestCode > 0) menu.addItem("یادداشت", MaterialDrawableBuilder.IconValue.NOTE_PLUS, "note");
        if (sendRequestCode > 0) menu.addItem("ارسال", MaterialDrawableBuilder.IconValue.REPLY, "send");
        if (!matchMode && !colleagueMode) menu.addItem("فایل های منطبق", MaterialDrawableBuilder.IconValue.MAGNIFY, "match");
        menu.setActionListener(new ActionMenu.ActionListener() {
            @Override
            public void onAction(String action, String data, ActionMenu actionMenu) {
                // The menu closes before the action runs, whichever action it is.
                actionMenu.dismiss();
                onMenuAction(action, file, position);
            }
        });
        menu.build();
        menu.show(anchor);
        openMenu = menu;
    }

    private void onMenuAction(String action, FileItem.File file, int position) {
        int deal = file.getDealId() == null ? dealType : file.getDealId();
        Intent intent;
        switch (action) {
            // The request test works like this: deal 5 gives 4 % 8 = 4 and deal 16 gives 15 % 8 =
            // 7, so both are requests. Deal 4 gives 3 and deal 9 gives 0, so both are plain files.
            // Deal 0 gives -1 in Java and also opens EditFile.
            case "edit":
                // Deal types 5 to 8 (13 to 16 archived) are requests.
                intent = (deal - 1) % 8 >= 4 ? new Intent(activity, EditRequestFile.class)
                        : new Intent(activity, EditFile.class);
                intent.putExtra("id", file.getId());
                intent.putExtra("property-type", typeOf(file));
                intent.putExtra("deal-type", deal);
                intent.putExtra("position", position);
                // The edit forms answer 4 with the position: the host's update code takes that answer.
                activity.startActivityForResult(intent, updateRequestCode > 0 ? updateRequestCode : editRequestCode);
                break;
            case "note":
                // The file's notes screen (Activities.Note).
                intent = new Intent(activity, Note.class);
                intent.putExtra("id", file.getId());
                intent.putExtra("deal-type", deal);
                intent.putExtra("property-type", typeOf(file));
                activity.startActivityForResult(intent, noteRequestCode);
                break;
            case "send":
                intent = new Intent(activity, SendToContact.class);
                // The send screen gets only the file's id under "item-data", not JSON, and
                // selection is turned off.
                intent.putExtra("item-data", file.getId());
                intent.putExtra("selectable", false);
                intent.putExtra("deal-type", deal);
                intent.putExtra("property-type", typeOf(file));
                intent.putExtra("type", true);
                activity.startActivityForResult(intent, sendRequestCode);
                break;
            case "match":
                // The match list sends the file's own JSON (File.getFile()), which the list's items
                // do not carry: it is made from the file's fields.
                if (file.getFile() == null) {
                    try {
                        // The JSON is built from the Gson form of this File object and stored on
                        // it, so a later match from the same object reuses it.
                        file.setFile(new JSONObject(new Gson().toJson(file)));
                    } catch (JSONException e) {
                        // On a parse failure the trace is printed, and the match list still opens
                        // with getFile() still null.
                        e.printStackTrace();
                    }
                }
                intent = new Intent(activity, MatchFileList.class);
                // The whole FileItem at the menu's position is sent as Gson JSON, not only its
                // file.
                intent.putExtra("item-data", new Gson().toJson(items.get(position)));
                intent.putExtra("property-type", typeOf(file));
                intent.putExtra("property-name", propertyName(file));
                // Started without a request code, so no result comes back from the match list.
                activity.startActivity(intent);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * pin and menu are TextViews: pin only shows or hides, and menu takes the menu clicks.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, district, price, date, pin, menu;
        final CheckBox check;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            district = itemView.findViewById(R.id.district);
            price = itemView.findViewById(R.id.price);
            date = itemView.findViewById(R.id.date);
            pin = itemView.findViewById(R.id.pin);
            menu = itemView.findViewById(R.id.menu);
            check = itemView.findViewById(R.id.check);
        }
    }
}
