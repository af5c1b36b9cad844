/*
 * Builds a reduced copy of a Sentry event and stores a small summary of it on disk.
 * toReportPayload keeps only listed fields, using pickFields and buildStacktrace, and drops values
 * that fail a fixed pattern or word list. saveReport reads the tracking code that toReportPayload
 * puts into the tags and writes one JSON file per code. It then prunes the folder down to a fixed
 * count.
 */
package app.callerid;

import android.content.Context;

import app.util.ReportFileComparator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportPayloads {
  /**
   * Files left after pruning, counted in ReportFileComparator order.
   */
  private static final int KEEP_LAST = 20;

  /**
   * Copies only listed keys that exist. A null source gives an empty object, so optJSONObject
   * results can be passed straight in.
   */
  public static JSONObject pickFields(JSONObject source, String... fields) throws JSONException {
    JSONObject result = new JSONObject();
    if (source == null) return result;
    for (String field : fields) {
      if (source.has(field)) result.put(field, source.get(field));
    }
    return result;
  }

  // Copies only allow-listed fields and values of a Sentry event.
  public static JSONObject toReportPayload(JSONObject event) throws JSONException {
    JSONObject payload = pickFields(event, "event_id", "timestamp", "platform", "level", "release", "dist", "environment", "sdk");
    JSONObject user = event.optJSONObject("user");
    String username = user == null ? "" : user.optString("username");
    // optString gives "" for a missing name, which fails the pattern. Only phone-like names of 7
    // to 15 digits, with an optional leading +, keep a user block.
    if (username.matches("\\+?[0-9]{7,15}")) payload.put("user", new JSONObject().put("username", username));
    // getString throws when event_id is missing. An id of 32 lowercase hex digits becomes "ZC-"
    // plus the same digits in uppercase, the form saveReport accepts.
    JSONObject tags = new JSONObject()
        .put("tracking_code", "ZC-" + event.getString("event_id").toUpperCase(Locale.ROOT))
        .put("report_schema", "2");
    JSONObject eventTags = event.optJSONObject("tags");
    if (eventTags != null) {
      String screen = eventTags.optString("screen");
      // matches needs the whole string, so "home2" is dropped.
      if (screen != null && screen.matches("startup|home|files|details|file_form|media|schedule|settings|messages|other")) {
        tags.put("screen", eventTags.get("screen"));
      }
      String multiWindow = eventTags.optString("multi_window");
      if ("true".equals(multiWindow) || "false".equals(multiWindow)) {
        tags.put("multi_window", multiWindow);
      }
    }
    payload.put("tags", tags);
    JSONObject contexts = event.optJSONObject("contexts");
    // "contexts" is always set, and is {} when the event has none. A missing sub-context becomes
    // {} through pickFields.
    JSONObject safeContexts = new JSONObject();
    if (contexts != null) {
      safeContexts.put(
          "device",
          pickFields(
              contexts.optJSONObject("device"),
              "manufacturer",
              "brand",
              "model",
              "arch",
              "memory_size",
              "free_memory",
              "low_memory",
              "battery_level",
              "charging",
              "simulator"));
      safeContexts.put(
          "os", pickFields(contexts.optJSONObject("os"), "name", "version", "build", "kernel_version", "rooted"));
      safeContexts.put(
          "app",
          pickFields(
              contexts.optJSONObject("app"),
              "app_identifier",
              "app_version",
              "app_build",
              "in_foreground",
              "app_start_time"));
      safeContexts.put("runtime", pickFields(contexts.optJSONObject("runtime"), "name", "version"));
    }
    payload.put("contexts", safeContexts);
    JSONObject exception = event.optJSONObject("exception");
    if (exception != null) {
      JSONArray values = exception.optJSONArray("values");
      JSONArray safeValues = new JSONArray();
      if (values != null) {
        // Only the first 8 exceptions are kept. A type outside 1 to 160 allowed characters becomes
        // "Exception". The message is always replaced, with separate text for ANR types.
        for (int i = 0; i < Math.min(values.length(), 8); i++) {
          JSONObject item = values.getJSONObject(i);
          String type = item.optString("type", "Exception");
          if (!type.matches("[a-zA-Z0-9_.$<>]{1,160}")) type = "Exception";
          JSONObject exc = pickFields(item, "thread_id");
          exc.put("type", type);
          exc.put(
              "value",
              type.contains("ApplicationNotResponding") ? "Main thread unresponsive (SDK ANR detection)" : "Exception message omitted for privacy");
          if (item.has("mechanism"))
            exc.put("mechanism", pickFields(item.optJSONObject("mechanism"), "type", "handled", "synthetic"));
          exc.put("stacktrace", buildStacktrace(item.optJSONObject("stacktrace")));
          safeValues.put(exc);
        }
      }
      payload.put("exception", new JSONObject().put("values", safeValues));
    }
    JSONObject threads = event.optJSONObject("threads");
    if (threads != null) {
      JSONArray values = threads.optJSONArray("values");
      JSONArray safe = new JSONArray();
      if (values != null) {
        // Only the first 64 threads are kept.
        for (int i = 0; i < Math.min(values.length(), 64); i++) {
          JSONObject item = values.getJSONObject(i);
          JSONObject thread = pickFields(item, "id", "current", "crashed", "main", "state");
          thread.put("stacktrace", buildStacktrace(item.optJSONObject("stacktrace")));
          safe.put(thread);
        }
      }
      payload.put("threads", new JSONObject().put("values", safe));
    }
    JSONArray crumbs = event.optJSONArray("breadcrumbs");
    // Breadcrumbs may arrive as a bare array or as an object with "values". The output always has
    // a list, which may be empty.
    if (crumbs == null && event.optJSONObject("breadcrumbs") != null) crumbs = event.getJSONObject("breadcrumbs").optJSONArray("values");
    JSONArray safeCrumbs = new JSONArray();
    if (crumbs != null) {
      for (int i = 0; i < crumbs.length(); i++) {
        JSONObject crumb = crumbs.getJSONObject(i);
        // Only navigation crumbs with a known screen and HTTP crumbs with a known target are kept.
        if ("app.navigation".equals(crumb.optString("category"))) {
          String message = crumb.optString("message");
          if (message != null && message.matches("startup|home|files|details|file_form|media|schedule|settings|messages|other")) {
            safeCrumbs.put(pickFields(crumb, "timestamp", "category", "message", "level"));
          }
        }
        if ("app.http".equals(crumb.optString("category"))) {
          String message = crumb.optString("message");
          if (message != null && message.matches("file|initial|auth|note|task|channel|calmemex|shelves|agent|other")) {
            JSONObject safe = pickFields(crumb, "timestamp", "category", "message");
            JSONObject data = crumb.optJSONObject("data");
            JSONObject safeData = new JSONObject();
            if (data != null) {
              String method = data.optString("method");
              String outcome = data.optString("outcome");
              if (method.matches("GET|POST|PUT|PATCH|DELETE|HEAD|OTHER")) safeData.put("method", method);
              if (outcome.matches("started|response|network_error|cancelled")) safeData.put("outcome", outcome);
              // The -1 defaults fall outside both ranges, so absent values are dropped. Status 404
              // is kept and 0 is not. Durations up to 3,600,000 ms are kept.
              int status = data.optInt("status", -1);
              int durationMs = data.optInt("duration_ms", -1);
              if (status >= 100 && status <= 599) safeData.put("status", status);
              if (durationMs >= 0 && durationMs <= 3_600_000) safeData.put("duration_ms", durationMs);
            }
            safe.put("data", safeData);
            safeCrumbs.put(safe);
          }
        }
      }
    }
    payload.put("breadcrumbs", safeCrumbs);
    return payload;
  }

  // Keeps at most the last 100 frames.
  public static JSONObject buildStacktrace(JSONObject stacktrace) throws JSONException {
    JSONArray frames = stacktrace == null ? null : stacktrace.optJSONArray("frames");
    JSONArray safeFrames = new JSONArray();
    if (frames != null) {
      // With 250 frames, i starts at 150, so frames 150 to 249 are kept.
      for (int i = Math.max(0, frames.length() - 100); i < frames.length(); i++) {
        JSONObject frame = frames.getJSONObject(i);
        JSONObject safe = pickFields(frame, "lineno", "colno", "in_app", "native");
        for (String field : new String[] {"function", "module"}) {
          String value = frame.optString(field);
          if (value.matches("[a-zA-Z0-9_.$<>/ -]{1,250}")) safe.put(field, value);
        }
        String filename = frame.optString("filename");
        // The pattern has no slash, so a filename with any path part is dropped.
        if (filename.matches("[a-zA-Z0-9_.$-]+\\.(java|kt|dart|c|cc|cpp|h)")) safe.put("filename", filename);
        safeFrames.put(safe);
      }
    }
    return new JSONObject().put("frames", safeFrames);
  }

  /**
   * Static synchronized, so concurrent saves never interleave their writes or pruning.
   */
  public static synchronized void saveReport(Context context, JSONObject event) {
    try {
      String id = event.getJSONObject("tags").getString("tracking_code");
      // The code becomes the file name, so only this fixed form reaches the folder.
      if (!id.matches("ZC-[A-F0-9]{32}")) return;
      File dir = new File(context.getFilesDir(), "diagnostics-v1");
      dir.mkdirs();
      JSONObject report =
          new JSONObject()
              .put("id", id)
              .put("schema", 2)
              .put("kind", "sdk_native")
              .put("delivery", "sdk_queue")
              .put("occurredAt", System.currentTimeMillis())
              .put("appVersion", event.optString("release"));
      File target = new File(dir, id + ".json");
      File partial = new File(dir, id + ".tmp");
      // Writing a .tmp file and then moving it means no one ever reads a half-written .json. A
      // report with the same id is replaced.
      Files.write(partial.toPath(), report.toString().getBytes(StandardCharsets.UTF_8));
      Files.move(partial.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
      File[] files = dir.listFiles(new ReportFileFilter(1));
      if (files != null) {
        Arrays.sort(files, new ReportFileComparator(3));
        // Everything after the 20th file in sorted order is deleted; with 23 files, 3 are removed.
        for (int i = KEEP_LAST; i < files.length; i++) files[i].delete();
      }
    } catch (Exception ignored) {
    }
  }
}
