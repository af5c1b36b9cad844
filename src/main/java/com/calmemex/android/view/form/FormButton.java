/*
 * A form row that inflates a card holding a title label, a button label and an icon, tints the
 * card with the theme's light primary color, and applies XML attributes for the texts and
 * visibility. Its public setters and getters pass straight through to the three child views. The
 * card is configured first and added as the only child at the end of the constructor.
 */
package com.calmemex.android.view.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import be.AppState;

import com.calmemex.android.R;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.view.control.ZTextView;

public class FormButton extends RelativeLayout {

    public ZTextView titleView, btnView;
    public MaterialIconView iconView;

    public FormButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot false so the card is set up before the addView at the end;
        // the cast below needs the layout root to be a CardView.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.form_button, this, false);
        ((CardView) view).setCardBackgroundColor(Color.parseColor(AppState.theme.primaryLight));
        titleView = view.findViewById(R.id.title);
        btnView = view.findViewById(R.id.btn);
        iconView = view.findViewById(R.id.icon);
        if (attrs != null) {
            final TypedArray style = getContext().obtainStyledAttributes(attrs, R.styleable.FormButton);
            try {
                // Styleable indices: 0 = button text, 1 = icon visible, 2 = title text, 3 = title visible
                titleView.setText(style.getText(2));
                btnView.setText(style.getText(0));
                // Both visibility flags default to true, so leaving out the attribute keeps the
                // title and icon shown.
                titleView.setVisibility(style.getBoolean(3, true) ? View.VISIBLE : View.GONE);
                iconView.setVisibility(style.getBoolean(1, true) ? View.VISIBLE : View.GONE);
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                // Recycling in finally releases the TypedArray even when reading throws.
                style.recycle();
            }
        }
        addView(view);
    }

    public String getBtnTitle() {
        return btnView.getText().toString();
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setBtnTitle(String title) {
        btnView.setText(title);
    }

    public void setBtnVisibility(boolean value) {
        // GONE also frees the label's layout space, unlike INVISIBLE.
        btnView.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    public void setIcon(String icon) {
        iconView.setIcon(icon);
    }

    public void setIconColor(int color) {
        iconView.setColor(color);
    }

    /**
     * Takes a color resource id for the icon view to resolve, whereas setIconColor takes a color
     * value.
     */
    public void setIconColorRes(int color) {
        iconView.setColorResource(color);
    }

    public void setIconVisibility(boolean value) {
        iconView.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    public void setOnIconClickedListener(OnClickListener listener) {
        iconView.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleVisibility(boolean value) {
        titleView.setVisibility(value ? View.VISIBLE : View.GONE);
    }
}
