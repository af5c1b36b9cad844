package click;

import android.view.View;

/**
 * Click listener group ({@code new ClickWrapper(target, kind)}). Kind 3: the listener a ZButton
 * registers, which hands each click to the listener it was given.
 */
public final class ClickWrapper implements View.OnClickListener {

    private final Object target;
    private final int kind;

    public ClickWrapper(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3:
                if (target != null)
                    ((View.OnClickListener) target).onClick(view);
                break;
        }
    }
}
