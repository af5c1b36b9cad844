/*
 * Predicate chosen by kind. Kind 0 matches Sentry integrations whose class simple name starts with
 * "Anr". Any other kind returns l_2.h(19).
 */
package app.callerid;

import io.sentry.Integration;

import java.util.function.Predicate;

/** Predicates selected by {@code kind}. */
public final class IntegrationFilter implements Predicate {
  public final int kind;

  public IntegrationFilter(int kind) {
    this.kind = kind;
  }

  @Override public boolean test(Object o) {
    switch (kind) {
      case 0:
        return ((Integration) o).getClass().getSimpleName().startsWith("Anr");
      default:
        return ((io.flutter.view.l_2) o).h(19);
    }
  }
}
