package ee;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.calmemex.android.database.BaseInput;
import com.calmemex.android.enums.FormType;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.view.form.FormView;

/**
 * One input of a form: its title, the field and an icon (hidden until a screen uses it). Each
 * change of the text goes to the form; the stored value, if any, is loaded when it is built.
 */
public class InputView extends LinearLayoutCompat {

    public final BaseInput input;
    public final FormView formView;
    public final ZTextView titleView;
    public final AppCompatAutoCompleteTextView inputField;
    public final MaterialIconView icon;
    /** In a filter's range, the field of the upper bound. */
    public final boolean maxBound;

    public InputView(Context context, BaseInput input, FormView formView) {
        this(context, input, formView, false);
    }

    public InputView(Context context, BaseInput input, FormView formView, boolean maxBound) {
        super(context);
        this.input = input;
        this.formView = formView;
        this.maxBound = maxBound;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        titleView = new ZTextView(context, null);
        titleView.setText(input.title);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        inputField = new AppCompatAutoCompleteTextView(context);
        inputField.setSingleLine(input.singleLine);
        if (input.inputType > 0) inputField.setInputType(input.inputType);
        if (input.maxLength > 0)
            inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(input.maxLength)});
        addView(inputField, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f));

        icon = new MaterialIconView(context);
        icon.setVisibility(View.GONE);
        addView(icon);

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                formView.requestInputUpdate(InputView.this, s.toString());
                // A filter hears of the bound: its parent key and key name the field, empty text
                // removes it.
                if (isFilter())
                    formView.notifyFieldChanged(!maxBound, input.key, input.parentKey, s.toString().trim());
            }
        });

        if (isFilter()) {
            String value = formView.filterModels == null ? null :
                    formView.getFilterValue(input.parentKey, input.key, false, maxBound);
            if (value != null) inputField.setText(value);
        } else formView.loadInputOptions(this);
    }

    /** In a filter form (or a shelf's filter) the value goes to the screen's field listener. */
    public boolean isFilter() {
        return formView.getFormType() == FormType.FILTER || formView.getFormType() == FormType.CALMEMEX;
    }

    public String getKey() {
        return input.key;
    }

    public String getParentKey() {
        return input.parentKey;
    }

    public AppCompatAutoCompleteTextView getEditText() {
        return inputField;
    }

    public MaterialIconView getIcon() {
        return icon;
    }

    public BaseInput getInput() {
        return input;
    }

    /** Dates are held as epoch milliseconds and shown as digits. */
    public boolean isDateInput() {
        return input.parentKey.equals("date");
    }

    public String getValue() {
        return String.valueOf(inputField.getText());
    }

    public void setValue(String value) {
        inputField.setText(value);
    }
}
