/*
 * Handles clicks for the host chosen by kind, and only kind 2 acts. It opens CalmemexName with the
 * list's current name in "calmemex-data" and, on an OK result, writes the returned text back as
 * the list's name.
 */
package handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calmemex.android.activity.calmemex.CalmemexCreate;
import com.calmemex.android.dialog.activity.CalmemexName;

/** R8 lambda group: click listeners by kind; 2 is CalmemexCreate's name button: CalmemexName's text becomes the list's name. */
public final class EditNameClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public EditNameClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2: {
                CalmemexCreate create = (CalmemexCreate) host;
                Intent intent = new Intent(create, CalmemexName.class).putExtra("calmemex-data", create.calmemex.name);
                create.launcher.launch(intent, result -> {
                    // No default is given here, so an OK result that lacks the extra sets the name
                    // to null, because getStringExtra returns null for a missing key.
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null)
                        create.calmemex.name = result.getData().getStringExtra("calmemex-data");
                });
                break;
            }
            default:
                break;
        }
    }
}
