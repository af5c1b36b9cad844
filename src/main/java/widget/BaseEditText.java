package widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.calmemex.android.enums.Font;

import be.UiUtils;

/** An edit text in the app's regular font; subclasses may set another one after this constructor. */
public class BaseEditText extends AppCompatEditText {

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        UiUtils.initialize(context);
        setTypeface(UiUtils.getTypeface(Font.IRAN_YEKAN));
    }
}
