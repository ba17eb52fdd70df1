/*
 * Describes one onboarding task parsed by Gson: its title and uuid, an action with its type, and
 * two integer fields for active and state. Two tasks are equal when their uuids are equal,
 * whatever their other fields hold.
 */
package com.mitetro.tradie.android.pojo;

import com.google.gson.annotations.SerializedName;

public class OnboardingTask {

    @SerializedName("action_type")
    int myActionType;

    @SerializedName("action")
    String myAction;

    @SerializedName("active")
    int myActive;

    @SerializedName("state")
    int myState;

    @SerializedName("title")
    String myTitle;

    @SerializedName("uuid")
    String myUuid;

    public String getUuid() {
        return myUuid;
    }

    public void setUuid(String uuid) {
        myUuid = uuid;
    }

    public String getTitle() {
        return myTitle;
    }

    public void setTitle(String title) {
        myTitle = title;
    }

    public int getActionType() {
        return myActionType;
    }

    public void setActionType(int actionType) {
        myActionType = actionType;
    }

    public String getAction() {
        return myAction;
    }

    public void setAction(String action) {
        myAction = action;
    }

    public int getActive() {
        return myActive;
    }

    public void setActive(int active) {
        myActive = active;
    }

    public int getState() {
        return myState;
    }

    public void setState(int state) {
        myState = state;
    }

    /**
     * Any object that is not an OnboardingTask, including null, compares unequal; between two
     * tasks only getUuid() is compared.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof OnboardingTask) {
            return getUuid().equals(((OnboardingTask) object).getUuid());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null uuid hashes to 0, and equal uuids give equal hashes, so the hash agrees with
        // equals.
        return myUuid == null ? 0 : myUuid.hashCode();
    }
}
