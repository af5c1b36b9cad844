package de;

/** Told whenever the text of one of a form's inputs changes. */
public interface OnInputTextChangeListener {
    void onInputTextChange();
}
