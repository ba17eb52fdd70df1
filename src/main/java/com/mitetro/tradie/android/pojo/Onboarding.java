/*
 * Reads one flag from JSON saying whether to show the onboarding quiz; toString prints that flag's
 * value.
 */
package com.mitetro.tradie.android.pojo;

import com.google.gson.annotations.SerializedName;

public class Onboarding {

    @SerializedName("show_onboarding_quiz")
    boolean myShowOnboardingQuiz;

    public boolean isShowOnboardingQuiz() {
        return myShowOnboardingQuiz;
    }


    @Override
    public String toString() {
        return "Onboarding{" +
                "myShowOnboardingQuiz=" + myShowOnboardingQuiz +
                '}';
    }
}
