package w4;

import be.ApiRequest;

/** Callbacks of background work whose case is picked by kind; host is cast per case. */
public final class ViewAction implements ApiRequest.Callback<Object> {
    public final Object host;
    public final int kind;

    public ViewAction(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 6:
                // A request form is built as a file form is, from its trade toggles.
                new ProfileStartHandler(host, 11).onResult(result);
                break;
            default:
                break;
        }
    }
}
