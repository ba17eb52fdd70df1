/*
 * Builds the Retrofit request that pings a recorded payment or an invoice by its UUID. ApiService
 * reads getBaseUrl while it builds Retrofit and then calls createApiCall. createApiCall adds the
 * UUID to the createServerParams map under a key chosen by the transaction type, and returns the
 * matching IApiInterface call. The class is abstract, so only its subclasses are ever created.
 */
package com.mitetro.common.android.services.networking.calls;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.pojo.Transaction;
import com.mitetro.common.android.services.ApiSetter;
import com.mitetro.common.android.services.IApiInterface;
import com.mitetro.common.android.services.networking.ApiCall;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * An api call made to ping payments (receipt or invoice).
 *
 */
public abstract class PingTransactionCall extends ApiCall
{
    private String myUuid;
    private Transaction.TransactionType myTransactionType;

    /**
     * Creates a new PingTransactionCall object.
     *
     * @param aUuid the payment UUID.
     * @param aTransactionType the type of the transaction to ping.
     */
    public PingTransactionCall(String aUuid,
                               Transaction.TransactionType aTransactionType)
    {
        myUuid = aUuid;
        myTransactionType = aTransactionType;
    }

    /**
     * @return the payment UUID.
     */
    public String getUuid()
    {
        return myUuid;
    }

    @Override
    public String getBaseUrl()
    {
        // The URL is looked up on every call, so a change to the registry's api setter takes
        // effect for the next request built.
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE);
    }

    @Override
    protected Call createApiCall(Retrofit aRetrofit)
    {
        IApiInterface myApiCall = aRetrofit.create(IApiInterface.class);

        // The map has to be mutable, because a payload entry is put into it below.
        Map<String, Object> myRequestFields = createServerParams();

        // A null type throws NullPointerException at this switch. ApiService.execute calls this
        // method outside its IOException handler, so that exception or the default case's
        // exception reaches the caller while the status is still RUNNING.
        switch(myTransactionType)
        {
            case RECEIPT:
                // For example, RECEIPT with UUID "abc" sends the field
                // payload[recorded_payment_uuid]=abc to pingRecordedPayment.
                myRequestFields.put("payload[recorded_payment_uuid]", myUuid);
                return myApiCall.pingRecordedPayment(myRequestFields);
            case INVOICE:
                myRequestFields.put("payload[invoice_uuid]", myUuid);
                return myApiCall.pingInvoicePayment(myRequestFields);
            default:
                throw new IllegalArgumentException("The transaction type used to ping transactions is not known. " + myTransactionType);
        }
    }
}
