/*
 * Pairs an outgoing Message with a timestamp, which Gson writes under the message and timestamp
 * keys. Both fields carry @Expose, so they stay in the output when Gson includes only exposed
 * fields.
 */
package com.mitetro.common.android.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendingMessage {
    @Expose
    @SerializedName("message")
    private Message myMsg;

    public Message getMsg() {
        return myMsg;
    }

    public void setMsg(Message msg) {
        myMsg = msg;
    }

    @Expose
    @SerializedName("timestamp")
    private long myTimestamp;

    public long getTimestamp() {
        return myTimestamp;
    }

    public void setTimestamp(long timestamp) {
        myTimestamp = timestamp;
    }

    @Override
    public String toString() {
        return "SendingMessage{" +
                "myMsg=" + myMsg +
                ", myTimestamp=" + myTimestamp +
                '}';
    }
}
