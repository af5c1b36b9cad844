package ge;

import android.content.Context;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.calmemex.android.database.BaseInput;

/**
 * A numeric field of the match list filter: the file's value and the bounds around it, as per
 * cents (percentMode) or as steps below and above. Checked, it is sent.
 */
public class RangeFilterView extends LinearLayoutCompat {

    public final BaseInput input;
    public final String value;
    public boolean enabled;
    public boolean percentMode = true;
    public int minPercent = 10, maxPercent = 10, minStep, maxStep;

    public RangeFilterView(Context context, BaseInput input, String value, boolean enabled) {
        super(context);
        this.input = input;
        this.value = value;
        this.enabled = enabled;
        AppCompatCheckBox check = new AppCompatCheckBox(context);
        check.setText(input.title + ": " + value);
        check.setChecked(enabled);
        check.setOnCheckedChangeListener((button, checked) -> this.enabled = checked);
        addView(check);
    }

    public BaseInput getInput() {
        return input;
    }

    public String getValue() {
        return value;
    }

    public int getMinPercent() {
        return minPercent;
    }

    public int getMaxPercent() {
        return maxPercent;
    }

    public int getMinStep() {
        return minStep;
    }

    public int getMaxStep() {
        return maxStep;
    }
}
