package com.calmemex.android.utils;

import android.content.Context;

import com.calmemex.android.Database.FileDatabase;
import com.calmemex.android.Database.FormField;
import com.calmemex.android.Items.PairItem;

import java.util.List;

/**
 * Keeps a file form offline (mode 1): a new unsent FILE row for the form's deal and property type
 * with its description, date and agent, and one FILE_FIELDS row per chosen toggle (no value) or
 * filled field of that form. Off the main thread: the listener hears onStart, then onResult with the
 * message to show (the offline limit's message when 20 files already wait).
 */
public class OfflineFileTask {

    private int mode;
    private Listener listener;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void execute(Context context, int dealType, int propertyType, List<PairItem> selectedKeys, List<PairItem> formValues) {
        new Thread(() -> {
            if (listener != null) listener.onStart();
            Object result = null;
            if (mode == 1) result = saveOffline(context, dealType, propertyType, selectedKeys, formValues);
            if (listener != null) listener.onResult(result);
        }).start();
    }

    private static String saveOffline(Context context, int dealType, int propertyType, List<PairItem> selectedKeys, List<PairItem> formValues) {
        if (!FileDatabase.canAddOffline(context))
            return "در حال حاضر فقط قادر به افزودن یا ویرایش " + FileDatabase.OFFLINE_LIMIT + " فایل به صورت آفلاین هستید";
        FileDatabase file = new FileDatabase();
        file.setDealType(dealType);
        file.setPropertyType(propertyType);
        file.setSynced(false);
        PairItem item = PairItem.find("disc", formValues);
        if (item != null) file.setDescription(item.getValue());
        item = PairItem.find("date_persian", formValues);
        if (item != null) file.setDate(item.getValue());
        item = PairItem.find("agent_id", formValues);
        if (item != null && item.getValue() != null && item.getValue().matches("\\d+"))
            file.setAgentId(Long.parseLong(item.getValue()));
        file.save(context);
        // Archived files come with 8 added to the deal type; their fields are those of the plain form.
        int formDeal = dealType > 8 ? dealType - 8 : dealType;
        for (PairItem selected : selectedKeys) {
            FormField field = FormField.find(context, selected.getKey(), formDeal, propertyType);
            if (field != null) file.addField(context, field.getId(), selected.getValue());
        }
        for (PairItem value : formValues) {
            FormField field = FormField.find(context, value.getKey(), formDeal, propertyType);
            if (field != null && value.getValue() != null && value.getValue().length() > 0)
                file.addField(context, field.getId(), value.getValue());
        }
        return "فایل به صورت آفلاین ذخیره شد و پس از اتصال به اینترنت ارسال می شود.";
    }

    public interface Listener {
        void onResult(Object result);

        void onStart();
    }
}
