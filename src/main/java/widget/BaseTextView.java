package widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.calmemex.android.enums.Font;

import be.UiUtils;

/** A text view in the app's regular font; subclasses may set another one after this constructor. */
public class BaseTextView extends AppCompatTextView {

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        UiUtils.initialize(context);
        setTypeface(UiUtils.getTypeface(Font.IRAN_YEKAN));
    }
}
