/*
 * Stand-in for the Qualtrics digital SDK (com.qualtrics.digital, not served). Only what the app calls: it
 * reaches no Qualtrics service and keeps what it is given. With no intercept rules on this machine,
 * targeting does not pass unless a host sets surveyUrl, the survey a passing intercept would show.
 */
package com.qualtrics.digital;

import android.content.Context;
import androidx.annotation.Nullable;

public class Qualtrics {
  private static final Qualtrics sInstance = new Qualtrics();

  public @Nullable String brandId;
  public @Nullable String projectId;
  public @Nullable String interceptId;
  public volatile @Nullable String surveyUrl;
  public int evaluations;
  public int impressions;
  public int clicks;

  public static Qualtrics instance() {
    return sInstance;
  }

  public void initialize(String brandId, String projectId, String interceptId, Context context) {
    this.brandId = brandId;
    this.projectId = projectId;
    this.interceptId = interceptId;
  }

  public void evaluateTargetingLogic(IQualtricsCallback callback) {
    synchronized (this) {
      evaluations++;
    }
    callback.run(new TargetingResult(this, surveyUrl));
  }
}
