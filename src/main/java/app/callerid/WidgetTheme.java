/*
 * Resolves the eight colors the next-actions widgets draw with from the theme JSON saved in
 * SharedPreferences. The stored mode picks the dark or light palette, with "system" following the
 * device night mode, and each color missing from that palette falls back to a built-in value for
 * the chosen mode.
 */
package app.callerid;

import android.content.Context;

import org.json.JSONObject;

public final class WidgetTheme {
    public final int surfaceColor;
    public final int cardColor;
    public final int badgeColor;
    public final int accentColor;
    public final int primaryColor;
    public final int secondaryColor;
    public final int errorColor;
    public final int warningColor;

    public WidgetTheme(Context context) {
        boolean dark = false;
        JSONObject colors = new JSONObject();
        // Unreadable theme JSON leaves dark false and the palette empty, so all light defaults are
        // used.
        try {
            JSONObject theme = new JSONObject(context.getSharedPreferences("NextActionsWidget", 0).getString("theme", "{}"));
            String mode = theme.optString("mode", "light");
            // 48 masks the night-mode bits of uiMode, 32 means night mode is on.
            if (mode.equals("dark") || mode.equals("system") && (context.getResources().getConfiguration().uiMode & 48) == 32) {
                dark = true;
            }
            // A missing or non-object palette keeps the empty object, so every color uses its
            // default.
            JSONObject palette = theme.optJSONObject(!dark ? "light" : "dark");
            if (palette != null) {
                colors = palette;
            }
        } catch (Exception unused) {
        }
        // Read as long then cast to int, so an unsigned ARGB value and its signed form give the
        // same color: 4294967295 becomes -1.
        this.surfaceColor = (int) colors.optLong("surface", dark ? -15458259L : -919556L);
        this.cardColor = (int) colors.optLong("card", dark ? -14404535L : -2298632L);
        this.badgeColor = (int) colors.optLong("badge", dark ? -13611936L : -3349516L);
        this.accentColor = (int) colors.optLong("accent", dark ? -5908230L : -15575680L);
        this.primaryColor = (int) colors.optLong("primary", dark ? -525572L : -15261645L);
        this.secondaryColor = (int) colors.optLong("secondary", dark ? -3418655L : -13156015L);
        this.errorColor = (int) colors.optLong("error", dark ? -19285L : -6609884L);
        this.warningColor = (int) colors.optLong("warning", dark ? -11894L : -8633600L);
    }
}
