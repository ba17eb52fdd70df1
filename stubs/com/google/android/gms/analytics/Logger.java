/*
 * Stand-in for Google Analytics v4 (com.google.android.gms.analytics; its API classes, in
 * play-services-analytics-impl, are not served). The log level of the analytics library.
 */
package com.google.android.gms.analytics;

public class Logger {
  private int mLogLevel = LogLevel.WARNING;

  public int getLogLevel() {
    return mLogLevel;
  }

  public void setLogLevel(int level) {
    mLogLevel = level;
  }

  public static class LogLevel {
    public static final int VERBOSE = 0;
    public static final int INFO = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;
  }
}
