package com.calmemex.android.Views.SweetAlert;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads a view animation from the resources (the modal screens' modal_in/modal_out sets).
 */
public final class AnimationLoader {

    private AnimationLoader() {
    }

    public static Animation loadAnimation(Context context, int animRes) {
        return AnimationUtils.loadAnimation(context, animRes);
    }
}
