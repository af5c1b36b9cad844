/*
 * Handles clicks for the host chosen by kind, and only kind 1 acts. It opens CalmemexChoose
 * through CalmemexCreate's launcher and, when that screen returns, copies the chosen colour into
 * the list being created.
 */
package handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calmemex.android.activity.CalmemexChoose;
import com.calmemex.android.activity.calmemex.CalmemexCreate;

/** R8 lambda group: click listeners by kind; 1 is CalmemexCreate's colour button: CalmemexChoose's colour becomes the list's. */
public final class ColorChangeClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public ColorChangeClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                CalmemexCreate create = (CalmemexCreate) host;
                create.launcher.launch(new Intent(create, CalmemexChoose.class), result -> {
                    // A cancelled or empty result leaves the colour unchanged. A missing "color"
                    // extra falls back to the current colour, which is passed as getIntExtra's
                    // default.
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null)
                        create.calmemex.color = result.getData().getIntExtra("color", create.calmemex.color);
                });
                break;
            }
            default:
                break;
        }
    }
}
