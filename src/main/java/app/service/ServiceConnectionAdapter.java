package app.service;

import android.content.ServiceConnection;

/** A service connection that PlatformHelper.bindServiceCompat binds with. */
public abstract class ServiceConnectionAdapter implements ServiceConnection {
}
