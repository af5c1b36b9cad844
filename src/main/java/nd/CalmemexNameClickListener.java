/*
 * Click listener whose kind picks the action. Only kind 0 acts: it sets RESULT_OK with the name
 * field's text under "calmemex-data" and then finishes the host so the caller receives it.
 */
package nd;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

/** R8 lambda group: click listeners by kind; 0 returns CalmemexName's name to the caller ("calmemex-data"). */
public final class CalmemexNameClickListener implements View.OnClickListener {
    private final Activity host;
    private final EditText name;
    private final int kind;

    public CalmemexNameClickListener(Activity host, EditText name, int kind) {
        this.host = host;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // String.valueOf turns a null text into "null" rather than throwing.
                host.setResult(Activity.RESULT_OK, new Intent().putExtra("calmemex-data", String.valueOf(name.getText())));
                host.finish();
                return;
            // Any other kind does nothing.
            default:
        }
    }
}
