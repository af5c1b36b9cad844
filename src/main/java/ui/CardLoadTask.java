package ui;

import java.util.concurrent.Callable;

import be.AppState;

/** Splash's load from local data (cards are stored): the stored settings and the active account into AppState. */
public final class CardLoadTask implements Callable<Object> {
    public static final CardLoadTask INSTANCE = new CardLoadTask();

    private CardLoadTask() {
    }

    @Override
    public final Object call() {
        AppState.notifyChanged();
        AppState.refreshCurrentUser();
        return null;
    }
}
