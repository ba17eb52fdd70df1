/*
 * Stand-in for the Qualtrics digital SDK (com.qualtrics.digital, not served). Hears the outcome of
 * evaluating an intercept.
 */
package com.qualtrics.digital;

public interface IQualtricsCallback {
  void run(TargetingResult targetingResult);
}
