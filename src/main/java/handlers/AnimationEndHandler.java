/*
 * Listens to ShelvesList's door animation and, once it ends, takes the first door out of view for
 * good.
 */
package handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.calmemex.android.activity.shelves.ShelvesList;
import com.calmemex.android.R;

/** ShelvesList's opening door: once it has slid away it is hidden. */
public final class AnimationEndHandler extends AnimatorListenerAdapter {
    public final ShelvesList host;

    public AnimationEndHandler(ShelvesList host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Using GONE rather than INVISIBLE also frees the view's space in the layout.
        host.findViewById(R.id.firstDoor).setVisibility(View.GONE);
    }
}
