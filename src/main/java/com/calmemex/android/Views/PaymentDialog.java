/*
 * build() inflates the payment layout and must run before display(). The pay button turns the
 * typed amount into a number, tells the listener, opens the payment page for the current user and
 * amount in a browser, then closes.
 */
package com.calmemex.android.Views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.calmemex.android.R;
import com.calmemex.android.utils.AppUtils;

/**
 * Charges the business's wallet: the amount entered opens the payment page in the browser. The
 * wallet changes only when the payment site reports a payment to the server.
 */
public class PaymentDialog extends Dialog {

    /** Told of the amount sent to the payment page. */
    public interface PaymentListener {
        /**
         * Has an empty default body, so an implementer may ignore the call.
         */
        default void onPayment(long amount) {
        }
    }

    private Activity activity;
    private PaymentListener paymentListener;

    private PaymentDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public static PaymentDialog create(Activity activity) {
        return new PaymentDialog(activity);
    }

    public void setActivity(Activity activity) {
        // Replaces the activity used for messages and for starting the browser; the Dialog keeps
        // the context it was created with.
        this.activity = activity;
    }

    public void setPaymentListener(PaymentListener paymentListener) {
        this.paymentListener = paymentListener;
    }

    public void build() {
        setContentView(R.layout.dialog_payment_g3);
        final EditText amountEdit = findViewById(R.id.amount);
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.pay).setOnClickListener(v -> {
            long amount;
            try {
                // Commas are stripped first, so "1,500,000" reads as 1500000; any other non-digit,
                // such as a space inside the number, fails parsing and counts as 0.
                amount = Long.parseLong(amountEdit.getText().toString().replaceAll(",", "").trim());
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                AppUtils.showMessage("لطفا مبلغ را وارد کنید", activity);
                return;
            }
            // The listener hears of the amount before the browser opens and is not told whether
            // the payment went through.
            if (paymentListener != null)
                paymentListener.onPayment(amount);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://pay.app.example/payment/index?userid="
                    + AppUtils.getUser(activity).getId() + "&amount=" + amount + "&platform=1")));
            dismiss();
        });
    }

    public void display() {
        show();
    }
}
