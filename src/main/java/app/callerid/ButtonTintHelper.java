/*
 * Holds button tint state for a CompoundButton and reads its drawable and tint attributes, or,
 * when built around a plain view, keeps two InsetsRunnable instances in the tint slots instead.
 * For a compound button, loadFromAttributes sets the button drawable, tint list and tint mode from
 * styled attributes, and applyButtonTint applies whichever values hasTintList and hasTintMode mark
 * to the mutated button drawable. For a plain view, both runnables read hasTintList, hasTintMode
 * and postPending as gates, and findInsetsHost locates the view that receives root insets.
 */
package app.callerid;

import viewutil.ViewAttributes;

import ui.ItemSequenceEntry;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import biometric.BiometricSupport;

import styleable.CompoundButtonStyleable;

import drawables.DrawableResources;

import tint.TintModeHelper;

public final class ButtonTintHelper {
    /**
     * Read and cleared by InsetsRunnable kind 1, which acts only while this is true, so each true
     * value leads to at most one reposting.
     */
    public boolean postPending;
    /**
     * Holds a ColorStateList for a compound button, or the kind-0 InsetsRunnable for a plain view;
     * which one depends on the constructor used, and the casts elsewhere rely on that.
     */
    public Object buttonTintList;
    /**
     * Holds a PorterDuff.Mode for a compound button, or the kind-1 InsetsRunnable for a plain
     * view.
     */
    public Object buttonTintMode;
    public final View view;
    /**
     * In plain-view mode both flags together gate the insets runnables; in button mode each flag
     * says whether applyButtonTint applies its value.
     */
    public boolean hasTintList;
    public boolean hasTintMode;

    public ButtonTintHelper(View view) {
        // For a plain view the two slots hold the insets runnables instead of tint values.
        this.buttonTintList = new InsetsRunnable(this, 0);
        this.buttonTintMode = new InsetsRunnable(this, 1);
        this.view = view;
    }

    /**
     * Starts with no recorded tint, so applyButtonTint leaves the drawable untouched until a flag
     * is set.
     */
    public ButtonTintHelper(CompoundButton compoundButton) {
        this.buttonTintList = null;
        this.buttonTintMode = null;
        this.hasTintList = false;
        this.hasTintMode = false;
        this.view = compoundButton;
    }

    /**
     * Depth-first search with children in index order: the view itself if it is an
     * ItemSequenceEntry, otherwise the first match in its subtree, otherwise null.
     */
    public static ItemSequenceEntry findInsetsHost(View view) {
        if (view instanceof ItemSequenceEntry) {
            return (ItemSequenceEntry) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                ItemSequenceEntry host = findInsetsHost(viewGroup.getChildAt(i));
                if (host != null) {
                    return host;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Precondition: the helper must wrap a CompoundButton, or the cast below throws.
     */
    public void applyButtonTint() {
        CompoundButton compoundButton = (CompoundButton) this.view;
        Drawable buttonDrawable = compoundButton.getButtonDrawable();
        if (buttonDrawable != null) {
            if (this.hasTintList || this.hasTintMode) {
                // mutate keeps the tint from reaching other drawables that share the same constant
                // state.
                Drawable mutate = buttonDrawable.mutate();
                if (this.hasTintList) {
                    mutate.setTintList((ColorStateList) this.buttonTintList);
                }
                if (this.hasTintMode) {
                    mutate.setTintMode((PorterDuff.Mode) this.buttonTintMode);
                }
                // The tinted drawable is given the button's current state again before it is set
                // back.
                if (mutate.isStateful()) {
                    mutate.setState(compoundButton.getDrawableState());
                }
                compoundButton.setButtonDrawable(mutate);
            }
        }
    }

    /**
     * Reads the CompoundButton styleable: index 1 is tried first as the button drawable, index 0
     * is the fallback, index 2 is the tint list and index 3 the tint mode.
     */
    public void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        CompoundButton compoundButton = (CompoundButton) this.view;
        Context context = compoundButton.getContext();
        int[] attrs = CompoundButtonStyleable.attrs;
        BiometricSupport biometricSupport = BiometricSupport.obtain(context, attributeSet, attrs, defStyleAttr);
        TypedArray typedArray = (TypedArray) biometricSupport.callback;
        ViewAttributes.saveAttributeData(compoundButton, compoundButton.getContext(), attrs, attributeSet, (TypedArray) biometricSupport.callback, defStyleAttr);
        try {
            boolean drawableSet = false;
            if (typedArray.hasValue(1)) {
                int resourceId = typedArray.getResourceId(1, 0);
                if (resourceId != 0) {
                    // A missing resource is swallowed so the fallback below can still try index 0.
                    try {
                        compoundButton.setButtonDrawable(DrawableResources.getDrawable(compoundButton.getContext(), resourceId));
                        drawableSet = true;
                    } catch (Resources.NotFoundException unused) {
                    }
                }
            }
            // Fall back to the plain button attribute when the compat one is missing or fails to load.
            if (!drawableSet && typedArray.hasValue(0)) {
                int resourceId = typedArray.getResourceId(0, 0);
                if (resourceId != 0) {
                    compoundButton.setButtonDrawable(DrawableResources.getDrawable(compoundButton.getContext(), resourceId));
                }
            }
            if (typedArray.hasValue(2)) {
                compoundButton.setButtonTintList(biometricSupport.getColorStateList(2));
            }
            if (typedArray.hasValue(3)) {
                // parseTintMode receives -1 when the attribute holds no integer.
                compoundButton.setButtonTintMode(TintModeHelper.parseTintMode(typedArray.getInt(3, -1), null));
            }
        } finally {
            // Released in finally so this happens even when a drawable lookup throws.
            biometricSupport.recycle();
        }
    }
}
