// Stand-in (not served): Sentry's LazyEvaluator.Evaluator under an R8 name; only the members that the code calls.
package io.sentry.util;

public interface f_2<T> {
    T e();
}
