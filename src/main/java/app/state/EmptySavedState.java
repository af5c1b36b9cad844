package app.state;

/**
 * The shared saved state that stands for "no super state" (BaseSavedState.emptyState).
 */
public final class EmptySavedState extends BaseSavedState {
}
