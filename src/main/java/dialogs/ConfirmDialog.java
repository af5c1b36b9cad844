/*
 * Shows a title, an optional message, an optional Lottie animation and up to two buttons. The
 * texts, icons and animation are read from the AlertDialogBuilder once, in the constructor, while
 * its listener and data are read at each press. Button presses and cancelling go to that listener,
 * which is expected to close the dialog itself.
 */
package dialogs;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.calmemex.android.R;
import com.calmemex.android.lib.materialIcons.MaterialIconView;

/**
 * The confirm dialog that {@link AlertDialogBuilder} builds and hands to its listener's
 * onConfirm/onCancel. {@link #h()} closes it.
 */
public class ConfirmDialog extends AppCompatDialog {

    public final AlertDialogBuilder builder;

    public ConfirmDialog(Activity activity, AlertDialogBuilder builder) {
        super(activity);
        this.builder = builder;
        // The window feature has to be requested before setContentView, or Android rejects it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        setCancelable(builder.cancelable);

        ((AppCompatTextView) findViewById(R.id.title)).setText(builder.title);
        AppCompatTextView message = findViewById(R.id.message);
        message.setText(builder.message);
        // A null message removes the view instead of leaving an empty gap.
        message.setVisibility(builder.message == null ? View.GONE : View.VISIBLE);
        if (builder.animation != 0) {
            LottieAnimationView animation = findViewById(R.id.animation_view);
            animation.setVisibility(View.VISIBLE);
            animation.setAnimation(builder.animation);
            animation.playAnimation();
        }
        bindButton(R.id.confirm_btn, R.id.confirm_text, R.id.confirm_icon, builder.confirmText, builder.confirmIcon, true);
        bindButton(R.id.cancel_btn, R.id.cancel_text, R.id.cancel_icon, builder.cancelText, builder.cancelIcon, false);
        // With one button, cancel is hidden; closing the dialog otherwise counts as cancel.
        if (builder.cancelText == null)
            findViewById(R.id.cancel_btn).setVisibility(View.GONE);
        // Back and outside taps cancel the dialog and reach onCancel here. Button presses call
        // onCancel or h() directly, and dismiss() does not fire this listener, so one press is
        // reported once.
        setOnCancelListener(d -> {
            if (builder.listener != null)
                builder.listener.onCancel(this);
        });
    }

    private void bindButton(int buttonId, int textId, int iconId, String text, String icon, boolean confirm) {
        // A null text or icon leaves the layout's own text or icon in place.
        if (text != null)
            ((AppCompatTextView) findViewById(textId)).setText(text);
        if (icon != null) {
            MaterialIconView iconView = findViewById(iconId);
            iconView.setIcon(icon);
            iconView.setVisibility(View.VISIBLE);
        }
        findViewById(buttonId).setOnClickListener(v -> {
            // Without a listener, either button just closes the dialog.
            if (builder.listener == null) {
                h();
            } else if (confirm) {
                builder.listener.onConfirm(this, builder.data);
            } else {
                builder.listener.onCancel(this);
            }
        });
    }

    /** Closes the dialog. */
    public void h() {
        dismiss();
    }
}
