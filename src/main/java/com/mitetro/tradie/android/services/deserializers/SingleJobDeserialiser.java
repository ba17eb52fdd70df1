/*
 * Deserializes one TradieJobAssignment and applies its queued database writes through its own
 * DBUpdateController. It accepts either an object that wraps the assignment under "assignment" or
 * the assignment itself. A DatabaseException from the writes is only logged, so the parsed job is
 * still returned even when nothing was stored.
 */
package com.mitetro.tradie.android.services.deserializers;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mitetro.common.android.services.DBUpdateController;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.stonecraft.datastore.exceptions.DatabaseException;

import java.lang.reflect.Type;

public class SingleJobDeserialiser implements JsonDeserializer<TradieJobAssignment> {

    private static final String JSON_KEY_ASSIGNMENTS  = "assignment";

    @Override
    public TradieJobAssignment  deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException  {
        final DBUpdateController dbUpdateController = new DBUpdateController();
        JsonElement assignments;

        // Any other shape, including an object without "assignment", is passed on unchanged as the
        // assignment itself.
        if (json.isJsonObject() && json.getAsJsonObject().has(JSON_KEY_ASSIGNMENTS )) {
            assignments = json.getAsJsonObject().get(JSON_KEY_ASSIGNMENTS );
        } else {
            assignments = json;
        }

        final TradieJobAssignment job = TradieJobDeserializer.deserializeJob(dbUpdateController, assignments);
        try {
            dbUpdateController.updateDb();
        } catch (DatabaseException e) {
            Log.e(SingleJobDeserialiser.class.getSimpleName(), "Failed to update jobs in DB [" + e + "]");
        }
        return job;
    }
}
