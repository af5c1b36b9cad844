package de;

/**
 * Told when a form's trade or property type changes: tradeChanged when a trade was picked,
 * cardsReady when the property is picked too and the form's cards for it are shown.
 */
public interface FileProperties {
    void onChanged(boolean tradeChanged, boolean cardsReady);
}
