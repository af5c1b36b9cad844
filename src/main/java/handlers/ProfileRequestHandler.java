package handlers;

import com.calmemex.android.database.User;

import java.util.concurrent.Callable;

import be.AppState;

/** The signed-in user read again from the store (ShelvesList's start). */
public final class ProfileRequestHandler implements Callable<User> {
    public static final ProfileRequestHandler INSTANCE = new ProfileRequestHandler();

    private ProfileRequestHandler() {
    }

    @Override
    public User call() {
        AppState.refreshCurrentUser();
        return User.getCurrentUser();
    }
}
