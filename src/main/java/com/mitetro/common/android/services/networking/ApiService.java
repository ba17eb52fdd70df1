package com.mitetro.common.android.services.networking;

import com.google.gson.Gson;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.utils.ParsingUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Cancellable;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Wraps one ApiCall and one response processor, and runs the call either synchronously through
 * execute() or lazily as an RxJava Single. Only the most recently started network call is held in
 * myNetworkCall, so cancel() reaches that one alone.
 */
public class ApiService<T extends ApiCall, R extends ApiResponseProcessor>
{
    /**
     * A flag for activating the request logging.
     */
    private final static boolean LOG_REQUEST = true;

    /**
     * A flag for activating the respond logging.
     */
    private final static boolean LOG_RESPONSE = true;

    /**
     * A flag for activation the respond header logging.
     */
    private final static boolean LOG_RESPONSE_HEADERS = false;

    public final static int TIMEOUT_CONNECT = 30;
    public final static int TIMEOUT_READ = 60;
    public final static int MAX_PARALLEL_REQUESTS = 3;

    /**
     * The ApiCall instance.
     *
     * The object is finally used to perform the API call.
     */
    @Inject
    T myApiCall;

    /**
     * The response processor to process results and errors.
     */
    @Inject
    R myApiResponse;

    /**
     * The network call for executing a networking request.
     */
    private Call myNetworkCall;

    /**
     * Creates a new api interface instance.
     *
     * @param aApiCall the apicall to be performed.
     * @param aApiResponseProcessor	a processor object to process results and errors.
     */
    @Inject
    public ApiService(T aApiCall, R aApiResponseProcessor)
    {
        myApiCall = aApiCall;
        myApiResponse = aApiResponseProcessor;
    }

    /**
     * @return an API call.
     */
    public T getApiCall()
    {
        return myApiCall;
    }

    /**
     * @return an API response.
     */
    public R getApiResponse()
    {
        return myApiResponse;
    }


    public <S> Single<ModelBase<S>> executeWithModelbaseObservable(final Class<S> aClassParameter)
    {
        // If the call needs authentication and nobody is logged in, Single.never() emits neither
        // success nor error. A subscriber waits until it disposes or applies its own timeout.
        if(myApiCall.isAuthenticatedCall() && !UserAccountMgr.getInstance().isUserLoggedIn())
        {
            return Single.never();
        }

        return Single.create(new SingleOnSubscribe<ModelBase<S>>()
        {
            @Override
            public void subscribe(SingleEmitter<ModelBase<S>> aEmitter) throws Exception
            {
                try
                {
                    // This blocks the subscribing thread until the server answers. The cast is
                    // unchecked, so a body of the wrong type fails only where the value is used.
                    aEmitter.setCancellable(new Cancellable()
                    {
                        @Override
                        public void cancel() throws Exception
                        {
                            ApiService.this.cancel();
                        }
                    });
                    ModelBase<S> myResponseObject = (ModelBase<S>)execute();

                    aEmitter.onSuccess(myResponseObject);

                }
                catch(Throwable aError)
                {
                    // Once the subscriber has disposed, the error is dropped. Throwing here would
                    // route it to the RxJava undeliverable-error handler instead of to a
                    // subscriber.
                    if(!aEmitter.isDisposed())
                    {
                        // Throwing out of subscribe makes Single.create signal onError with this
                        // error.
                        throw aError;
                    }
                }
            }
        });
    }

    public <S> Single<S> executeWithObservable(final Class<S> aClassParameter)
    {
        if(myApiCall.isAuthenticatedCall() && !UserAccountMgr.getInstance().isUserLoggedIn())
        {
            return Single.never();
        }

        return Single.create(new SingleOnSubscribe<S>()
        {
            @Override
            public void subscribe(SingleEmitter<S> aEmitter) throws Exception
            {
                try
                {
                    aEmitter.setCancellable(new Cancellable()
                    {
                        @Override
                        public void cancel() throws Exception
                        {
                            ApiService.this.cancel();
                        }
                    });
                    S myResponseObject = (S)execute();
                    aEmitter.onSuccess(myResponseObject);
                }
                catch(Throwable aError)
                {
                    if(!aEmitter.isDisposed())
                    {
                        throw aError;
                    }
                }
            }
        });
    }

