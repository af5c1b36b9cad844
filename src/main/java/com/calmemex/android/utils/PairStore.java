package com.calmemex.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calmemex.android.Items.PairItem;

/**
 * g3's key/value store: each PairItem is kept under its key in the app's "pair_store" preferences.
 * get answers null for a key that was never stored.
 */
public final class PairStore {

    private static final String FILE = "pair_store";

    private PairStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static PairItem get(String key, Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(key)) return null;
        return PairItem.getInstance().setKey(key).setValue(prefs.getString(key, null));
    }

    public static void put(PairItem item, Context context) {
        prefs(context).edit().putString(item.getKey(), item.getValue()).commit();
    }

    public static void remove(String key, Context context) {
        prefs(context).edit().remove(key).commit();
    }
}
