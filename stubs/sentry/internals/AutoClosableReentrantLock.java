// Stand-in (not served): Sentry's AutoClosableReentrantLock of a newer version than the served 8.12.0 (a = lock, close = unlock); only the members that the code calls.
package sentry.internals;

public class AutoClosableReentrantLock {
    private final java.util.concurrent.locks.ReentrantLock lock = new java.util.concurrent.locks.ReentrantLock();
    public void a() { lock.lock(); }
    public void close() { lock.unlock(); }
}
