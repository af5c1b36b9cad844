package callback;

import android.view.View;

import com.calmemex.android.view.control.ZTabLayout;

import adapter.TabAdapter;

/**
 * Tab listener group ({@code new ViewCallback(host, kind)}). Kind 16: a ZTabLayout's own listener
 * until a screen gives one; it moves the pager the layout follows, if any, and passes the
 * selection to the listener set with setOnTabSelected.
 */
public final class ViewCallback implements TabAdapter.OnTabSelectedListener {

    private final Object host;
    private final int kind;

    public ViewCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onTabSelected(View tab, int id, int index, boolean active) {
        switch (kind) {
            case 16: {
                ZTabLayout layout = (ZTabLayout) host;
                if (layout.viewPager != null)
                    layout.viewPager.setCurrentItem(index);
                if (layout.onTabSelectedListener != null)
                    layout.onTabSelectedListener.onTabSelected(tab, id, index, active);
                break;
            }
        }
    }
}
