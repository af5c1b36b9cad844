package fileform;

import com.calmemex.android.database.Contact;
import com.calmemex.android.database.Contact_;
import com.calmemex.android.database.User;

import java.util.concurrent.Callable;

import md.BaseEntity;

/** The file form's background load of the contacts of the current account's root user, for the name suggestions. */
public final class FormTypesQuery implements Callable<Object> {
    public static final FormTypesQuery INSTANCE = new FormTypesQuery();

    private FormTypesQuery() {
    }

    @Override
    public final Object call() {
        return BaseEntity.query(Contact.class)
                .equal(Contact_.userId, User.getCurrentUser().getRootUser().id)
                .build().find();
    }
}
