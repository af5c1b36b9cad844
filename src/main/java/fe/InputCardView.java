/*
 * Wraps one filter input in a white, rounded, padded card. A range filter gets two InputViews in
 * it, built with maxBound false and then true, and both report to the same FormView.
 */
package fe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.appcompat.widget.LinearLayoutCompat;

import be.UiUtils;

import com.calmemex.android.database.BaseInput;
import com.calmemex.android.enums.FilterType;
import com.calmemex.android.view.form.FormView;

import ee.InputView;

/** A card holding one input of a filter form. */
public class InputCardView extends LinearLayoutCompat {

    public final InputView inputView;
    public final int cardWidth;

    public InputCardView(Context context, BaseInput input, FormView formView, int cardWidth) {
        super(context);
        this.cardWidth = cardWidth;
        setOrientation(VERTICAL);
        int padding = UiUtils.dpToPx(10f);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(UiUtils.dpToPx(8f));
        setBackground(background);
        // Built with maxBound false, so for a range this field holds the lower bound. getInputView
        // returns only this field.
        inputView = new InputView(context, input, formView);
        addView(inputView);
        // A range filter has a second field for the upper bound.
        if (input.filterType == FilterType.RANGE.getValue()) {
            addView(new InputView(context, input, formView, true));
        }
    }

    public InputView getInputView() {
        return inputView;
    }

    public int getCardWidth() {
        return cardWidth;
    }

    /**
     * The height always wraps the content, and only the width is fixed by the caller.
     */
    public int getCardHeight() {
        return LayoutParams.WRAP_CONTENT;
    }
}
