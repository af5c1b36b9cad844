package com.bumptech.glide;

import android.content.Context;

import app.callerid.ReportFileFilter;
import app.util.ReportFileComparator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The app's helper that R8 moved into this package: N reads the exit records that
 * ReportPayloads.saveReport keeps in files/diagnostics-v1, newest first, one map per record. A
 * record that can't be read is skipped.
 */
public final class d_2 {
    private d_2() {
    }

    public static List<Map<String, Object>> N(Context context) {
        List<Map<String, Object>> records = new ArrayList<>();
        File[] files = new File(context.getFilesDir(), "diagnostics-v1").listFiles(new ReportFileFilter(0));
        if (files == null) return records;
        Arrays.sort(files, new ReportFileComparator(3));
        for (File file : files) {
            try {
                JSONObject report = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                Map<String, Object> record = new HashMap<>();
                for (Iterator<String> keys = report.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    record.put(key, report.get(key));
                }
                records.add(record);
            } catch (Exception ignored) {
            }
        }
        return records;
    }
}
