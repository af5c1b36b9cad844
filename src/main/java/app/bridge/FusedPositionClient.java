package app.bridge;

/**
 * The position client that a ServiceBundle carries; ServiceBundle uses it as a type only.
 */
public class FusedPositionClient {
}
