package od;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import com.calmemex.android.R;
import com.calmemex.android.view.control.ZTextView;

import be.UiUtils;

/**
 * Chooses how much to charge: plus and minus step by {@link #baseAmount} (never below it), the
 * button hands the amount to {@link #listener}. MyAgency fills the fields and the dialog.
 */
public class ChargeDialog implements View.OnClickListener {

    /** Receives the amount chosen. */
    public interface Listener {
        void onCharge(long amount);
    }

    /** The dialog window itself. */
    public class InnerDialog extends AppCompatDialog {
        public InnerDialog(Context context) {
            super(context);
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    public final Context context;
    public long amount;
    public long baseAmount;
    public Listener listener;
    public InnerDialog dialog;
    public ZTextView priceView;

    public ChargeDialog(Context context) {
        this.context = context;
    }

    /** Full width, as tall as its content. */
    public void initWindow() {
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void updatePrice() {
        priceView.setText(UiUtils.formatAmount(amount));
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.plus) {
            amount += baseAmount;
            updatePrice();
        } else if (id == R.id.minus) {
            amount = Math.max(baseAmount, amount - baseAmount);
            updatePrice();
        } else if (id == R.id.btn) {
            dialog.dismiss();
            if (listener != null)
                listener.onCharge(amount);
        }
    }
}
