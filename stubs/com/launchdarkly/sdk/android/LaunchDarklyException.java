/*
 * Stand-in for the LaunchDarkly Android client SDK (not served): the exception its client throws.
 */
package com.launchdarkly.sdk.android;

public class LaunchDarklyException extends Exception {
  public LaunchDarklyException(String message) {
    super(message);
  }
}
