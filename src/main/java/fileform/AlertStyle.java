package fileform;

/** How a message shown by {@code UiUtils.showMessage} is coloured. */
public enum AlertStyle {
    SUCCESS,
    ERROR
}