    /**
     * Executes the network call synchronously.
     */
    public <S> S execute() throws IOException, HttpException
    {
        // Returns null without changing the status or making any request.
        if(myApiCall.isAuthenticatedCall() && !UserAccountMgr.getInstance().isUserLoggedIn())
        {
            return null;
        }

        // Set the api status to running
        myApiCall.setStatus(ApiCall.Status.RUNNING);

        // Create the API interface to perform the network call
        Retrofit myRetrofit = getRetrofit();

        // Kept in a field so that cancel(), called from another thread, can reach the call while
        // execute() blocks. An IOException from execute() sets the status FAILED, clears the call
        // and propagates without calling the processor.
        myNetworkCall = myApiCall.createApiCall(myRetrofit);

        // Execute the network call
        Response myRetrofitResponse;
        try
        {
            myRetrofitResponse = myNetworkCall.execute();
        }
        catch(IOException aError)
        {
            myApiCall.setStatus(ApiCall.Status.FAILED);
            myNetworkCall = null;
            throw aError;
        }

        // Any 2xx code from 200 to 226 counts as success; redirects and 4xx or 5xx codes take the
        // failure branch. Retrofit returns a null body for 204 and 205, so null can reach the
        // processor and the caller.
        if(myRetrofitResponse.code() >= HttpURLConnection.HTTP_OK && myRetrofitResponse.code() <= 226)
        {
            // Read the parsed server body
            S myResonseObject = (S)myRetrofitResponse.body();

            // If the response is a ModelBase, set the dataset from service to true
            if(myResonseObject instanceof ModelBase)
            {
                ((ModelBase)myResonseObject).setDataSetFromService(true);
            }

            // Process the response
            myApiResponse.onProcessResponse(myApiCall, myRetrofitResponse, myResonseObject);

            // Update the api call status to completed
            myApiCall.setStatus(ApiCall.Status.COMPLETED);

            // Clearing the call makes a later cancel() a no-op.
            myNetworkCall = null;

            return myResonseObject;
        }
        else
        {
            // Create an appropriate http exception
            HttpException myException = new HttpException(myRetrofitResponse);

            // Update the api call status to failed
            myApiCall.setStatus(ApiCall.Status.FAILED);

            // Process failure
            myApiResponse.onProcessFailedResponse(myApiCall, myException, myRetrofitResponse);

            myNetworkCall = null;
            // The status is already FAILED and the processor has been told before the exception
            // reaches the caller.
            throw myException;
        }
    }

    /**
     * Cancels the ongoing network call.
     */
    public void cancel()
    {
        // Read into a local once, so a concurrent execute() that clears the field cannot null it
        // out between the check and the call.
        Call myCall = myNetworkCall;
        if(myCall != null)
        {
            myCall.cancel();
        }
    }

    /**
     * Initializes and returns a Retrofit instance for this API call.
     * @return	a Retrofit instance for the API call.
     */
    protected Retrofit getRetrofit()
    {
        // A new Retrofit is built per call because the base URL and the Gson deserializers come
        // from this call and this processor.
        Retrofit.Builder myRetrofitBuilder = HipApplication.getAppContext()
                .getAppServicesComponent()
                .createRetrofitBuilder();

        Gson myGsonParser = ParsingUtils.getStdGsonParser(myApiResponse.getDeserializers(myApiCall));

        myRetrofitBuilder.baseUrl(myApiCall.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(myGsonParser));

        Retrofit myRetrofit = myRetrofitBuilder.build();

        return myRetrofit;
    }
}
