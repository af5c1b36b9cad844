package app.bridge;

/**
 * The position settings that a ServiceBundle carries; ServiceBundle uses it as a type only.
 */
public class PositionSettings {
}
