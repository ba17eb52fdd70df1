/*
 * Stand-in for the Qualtrics digital SDK (com.qualtrics.digital, not served). The outcome of evaluating
 * an intercept: passed when it has a survey to show.
 */
package com.qualtrics.digital;

import androidx.annotation.Nullable;

public class TargetingResult {
  private final Qualtrics mQualtrics;
  private final @Nullable String mSurveyUrl;

  TargetingResult(Qualtrics qualtrics, @Nullable String surveyUrl) {
    mQualtrics = qualtrics;
    mSurveyUrl = surveyUrl;
  }

  public boolean passed() {
    return mSurveyUrl != null;
  }

  public @Nullable String getSurveyUrl() {
    return mSurveyUrl;
  }

  public void recordImpression() {
    synchronized (mQualtrics) {
      mQualtrics.impressions++;
    }
  }

  public void recordClick() {
    synchronized (mQualtrics) {
      mQualtrics.clicks++;
    }
  }
}
