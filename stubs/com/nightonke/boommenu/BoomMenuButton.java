/*
 * Stand-in for boommenu's BoomMenuButton (com.nightonke:boommenu is not served): a button that opens a
 * column of the buttons its builders describe; each calls its builder's listener with its index.
 */
package com.nightonke.boommenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends LinearLayout {

    private final List<TextOutsideCircleButton.Builder> builders = new ArrayList<>();
    private final LinearLayout buttons;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        buttons = new LinearLayout(context);
        buttons.setOrientation(VERTICAL);
        buttons.setVisibility(GONE);
        addView(buttons);
        Button boom = new Button(context);
        boom.setText("+");
        boom.setOnClickListener(v -> buttons.setVisibility(buttons.getVisibility() == VISIBLE ? GONE : VISIBLE));
        addView(boom);
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
    }

    /** Adds a button; its index is the number of buttons added before it. */
    public void addBuilder(TextOutsideCircleButton.Builder builder) {
        final int index = builders.size();
        builders.add(builder);
        Button button = new Button(getContext());
        button.setText(builder.text);
        if (builder.imageDrawable != null)
            button.setCompoundDrawablesWithIntrinsicBounds(builder.imageDrawable, null, null, null);
        else if (builder.imageRes != 0)
            button.setCompoundDrawablesWithIntrinsicBounds(builder.imageRes, 0, 0, 0);
        if (builder.typeface != null)
            button.setTypeface(builder.typeface);
        button.setOnClickListener(v -> {
            buttons.setVisibility(GONE);
            if (builder.listener != null)
                builder.listener.onBoomButtonClick(index);
        });
        buttons.addView(button);
    }

    /** The button of the builder added at {@code index}. */
    public View getBoomButton(int index) {
        return buttons.getChildAt(index);
    }
}
