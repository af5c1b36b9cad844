package app.callerid;

import io.flutter.plugin.common.MethodChannel;

/** What the Dart side gets back from one call: success value, error code, or nothing. */
public class Reply implements MethodChannel.Result {
    public boolean replied;
    public Object value;
    public String error;
    public String message;
    public Object details;

    @Override
    public void a() {
        replied = true;
        error = "notImplemented";
    }

    @Override
    public void b(String code, String message, Object details) {
        replied = true;
        this.error = code;
        this.message = message;
        this.details = details;
    }

    @Override
    public void c(Object result) {
        replied = true;
        value = result;
    }
}
