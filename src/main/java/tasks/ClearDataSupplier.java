package tasks;

import java.util.concurrent.Callable;

import md.BaseEntity;

/** Clears every stored row (a server "reset_client" while the app is in the background); true when done. */
public final class ClearDataSupplier implements Callable<Boolean> {

    public static final ClearDataSupplier INSTANCE = new ClearDataSupplier();

    private ClearDataSupplier() {
    }

    @Override
    public Boolean call() {
        return BaseEntity.deleteAll();
    }
}
