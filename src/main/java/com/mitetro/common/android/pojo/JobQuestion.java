/*
 * Holds one question and its answer for a job. The answer is read from the JSON keys question_name
 * and answer and stored in datastore columns, and instances are passed between Android components
 * as a Parcelable of three strings.
 */
package com.mitetro.common.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.stonecraft.datastore.DbColumnName;

public class JobQuestion implements Parcelable {

    /**
     * The job id that this job answer belongs to
     */
    @DbColumnName(value = "JOB_ID")
    private String myJobId;

    @SerializedName("question_name")
    @DbColumnName(value = "QUESTION")
    private String myQuestion;

    @SerializedName("answer")
    @DbColumnName(value = "ANSWER")
    private String myAnswer;

    public static final Creator<JobQuestion> CREATOR = new Creator<JobQuestion>() {
        @Override
        public JobQuestion createFromParcel(final android.os.Parcel source) {
            return new JobQuestion(source);
        }

        @Override
        public JobQuestion[] newArray(final int size) {
            return new JobQuestion[size];
        }
    };

    /**
     * Leaves all three fields null; the job id has no JSON key, so it is supplied through setJobId
     * or restored from a parcel.
     */
    public JobQuestion() {

    }

    /**
     * Reads the job id, question and answer in the same order writeToParcel writes them; changing
     * the order on only one side swaps the values.
     */
    protected JobQuestion(final Parcel source) {
        myJobId = source.readString();
        myQuestion = source.readString();
        myAnswer = source.readString();
    }

    public String getJobId() {
        return myJobId;
    }

    public void setJobId(String jobId) {
        myJobId = jobId;
    }

    public String getQuestion() {
        return myQuestion;
    }

    public void setQuestion(String question) {
        myQuestion = question;
    }

    public String getAnswer() {
        return myAnswer;
    }

    public void setAnswer(String answer) {
        myAnswer = answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(myJobId);
        dest.writeString(myQuestion);
        dest.writeString(myAnswer);
    }

    /**
     * Each value is wrapped in single quotes, so a null field prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "JobQuestion{" +
                "myJobId='" + myJobId + '\'' +
                ", myQuestion='" + myQuestion + '\'' +
                ", myAnswer='" + myAnswer + '\'' +
                '}';
    }
}
