/*
 * Builds two check boxes for two text inputs of the match list filter, each labelled with the
 * input's title and its value. Each box's listener copies the box's state into firstChecked or
 * secondChecked, so those fields always hold the current state of the boxes for whoever reads this
 * view, alongside the inputs and values exposed by the getters.
 */
package ge;

import android.content.Context;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.calmemex.android.database.BaseInput;

/** Two text fields of the match list filter side by side (e.g. two mobiles), each sent when checked. */
public class PairInputFilterView extends LinearLayoutCompat {

    public final BaseInput firstInput, secondInput;
    public final String firstValue, secondValue;
    /**
     * Both start false, which matches the boxes because neither is pre-checked here, and they
     * change only through the listeners.
     */
    public boolean firstChecked, secondChecked;

    public PairInputFilterView(Context context, BaseInput firstInput, String firstValue,
                               BaseInput secondInput, String secondValue) {
        // No orientation is set, so the layout's default horizontal direction places the two boxes
        // side by side.
        super(context);
        this.firstInput = firstInput;
        this.firstValue = firstValue;
        this.secondInput = secondInput;
        this.secondValue = secondValue;
        AppCompatCheckBox first = new AppCompatCheckBox(context);
        // The label joins title and value, so a title Area with value 120 reads "Area: 120".
        first.setText(firstInput.title + ": " + firstValue);
        first.setOnCheckedChangeListener((button, checked) -> firstChecked = checked);
        addView(first);
        AppCompatCheckBox second = new AppCompatCheckBox(context);
        second.setText(secondInput.title + ": " + secondValue);
        second.setOnCheckedChangeListener((button, checked) -> secondChecked = checked);
        addView(second);
    }

    public BaseInput getFirstInput() {
        return firstInput;
    }

    public BaseInput getSecondInput() {
        return secondInput;
    }

    public String getFirstValue() {
        return firstValue;
    }

    public String getSecondValue() {
        return secondValue;
    }
}
