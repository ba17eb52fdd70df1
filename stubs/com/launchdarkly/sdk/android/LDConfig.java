/*
 * Stand-in for the LaunchDarkly Android client SDK (not served): the client's configuration. Only
 * the mobile key is set; the stand-in client reaches no service with it.
 */
package com.launchdarkly.sdk.android;

public class LDConfig {
  private final String mMobileKey;

  private LDConfig(String mobileKey) {
    mMobileKey = mobileKey;
  }

  public static class Builder {
    private String mMobileKey;

    public Builder mobileKey(String mobileKey) {
      mMobileKey = mobileKey;
      return this;
    }

    public LDConfig build() {
      return new LDConfig(mMobileKey);
    }
  }
}
