/*
 * Stores caller-ID entries in one SQLite table keyed by phone number, and looks them up by number.
 * getInstance hands out one shared helper. replaceEntries swaps the whole table inside a single
 * transaction. findEntry passes the caller's number through normalizePhone before the lookup.
 */
package app.callerid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;

public final class CallerIdDatabase extends SQLiteOpenHelper {
  /**
   * Built from the application context, not the context passed in, and shared by every getInstance
   * call.
   */
  public static CallerIdDatabase instance;

  public CallerIdDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    super(context, name, factory, version);
  }

  public static synchronized CallerIdDatabase getInstance(Context context) {
    if (instance == null) instance = new CallerIdDatabase(context.getApplicationContext(), "caller_id.db", null, 1);
    return instance;
  }

  @Override public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE entries (phone TEXT PRIMARY KEY, title TEXT NOT NULL, body TEXT NOT NULL)");
  }

  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

  /**
   * Each item must be a Map with String values under phone, title and body. Phones are stored as
   * given, not normalized. A null title or body, or a repeated phone, makes insertOrThrow throw.
   * The transaction then ends unsuccessful, so the rows deleted first come back.
   */
  public void replaceEntries(List list) {
    SQLiteDatabase db = getWritableDatabase();
    db.beginTransaction();
    try {
      db.delete("entries", null, null);
      for (Object o : list) {
        Map m = (Map) o;
        ContentValues values = new ContentValues();
        values.put("phone", (String) m.get("phone"));
        values.put("title", (String) m.get("title"));
        values.put("body", (String) m.get("body"));
        db.insertOrThrow("entries", null, values);
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Returns {title, body} of the matching row, or null when the number cannot be normalized or has
   * no entry.
   */
  public String[] findEntry(String phone) {
    String normalized = normalizePhone(phone);
    if (normalized == null) return null;
    try (Cursor cursor =
        getReadableDatabase()
            .query("entries", new String[] {"title", "body"}, "phone = ?", new String[] {normalized}, null, null, null)) {
      return cursor.moveToFirst() ? new String[] {cursor.getString(0), cursor.getString(1)} : null;
    }
  }

  public static String normalizePhone(String phone) {
    if (phone == null) return null;
    StringBuilder out = new StringBuilder();
    for (char c : phone.toCharArray()) {
      // Digits are kept and the listed separators are dropped. Any other character, such as a
      // letter, rejects the whole number.
      if (Character.isDigit(c)) out.append(Character.getNumericValue(c));
      else if (c != '+' && c != ' ' && c != '-' && c != '(' && c != ')' && c != '.') return null;
    }
    String digits = out.toString();
    // "00989121234567" (14 digits), "989121234567" (12) and "9121234567" (10) all become
    // "09121234567".
    if (digits.startsWith("0098") && digits.length() == 14) digits = "0" + digits.substring(4);
    else if (digits.startsWith("98") && digits.length() == 12) digits = "0" + digits.substring(2);
    else if (digits.startsWith("9") && digits.length() == 10) digits = "0" + digits;
    // Anything outside 7 to 15 digits is rejected, so "12345" gives null.
    return digits.length() >= 7 && digits.length() <= 15 ? digits : null;
  }
}
