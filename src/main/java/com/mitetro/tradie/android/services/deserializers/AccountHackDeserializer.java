package com.mitetro.tradie.android.services.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mitetro.common.android.pojo.AccountDetails;
import com.mitetro.common.android.utils.ParsingUtils;

import java.lang.reflect.Type;

/**
 * Deserializes {@link AccountDetails} from the account response.
 * An array response yields empty details. Otherwise the details are read from the
 * "bank" object and the "show_banner" flag is applied when it is present.
 */
public class AccountHackDeserializer implements JsonDeserializer<AccountDetails>
{
    private static final String JSON_BANK = "bank";
    private static final String JSON_SHOW_BANNER = "show_banner";

    /**
     * @param json The Json data being deserialized
     * @param typeOfT The type of the Object to deserialize to
     * @param context The gson
     * @return The deserialized account details.
     * @throws JsonParseException
     */
    @Override
    public AccountDetails deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {

        // An array response carries no account data, so empty details are returned and
        // "show_banner" is not read.
        if(json.isJsonArray())
        {
            return new AccountDetails();
        }
        else
        {
            Gson gson = ParsingUtils.getStdGsonParser();
            JsonObject json_return = json.getAsJsonObject();
            JsonElement json_bank = json_return.get(JSON_BANK);
            // A missing "bank" key gives a null element, and Gson returns null for it; the
            // fallback below then supplies empty details.
            AccountDetails details = gson.fromJson(json_bank, AccountDetails.class);
            if(details == null)
            {
                details = new AccountDetails();
            }


            // "show_banner" overrides the parsed value only when the key is present. Otherwise the
            // value from "bank", or the default, is kept.
            if(json_return.has(JSON_SHOW_BANNER))
            {
                details.setShowBanner(json_return.get(JSON_SHOW_BANNER).getAsBoolean());
            }

            return details;

        }
    }
}
