package com.mitetro.tradie.android.services.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mitetro.common.android.utils.ParsingUtils;
import com.mitetro.tradie.android.pojo.LeadAcceptance;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;

import java.lang.reflect.Type;

/**
 * A class for deserializing the {@link LeadAcceptance} object
 */
public class LeadAcceptanceDeserializer implements JsonDeserializer<LeadAcceptance> {

    /**
     * Deserialize the {@link LeadAcceptance} with the standard parser, then deserialize the nested
     * {@link TradieJobAssignment} separately through the context when it is an object.
     *
     * @param json The Json data being deserialized
     * @param typeOfT The type of the Object to deserialize to
     * @param context The gson
     * @return The deserialized lead acceptance.
     * @throws JsonParseException
     */

    @Override
    public LeadAcceptance deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException
    {
        LeadAcceptance acceptance;
        JsonObject result = json.getAsJsonObject();

        Gson gson = ParsingUtils.getStdGsonParser();
        // The whole object is first read with the standard parser. The nested assignment is then
        // replaced below.
        acceptance = gson.fromJson(json, LeadAcceptance.class);


        // "assignment" must be present. A missing key gives null, and the call below throws.
        JsonElement assignment_element = result.get("assignment");

        // A non-object value, such as JSON null, leaves whatever the standard parser set.
        if(assignment_element.isJsonObject())
        {
            // Goes through the context, so any adapter the calling Gson has for
            // TradieJobAssignment is applied.
            TradieJobAssignment assignment = context.deserialize(assignment_element, TradieJobAssignment.class);
            acceptance.setJobAssignment(assignment);
        }

        return acceptance;
    }
}
