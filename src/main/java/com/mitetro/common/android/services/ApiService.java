/*
 * Builds and runs requests against the app's server through Retrofit, and keeps the local message
 * and attachment tables in step with message sends. Each static factory fills a parameter map from
 * createServerParams, or a multipart map from getPostServerParams. It then gets an instance from
 * the static helper, creates the Retrofit interface for a chosen base-URL type and set of
 * deserializers, and stores the prepared call. Some factories also attach interceptors that update
 * UserAccountMgr or the datastore before the caller sees the result. Callers run the call with
 * enqueue or execute, and setApiHelper must be called before any factory that uses the helper.
 */
package com.mitetro.common.android.services;

import android.content.pm.ApplicationInfo;
import android.database.DatabaseUtils;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.pojo.Attachment;
import com.mitetro.common.android.pojo.AuthenticatedUser;
import com.mitetro.common.android.pojo.BananaUserIdJobIdTriplet;
import com.mitetro.common.android.pojo.EmailVerification;
import com.mitetro.common.android.pojo.JobPing;
import com.mitetro.common.android.pojo.LoginVerificationData;
import com.mitetro.common.android.pojo.Message;
import com.mitetro.common.android.pojo.Messages;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.pojo.SendingMessage;
import com.mitetro.common.android.services.deserializers.DeviceDeserializer;
import com.mitetro.common.android.trackapi.ApiAction;
import com.mitetro.common.android.trackapi.ApiCategory;
import com.mitetro.common.android.trackapi.ApiLabel;
import com.mitetro.common.android.utils.AppUtils;
import com.mitetro.common.android.utils.ParsingUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.DatastoreTransaction;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Delete;
import com.stonecraft.datastore.interaction.Insert;
import com.stonecraft.datastore.interaction.Query;
import com.stonecraft.datastore.interaction.Update;
import com.stonecraft.datastore.interfaces.OnNonQueryComplete;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Each instance holds one prepared call plus the caller's failure listener and the factory's
 * interceptors; the static factories fill these fields before handing the instance out.
 */
@Deprecated
public class ApiService
{
	public static final String UTF_8 = "UTF-8";

	/**
	 * Bare field names, used for the multipart parts from getPostServerParams and for query
	 * parameters on attachment URLs, unlike the payload[...] keys used in maps from
	 * createServerParams.
	 */
	public static final String PARAM_POST_KIWIFRUIT = "kiwifruit";
	public static final String PARAM_POST_APP_ID = "app_id";
	public static final String PARAM_POST_DEVICE_TOKEN = "device_token";
	public static final String PARAM_POST_JOB_ID = "job_id";
	public static final String PARAM_POST_JOB_ASSIGNMENT_ID = "job_assignment_id";
	public static final String PARAM_POST_BANANA = "banana";
	protected static final String PARAM_EMAIL = "payload[email]";
	protected static final String PARAM_VERIFICATION_PASSWORD = "payload[verification_password]";
	protected static final String PARAM_CONSUMER_ID = "payload[consumer_id]";
	
	/**
	 * Filter keys for getMessages and markMessagesAsRead; in getMessages, PARAM_SINCE_JOB_ID
	 * carries the job assignment id.
	 */
	protected static final String PARAM_SINCE_TIMESTAMP = "payload[since_timestamp_seconds]";
	protected static final String PARAM_SINCE_JOB_ID = "payload[job_id]";
	protected static final String PARAM_SINCE_SITE_ID = "payload[site_id]";
	protected static final String PARAM_SINCE_BANANA = "payload[banana]";
	protected static final String PARAM_SINCE_TYPE = "payload[type]";
	protected static final String PARAM_SINCE_CONTACT_ID = "payload[contact_id]";
	
	protected static final String PARAM_SINCE_UP_TO_TIMESTAMP_SECONDS = "payload[up_to_timestamp_seconds]";
	
	// tracking
	private static final String PARAM_API_TRACK_CATEGORY = "payload[_category]";
	private static final String PARAM_API_TRACK_ACTION = "payload[_action]";
	private static final String PARAM_API_TRACK_LABEL = "payload[_label]";
	private static final String PARAM_API_TRACK_VALUE = "payload[_value]";
	
	private static final String PARAM_API_FEATURE_ID = "payload[feature_id]";
	
	private static final String PARAM_ID = "payload[id]";
	private static final String PARAM_KEY = "payload[key]";
	
	private static final boolean LOG_REQUEST = true;
	private static final boolean LOG_RESPONSE = true;
	private static final boolean LOG_RESPONSE_HEADERS = false;
	
	/**
	 * Static and shared by every factory that calls it, clone included; it supplies each instance,
	 * the app id and the message deserializers, so those methods dereference null until
	 * setApiHelper has run.
	 */
	private static ApiServiceHelper theApiHelper;
	
	/**
	 * Raw type so one field can hold a call of any response type; enqueue, execute and cancelCall
	 * all dereference it, so they need an instance whose call a factory has set.
	 */
	private Call myApiCall;
	private ApiFailedResponse myFailedListener;
	/**
	 * Set only by factories; it runs on each 2xx response, before the caller's callback or before
	 * execute returns.
	 */
	private ResponseInterceptor myResponseInterceptor;
	/**
	 * Runs on enqueue failures only, before myFailedListener; execute never calls it.
	 */
	private FailedResponseInterceptor myFailedResponseInterceptor;
	
	
	public ApiService()
	{
		init();
	}
	
	
	public static ApiServiceHelper getApiHelper()
	{
		return theApiHelper;
	}
	
	
	public static void setApiHelper(ApiServiceHelper apiHelper)
	{
		ApiService.theApiHelper = apiHelper;
	}
	
	
	/////////////////////////////////////
	//
	// Pumpkin APIs
	//
	/////////////////////////////////////
	
	
	public static ApiService getUpgradePromptVersion()
	{
		ApiService retVal = theApiHelper.getApiService();
		
		IApiInterface apiInterface = retVal.getApiInterface();
		Map<String, Object> params = createServerParams();
		retVal.myApiCall = apiInterface.getUpgradePromptVersion(params);
		
		return retVal;
	}
	
	
	public static ApiService getJobPing(Callback<JobPing> callback)
	{
		ApiService retVal = theApiHelper.getApiService();
		
		IApiInterface apiInterface = retVal.getApiInterface();
		Map<String, Object> params = createServerParams();
		// The last-call value is a fixed string and is not taken from any stored time.
		params.put("payload[last_call_timestamp]", "1448337590000");
		
		retVal.myApiCall = apiInterface.getJobsPing(params);
		
		return retVal;
	}
	
	
	public static ApiService getMessages(String jobAssignmentId, String banana, Integer siteId, String type, long timeStamp)
	{
		// The timestamp is always sent, while each filter is added only when given: siteId,
		// jobAssignmentId and banana when non-null, type when non-empty. For example,
		// getMessages(null, null, 5, "", 0) sends the common params plus since_timestamp 0 and
		// site_id 5.
		Map<String, Object> parmas = createServerParams();
		parmas.put(PARAM_SINCE_TIMESTAMP, timeStamp);
		
		if (siteId != null)
		{
			parmas.put(PARAM_SINCE_SITE_ID, siteId);
		}
		if (!TextUtils.isEmpty(type))
		{
			parmas.put(PARAM_SINCE_TYPE, type);
		}
		if (jobAssignmentId != null)
		{
			parmas.put(PARAM_SINCE_JOB_ID, jobAssignmentId);
		}
		if (banana != null)
		{
			parmas.put(PARAM_SINCE_BANANA, banana);
		}
		
		ApiService retVal = theApiHelper.getApiService();
		// Message responses need the helper's own deserializers, so the Gson behind this Retrofit
		// instance is built with them.
		IApiInterface api = retVal.getApiInterface(theApiHelper.getMessageDeserializer());
		
		retVal.setApiCall(api.getMessages(parmas));
		return retVal;
	}
	
	
	public static ApiService getConversation(int conversationId)
	{
		
		Map<String, Object> parmas = createServerParams();
		// The conversation id is sent under the consumer_id key.
		parmas.put(PARAM_CONSUMER_ID, conversationId);
		
		ApiService retVal = theApiHelper.getApiService();
		IApiInterface api = retVal.getApiInterface(theApiHelper.getMessageDeserializer());
		
		retVal.setApiCall(api.getConversation(parmas));
		return retVal;
	}
	
	
	public static ApiService setDeviceId(String oldDeviceToken, String newDeviceToken, String providerToken)
	{
		ApiService retVal = theApiHelper.getApiService();
		IApiInterface api = retVal.getApiInterface(new DeviceDeserializer());
		
		Map<String, Object> params = createServerParams();
		// payload[device_token_new] may already be in the map from createServerParams; this put
		// replaces it with the caller's new token.
		params.put("payload[device_token_old]",oldDeviceToken);
		params.put("payload[device_token_new]", newDeviceToken);
		
		// Provider fields are sent only with a provider token, and their type value is a fixed
		// string.
		if (providerToken != null)
		{
			params.put("payload[provider_token_type]", "PUSHY");
			params.put("payload[provider_token_new]", providerToken);
		}
						
		
		retVal.myApiCall = api.setDeviceToken(params);
		
		// A null model or a "fail" status clears the stored token, and any other model marks the
		// token registered with the server. This runs only on a 2xx response, so network and HTTP
		// failures leave the stored state as it was.
		retVal.setResponseIntercepter(new ResponseInterceptor() {
			@Override
			public void onInterceptResponse(ModelBase responseModel) {
				UserAccountMgr userAccountMgr = UserAccountMgr.getInstance();
				if ((responseModel == null) || ("fail".equals(responseModel.getStatus())))
				{
					userAccountMgr.setGcmToken(null);
				}
				else
				{
					userAccountMgr.setGcmRegisteredWithServer();
				}
			}
		});
		
		
		return retVal;
	}
	
	
	public static ApiService getPumpkinLinkWithKiwi()
	{
		ApiService retVal = theApiHelper.getApiService();
		
		// API type 1 picks its base URL from the API setter rather than the default type 0, and no
		// extra deserializers are used.
		IApiInterface apiInterface = retVal.getApiInterface(1);
		
		UserAccountMgr userMgr = UserAccountMgr.getInstance();
		// This endpoint takes the app id and the two tokens as direct arguments instead of the
		// common parameter map.
		retVal.myApiCall = apiInterface.getPumpkinLinkWithKiwi(theApiHelper.getAppId(), userMgr.getGcmToken(), userMgr.getKiwiFruitToken());
		
		return retVal;
	}
	
	
	public static ApiService getPumpkinLinkWithBanana(BananaUserIdJobIdTriplet bujt)
	{
		ApiService retVal = theApiHelper.getApiService();
		
		IApiInterface apiInterface = retVal.getApiInterface(1);
		
		UserAccountMgr userMgr = UserAccountMgr.getInstance();
		// bujt is dereferenced here, so it must be non-null.
		retVal.myApiCall = apiInterface.getPumpkinLinkWithBanana(theApiHelper.getAppId(), userMgr.getGcmToken(), bujt.getJobId(), bujt.getBanana());
		
		return retVal;
	}
	
	
	///////////////////////////////////////////////////////////////
	
	
	public static ApiService logout()
	{
		Map<String, Object> params = createServerParams();
		
		ApiService retVal = theApiHelper.getApiService();
		retVal.setApiCall(retVal.getApiInterface().logout(params));
		return retVal;
	}
	
	
	public static ApiService getCategoriesVersion()
	{
		Map<String, Object> params = createServerParams();
		
		ApiService retVal = theApiHelper.getApiService();
		// Same API type 1 as the link calls; only the common parameters are sent.
		retVal.setApiCall(retVal.getApiInterface(1).getCategoriesVersion(params));
		return retVal;
	}
	
	
	public static ApiService getCategories()
	{
		ApiService retVal = theApiHelper.getApiService();
		retVal.setApiCall(retVal.getApiInterface(1).getCategories());
		return retVal;
	}
	
	
	public static void loadMessageAttachment(String url, Target callback, BananaUserIdJobIdTriplet bujt)
	{
		// The URL gets the identifying query parameters before Picasso's shared instance loads it
		// into the caller's Target.
		String targetUrl = getMessageAttachmentUrl(url, bujt);
		
		Picasso.get().load(targetUrl).into(callback);
	}
	
	public static String getMessageAttachmentUrl(String originalUrl, BananaUserIdJobIdTriplet bujt)
	{
		// Anything but an http or https URL, such as a local file path, is returned unchanged and
		// gets no parameters.
		if (!URLUtil.isNetworkUrl(originalUrl))
		{
			return originalUrl;
		}
		
		UserAccountMgr userMgr = UserAccountMgr.getInstance();

		// isNetworkUrl has already limited this to http or https strings, the only schemes
		// HttpUrl.parse accepts.
		HttpUrl.Builder urlBuilder = HttpUrl.parse(originalUrl).newBuilder();
		
		// With a triplet, job_id and banana are added; without one, the stored kiwifruit token is
		// added instead. device_token and app_id are added in both cases. An http URL with query
		// x=1 and a triplet with job 7 and banana b ends with
		// x=1&job_id=7&banana=b&device_token=<token>&app_id=<id>.
		if (bujt != null)
		{
			urlBuilder.addQueryParameter(PARAM_POST_JOB_ID, bujt.getJobId())
					.addQueryParameter(PARAM_POST_BANANA, bujt.getBanana());
		}
		else
		{
			urlBuilder.addQueryParameter(PARAM_POST_KIWIFRUIT, userMgr.getKiwiFruitToken());
		}

		urlBuilder.addQueryParameter(PARAM_POST_DEVICE_TOKEN, userMgr.getGcmToken())
				.addQueryParameter(PARAM_POST_APP_ID, theApiHelper.getAppId());
		
		return urlBuilder.build()
				.uri()
				.toString();
	}


	/////////////////////////////////////
	//
	// User Auth APIs
	//
	/////////////////////////////////////
	
	public static ApiService sendVerifyEmailRequest(final String email)
	{
		Map<String, Object> params = createServerParams();
		params.put(PARAM_EMAIL, email);
		
		ApiService retVal = theApiHelper.getApiService();
		
		IApiInterface api = retVal.getApiInterface();
		retVal.setApiCall(api.sendVerifyEmailRequest(params));
		
		// On success, the email and the returned verification data are stored in UserAccountMgr.
		// The check and cancel requests below read a verification password back from there.
		retVal.setResponseIntercepter(new ResponseInterceptor<EmailVerification>() {
			@Override
			public void onInterceptResponse(ModelBase<EmailVerification> responseModel) {
				if (responseModel.wasSuccessful())
				{
					EmailVerification ev = responseModel.getData();
					UserAccountMgr.getInstance().setEmailAwaitingVerification(email, ev);
				}
			}
		});
		
		return retVal;
	}
	
	
	public static ApiService sendConfirmVerification(LoginVerificationData data)
	{
		Map<String, Object> params = createServerParams();
		params.put(PARAM_ID, data.getId());
		params.put(PARAM_KEY, data.getKey());
		
		ApiService retVal = theApiHelper.getApiService();
		
		IApiInterface api = retVal.getApiInterface();
		retVal.setApiCall(api.sendConfirmVerification(params));
		
		return retVal;
	}
	
	
	public static ApiService sendCheckEmailVerificationStatus(String email)
	{
		Map<String, Object> params = createServerParams();
		params.put(PARAM_EMAIL, email);
		// getEmailVerificationToken() is dereferenced, so a verification token must already be
		// stored before this is called.
		params.put(PARAM_VERIFICATION_PASSWORD, UserAccountMgr.getInstance().getEmailVerificationToken().getVerificationPassword());
		
		ApiService retVal = theApiHelper.getApiService();
		
		final IApiInterface api = retVal.getApiInterface();
		retVal.setApiCall(api.sendCheckEmailVerificationStatus(params));
		
		// Success here is judged by the literal status "success". The authenticated user is stored
		// only then.
		retVal.setResponseIntercepter(new ResponseInterceptor<AuthenticatedUser>() {
			@Override
			public void onInterceptResponse(ModelBase<AuthenticatedUser> responseModel) {
				if ("success".equals(responseModel.getStatus()))
				{
					AuthenticatedUser user = responseModel.getData();
					UserAccountMgr.getInstance().setAuthenticatedUser(user);
				}
			}
		});
		
		return retVal;
	}
	
	
	public static ApiService sendCancelEmailVerification(String email)
	{
		Map<String, Object> params = createServerParams();
		params.put(PARAM_EMAIL, email);
		params.put(PARAM_VERIFICATION_PASSWORD, UserAccountMgr.getInstance().getEmailVerificationToken().getVerificationPassword());
		
		ApiService retVal = theApiHelper.getApiService();
		
		final IApiInterface api = retVal.getApiInterface();
		retVal.setApiCall(api.sendCancelEmailVerification(params));
		
		// The pending verification is cleared on any 2xx response, whatever status the model
		// reports.
		retVal.setResponseIntercepter(new ResponseInterceptor<AuthenticatedUser>() {
			@Override
			public void onInterceptResponse(ModelBase<AuthenticatedUser> responseModel) {
				UserAccountMgr.getInstance().cancelEmailAwaitingVerification();
			}
		});
		
		return retVal;
	}
	
	
	/////////////////////////////////////
	
	
	private void init()
	{
	
	}
	
	
	/**
	 * Returns this, so a caller can chain it between a factory and enqueue.
	 */
	public ApiService setFailedListener(ApiFailedResponse failedListener)
	{
		myFailedListener = failedListener;
		
		return this;
	}


	public ResponseInterceptor getResponseInterceptor()
	{
		return myResponseInterceptor;
	}


	/**
	 * Replaces any interceptor set earlier; an instance holds only one.
	 */
	protected void setResponseIntercepter(ResponseInterceptor responseInterceptor)
	{
		myResponseInterceptor = responseInterceptor;
	}
	
	
	protected void setFailedResponseIntercepter(FailedResponseInterceptor failedResponseInterceptor)
	{
		myFailedResponseInterceptor = failedResponseInterceptor;
	}
	
	
	/**
	 * A Retrofit call can be enqueued or executed only once; use clone() to retry. On success, the
	 * response interceptor runs before callback. On failure, the callback is not called at all;
	 * only the failure interceptor and myFailedListener hear about it.
	 */
	public <T> void enqueue(final ApiResponse<ModelBase<T>> callback)
	{
		myApiCall.enqueue(new Callback<ModelBase<T>>() {
			@Override
			public void onResponse(Call<ModelBase<T>> call, Response<ModelBase<T>> response)
			{
				// Codes 200 to 226 count as success. For example, a 204 with no body passes null
				// to both the interceptor and the callback, while a 304 or 401 is turned into an
				// HttpException and goes to onFailure.
				if ( (response.code() >= 200) && (response.code() <= 226/*HTTP 226 IM Used*/) )
				{
					ModelBase<T> body = response.body();
					
					// The interceptor also gets a null body, so any interceptor must handle null.
					if (myResponseInterceptor != null)
					{
						myResponseInterceptor.onInterceptResponse(body);
					}
					
					if (body != null)
					{
						callback.onResponse(body);
					}
					else
					{
						callback.onResponse(null);
					}
				}
				else
				{
					// the call was unsuccessful, throw an exception for the user to see
					onFailure(call, new HttpException(response));
				}
			}
			
			
			@Override
			public void onFailure(Call<ModelBase<T>> call, Throwable t)
			{
				// Failures are logged first, then passed to the factory's interceptor, then to the
				// caller's listener.
				Log.e("Parse Exception", Log.getStackTraceString(t));
				
				if (myFailedResponseInterceptor != null)
				{
					myFailedResponseInterceptor.onFailedResponseIntercept(t);
				}
				
				if (myFailedListener != null)
				{
					myFailedListener.onFailure(t);
				}
			}
		});
	}
	
	
	public void cancelCall()
	{
		// Cancelling an enqueued Retrofit call makes it report an IOException to onFailure, so
		// both failure hooks still run.
		myApiCall.cancel();
	}


	/**
	 * Blocks the calling thread, so on Android it must not run on the main thread. Non-2xx codes
	 * are thrown as HttpException, and neither failure hook runs. T is unchecked against the
	 * call's real response type.
	 */
	public <T> ModelBase<T> execute() throws IOException, HttpException
	{
		Response<ModelBase<T>> response = myApiCall.execute();
		if ((response.code() >= 200) && (response.code() <= 226/*HTTP 226 IM Used*/))
		{
			ModelBase<T> body = response.body();

			if (myResponseInterceptor != null)
			{
				myResponseInterceptor.onInterceptResponse(body);
			}

			return body;
		}
		else
		{
			throw new HttpException(response);
		}
	}


	/**
	 * A Retrofit call can run only once, so retrying needs this fresh clone. The failed listener
	 * and both interceptors are carried over.
	 */
	@Override
	public ApiService clone()
	{
		ApiService retVal = theApiHelper.getApiService();
		retVal.myApiCall = myApiCall.clone();
		retVal.myFailedListener = myFailedListener;
		retVal.myResponseInterceptor = myResponseInterceptor;
		retVal.myFailedResponseInterceptor = myFailedResponseInterceptor;
		return retVal;
	}


	public static ApiService markMessagesAsRead(int contactId, int siteId, long timeStamp, int type)
	{
		// Unlike getMessages, every filter is always sent here, and type is an int.
		Map<String, Object> params = createServerParams();
		params.put(PARAM_SINCE_SITE_ID, siteId);
		params.put(PARAM_SINCE_CONTACT_ID, contactId);
		params.put(PARAM_SINCE_TYPE, type);
		params.put(PARAM_SINCE_UP_TO_TIMESTAMP_SECONDS, timeStamp);
		
		ApiService retVal = theApiHelper.getApiService();
		
		final IApiInterface api = retVal.getApiInterface();
		retVal.setApiCall(api.markMessagesAsRead(params));
		
		return retVal;
	}
	

	public static ApiService sendMessage(final Message msg, Map<String, RequestBody> payload)
	{
		try
		{
			// The message row is written locally before the request goes out. A database error is
			// only logged, and the send still goes ahead.
			Datastore ds = ApplicationRegistry.getAppBinder().getMainDatastore();
			Insert<Message> addOffMsg = new Insert<Message>("MESSAGES", msg);
			ds.executeNonQuery(addOffMsg);
		}
		catch (DatabaseException ex)
		{
			Log.e(ApiService.class.getSimpleName(), "failed to add message to database [" + ex + "]");
		}
		return getSendMessageApiService(msg, null, payload);
	}


	public static ApiService resendMessage(final Message msg, Map<String, RequestBody> payload)
	{
		// No local insert here; the interceptors later write the row by the message's id.
		return getSendMessageApiService(msg, null, payload);
	}


	public static ApiService sendAttachment(final Message msg, File file, Map<String, RequestBody> payload)
	{
		return getSendMessageApiService(msg, file, payload);
	}


	public static ApiService resendAttachment(final Message msg, File file, Map<String, RequestBody> payload)
	{
		return getSendMessageApiService(msg, file, payload);
	}

	
	protected static ApiService getSendMessageApiService(final Message msg, File file, Map<String, RequestBody> payload)
	{
		// The caller's map is changed in place. Common params overwrite caller parts with the same
		// name, and the parts added below overwrite both.
		payload.putAll(getPostServerParams());
		
		if (file != null)
		{			
			RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), (File)file);
			payload.put("attachments\"; filename=\"" + ((File)file).getName(), fileBody);
			addToMap(payload, "attachment_type", "2");
		}
		else
		{
			addToMap(payload, "message_body", msg.getBody());
		}
		
		RequestBody mtyp = RequestBody.create(MediaType.parse("text/plain"), "4");
		
		// The helper builds the instance and its call from the finished parts map.
		ApiService retVal = theApiHelper.getPostMessageService(payload);
		retVal.setResponseIntercepter(new ResponseInterceptor<SendingMessage>() {
			
			@Override
			public void onInterceptResponse(ModelBase<SendingMessage> responseModel)
			{
				Datastore ds = ApplicationRegistry.getAppBinder().getMainDatastore();
				SendingMessage sm;
				
				String oldMsgId = msg.getId();
				Message newMsg;
				
				// Success is judged by the model's own code, not the HTTP code; a 2xx response
				// whose model code isn't 200 takes the failure path.
				if ( responseModel.getCode() == 200 )
				{
					List<Attachment> origAttachments = msg.getAttachments();
					
					sm = responseModel.getData();
					// The server's message replaces the local one, but contact, body, conversation
					// and site are copied from the local message. It is marked send status 1 and
					// read.
					newMsg = sm.getMsg();
					newMsg.setContact(msg.getContactName(), msg.getContactId());
					newMsg.setSendStatus(1);
					newMsg.setBody(msg.getBody());
					newMsg.setConversationId(msg.getConversationId());
					newMsg.setSiteId(msg.getSiteId());
					newMsg.setRead(true);
					
					// existing attachment records keep their ids and are moved to the new message, the rest are inserted
					int idx = 0;
					DatastoreTransaction statements = new DatastoreTransaction();
					// Server attachments are matched to local ones by position. For example, one
					// local attachment and two returned ones give an update of the local row (its
					// id kept, moved to the new owner) and an insert for the second.
					for (Attachment attachment : newMsg.getAttachments())
					{
						attachment.setOwnerId(newMsg.getId());
						
						if (idx >= origAttachments.size())
						{
							statements.addStatement(new Insert<Attachment>("ATTACHMENTS", attachment));
						}
						else
						{
							Attachment origAtt = origAttachments.get(idx);
							attachment.setId(origAtt.getId());
							// The where clause finds the local attachment row by its old owner id
							// and URL, with both values quoted by toSqlLiteral.
							String wClause = "OWNER_ID = " + toSqlLiteral(oldMsgId) + " AND "
									+ "URL = " + toSqlLiteral(origAtt.getUrl());
							statements.addStatement(new Update<Attachment>("ATTACHMENTS", attachment).whereClause(wClause));
						}
						
						++idx;
					}
				
					// The statements run through the datastore's transaction with a completion
					// callback; the message row is replaced only in onNonQueryComplete.
					statements.execute(ds, new OnNonQueryComplete() {
						
						@Override
						public void onNonQueryFailed(int token, DatabaseException ex)
						{
							// If the transaction fails, the old local message row is left as it
							// was.
							ErrorReportingMgr.logNonFatalError(new DatabaseException("insert/update attachments failed", ex));
						}
						
						@Override
						public void onNonQueryComplete(int token, int affectedRowCount)
						{
							// Reads the rows back so the new message carries the attachments'
							// stored ids; if this fails, it keeps the server's attachment list.
							Query query = new Query("ATTACHMENTS")
									.whereClause("OWNER_ID = " + toSqlLiteral(newMsg.getId()));
							
							try
							{
								Attachment[] addedAttachments = ds.executeQuery(query, Attachment.class);
								newMsg.setAttachments(Arrays.asList(addedAttachments));
							}
							catch (DatabaseException ex)
							{
								Log.e(ApiService.class.getSimpleName(),
										"Failed to get attachment records containing their id for this new message ["  + ex + "]");
							}
							
							
							try
							{
								// The old row is deleted first, so the message is not stored twice
								// when the server gives it a new id. The new message is then
								// written under its own id.
								Delete deleteOffMsg = new Delete("MESSAGES")
										.whereClause("ID = " + toSqlLiteral(oldMsgId));
								ds.executeNonQuery(deleteOffMsg);
								
								String msgWhereClause = "ID = " + toSqlLiteral(newMsg.getId()); 
								Insert<Message> addOffMsg = new Insert<Message>("MESSAGES", newMsg);
								ds.executeAddOrUpdate(0, msgWhereClause, addOffMsg, null);
							}
							catch (DatabaseException ex)
							{
								Log.e(ApiService.class.getSimpleName(),
										"Failed update message record after attachment send, ID: " + newMsg.getId());
							}
						}
					});
				}
				else
				{
					// The local message is put into the response data so the caller's callback
					// sees the failed message. This is skipped when getData() is null.
					msg.setSendStatus(2);
					if (responseModel.getData() != null)
					{
						responseModel.getData().setMsg(msg);
					}
					
					String failWhereClause = "ID = " + toSqlLiteral(oldMsgId);
					Insert<Message> addOffMsg = new Insert<Message>("MESSAGES", msg);
					// The local message is written back with send status 2, keyed on its id,
					// whether or not sendMessage's first insert worked.
					ds.executeAddOrUpdate(0, failWhereClause, addOffMsg, null);
				}
			}
		});
		
		// enqueue sends non-2xx HTTP codes here too, so both network and HTTP failures mark the
		// message as send status 2; execute never reaches this.
		retVal.setFailedResponseIntercepter(new FailedResponseInterceptor() {
			@Override
			public void onFailedResponseIntercept(Throwable t)
			{
				String OldMsgId = msg.getId();
				String failedWhereClause = "ID = " + toSqlLiteral(msg.getId());
				
				msg.setSendStatus(2);
				
				Datastore ds = ApplicationRegistry.getAppBinder().getMainDatastore();
				Insert<Message> addOffMsg = new Insert<Message>("MESSAGES", msg);
				ds.executeAddOrUpdate(0, failedWhereClause, addOffMsg, null);
			}
		});
		
		return retVal;
	}
	
	
	/**
	 * The multipart form of createServerParams(). kiwifruit is added only when non-empty, and the
	 * device token only when non-null.
	 */
	protected static Map<String, RequestBody> getPostServerParams()
	{
		UserAccountMgr userAccountMgr = UserAccountMgr.getInstance();
		
		Map<String, RequestBody> params = new HashMap<>();
		
		addToMap(params, PARAM_POST_APP_ID, theApiHelper.getAppId());
		
		// Push state is sent as "1" or "0".
		addToMap(params, "push_notifications_enabled", String.valueOf(getBoolAsInt(userAccountMgr.isRegisteredWithGcm())));
		
		if (!TextUtils.isEmpty(userAccountMgr.getKiwiFruitToken()))
		{
			addToMap(params, PARAM_POST_KIWIFRUIT, UserAccountMgr.getInstance().getKiwiFruitToken());
		}
		
		// The system name is "Android " plus the SDK level, for example "Android 28"; the version
		// is the release string.
		addToMap(params, "device_system_name", "Android " + Build.VERSION.SDK_INT);
		addToMap(params, "device_system_version", Build.VERSION.RELEASE);
		addToMap(params, "app_version", AppUtils.getAppVersion());
		addToMap(params, "device_model", Build.PRODUCT);
		addToMap(params, "device_name", Build.MANUFACTURER);
		if (userAccountMgr.getGcmToken() != null)
		{
			addToMap(params, PARAM_POST_DEVICE_TOKEN, UserAccountMgr.getInstance().getGcmToken());
		}
		
		return params;
	}


	/**
	 * Typed form of the same fields, built by reflection, so T needs an accessible no-argument
	 * constructor. If the instance can't be created, the error is logged and reported, and null is
	 * returned. Unlike the map form, the device token is set even when it is null. A non-numeric
	 * app id throws NumberFormatException, which is not caught here.
	 */
	protected static <T extends ServerParams> T getPostServerParams(Class<T> returnClass)
	{
		try
		{
			UserAccountMgr userAccountMgr = UserAccountMgr.getInstance();

			T retVal = returnClass.newInstance();

			retVal.setAppId(Integer.parseInt(theApiHelper.getAppId()))
					.setPushNotificationsEnabled(String.valueOf(getBoolAsInt(userAccountMgr.isRegisteredWithGcm())))
					.setDeviceSystemName("Android " + Build.VERSION.SDK_INT)
					.setDeviceSystemVersion(Build.VERSION.RELEASE)
					.setAppVersion(AppUtils.getAppVersion())
					.setDeviceModel(Build.PRODUCT)
					.setDeviceName(Build.MANUFACTURER)
					.setDeviceToken(UserAccountMgr.getInstance().getGcmToken());

			if (!TextUtils.isEmpty(userAccountMgr.getKiwiFruitToken()))
			{
				retVal.setKiwifruit(UserAccountMgr.getInstance().getKiwiFruitToken());
			}

			return retVal;
		}
		catch (InstantiationException ex)
		{
			String errMsg = "Failed to create server params for class " + returnClass.getSimpleName();
			Log.e(ApiService.class.getSimpleName(), errMsg + " [" + ex + "]");
			ErrorReportingMgr.logNonFatalError(errMsg, ex);
		}
		catch (IllegalAccessException ex)
		{
			String errMsg = "Failed to create server params for class " + returnClass.getSimpleName();
			Log.e(ApiService.class.getSimpleName(), errMsg + " [" + ex + "]");
			ErrorReportingMgr.logNonFatalError(errMsg, ex);
		}
		return null;
	}


	protected static void addToMap(Map<String, RequestBody> params, String name, String value)
	{
		// With no media type, OkHttp encodes the string as UTF-8. A later put with the same name
		// replaces the earlier part.
		RequestBody param = RequestBody.create(null, value);
		params.put(name, param);
	}


	protected static ApiService authenticateUser(String userType, String login, String password)
	{
		// Login and password are packed into JSON, then Base64-encoded without padding or line
		// breaks. For example, user "a" and pass "b" give {"user":"a","pass":"b"}, 23 bytes, which
		// encode to 31 characters instead of a padded 32. userType is passed to the interface's
		// authenticate method.
		JsonObject jo = new JsonObject();
		jo.addProperty("user", login);
		jo.addProperty("pass", password);
		String userInfo = jo.toString();
		
		byte[] unencodedBytes = userInfo.getBytes();
		
		String encoded = Base64.encodeToString(unencodedBytes, Base64.NO_PADDING | Base64.NO_WRAP); 
		
		Map<String, Object> params = createServerParams();
		params.put("payload[information]", encoded);
		
		ApiService retVal = theApiHelper.getApiService();
		retVal.setApiCall(retVal.getApiInterface().authenticate(userType, params));
		return retVal;
	}
	
	
	public static ApiService getUserInfo(String kiwifruit)
	{
		Map<String, Object> params = createServerParams();
		// Uses the same key that createServerParams fills from the stored token, so the caller's
		// kiwifruit replaces the stored one.
		params.put("payload[kiwifruit]", kiwifruit);
		
		ApiService retVal = theApiHelper.getApiService();
		retVal.setApiCall(retVal.getApiInterface().getUserInfo(params));
		return retVal;
	}
	
	///////////////////////////////////////////////////////////////////////
	
	
	public static ApiService track(ApiCategory category, ApiAction action, ApiLabel label, JsonObject value)
	{
		Map<String, Object> params = createServerParams();
		params.put(PARAM_API_TRACK_CATEGORY, category.getId());
		params.put(PARAM_API_TRACK_ACTION, action.getId());
		params.put(PARAM_API_TRACK_LABEL, label.getId());
		// The JsonObject goes into the map as an object, not as a string.
		params.put(PARAM_API_TRACK_VALUE, value);
		
		// Built with new ApiService() rather than through the helper, so this instance is a plain
		// ApiService, not whatever the helper returns.
		ApiService retVal = new ApiService();
		IApiInterface api = retVal.getApiInterface();
		retVal.setApiCall(api.track(params));
		return retVal;
	}

	
	public static ApiService canAccountAccessFeature(int featureId)
	{
		Map<String, Object> params = createServerParams();
		params.put(PARAM_API_FEATURE_ID, featureId);
		
		ApiService retVal = new ApiService();
		IApiInterface api = retVal.getApiInterface();
		retVal.setApiCall(api.canAccountAccessFeature(params));
		return retVal;
	}
	
	
	protected Call getApiCall()
	{
		return myApiCall;
	}
	
	
	protected void setApiCall(Call apiCall)
	{
		this.myApiCall = apiCall;
	}
	
	
	protected IApiInterface getApiInterface(JsonDeserializer<?>... jsonDeserializers)
	{
		// API type 0 is the default base URL.
		return getApiInterface(0, jsonDeserializers);
	}
	
	
	protected IApiInterface getApiInterface(int toApiType, JsonDeserializer<?>... jsonDeserializers)
	{
		return getApiInterface(toApiType, IApiInterface.class, jsonDeserializers);
	}
	
	
	protected <T> T getApiInterface(int toApiType, Class<T> interfaceClass, JsonDeserializer<?>... jsonDeserializers)
	{
		Retrofit retrofit = getRetrofit(toApiType, jsonDeserializers);
		return retrofit.create(interfaceClass);
	}
	
	
	protected Retrofit getRetrofit(int toApiType, JsonDeserializer<?>... jsonDeserializers)
	{
		// Every call builds a new OkHttpClient and Retrofit, so the instance's interface never
		// shares a client with other instances.
		Retrofit.Builder retroBuilder = getRetrofitBuilder();
		Gson gsonParser = ParsingUtils.getStdGsonParser(jsonDeserializers);
		
		// The base URL comes from the API setter for the given type; Gson is built with the given
		// deserializers added.
		retroBuilder.baseUrl(ApplicationRegistry.getApiSetter().getApi(toApiType)).addConverterFactory(GsonConverterFactory.create(gsonParser));
		
		return retroBuilder.build();
	}
	
	
	protected Retrofit.Builder getRetrofitBuilder()
	{
		Retrofit.Builder retroBuilder = new Retrofit.Builder();
		
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		// Reads wait up to 60 seconds and connects up to 30.
		clientBuilder.readTimeout(60l, TimeUnit.SECONDS);
		clientBuilder.connectTimeout(30l, TimeUnit.SECONDS);
		
		Dispatcher dispatcher = new Dispatcher();
		// A new dispatcher per client, so the limit of 3 concurrent requests applies only to calls
		// from this one client.
		dispatcher.setMaxRequests(3);
		clientBuilder.dispatcher(dispatcher);
		
		// This handles adding the native user agent to the request
		clientBuilder.interceptors().add(new UserAgentInterceptor(ApplicationRegistry.nativeUserAgent()));
		
		// The debuggable flag comes from the installed app's ApplicationInfo; only such builds log
		// traffic.
		boolean isInDebugMode = (0 != (ApplicationRegistry.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		if (isInDebugMode)
		{
			clientBuilder.interceptors().add(new LoggingInterceptor());
		}
		
		clientBuilder.interceptors().add(new UserAgentInterceptor(ApplicationRegistry.nativeUserAgent()));
		
		retroBuilder.client(clientBuilder.build());
		
		return retroBuilder;
	}
	
	
	protected Retrofit getRetrofit(JsonDeserializer<?>... jsonDeserializers)
	{
		return getRetrofit(0, jsonDeserializers);
	}


	public static interface ApiFailedResponse
	{
		public void onFailure(Throwable t);
	}


	public static interface ApiResponse<T>
	{
		public void onResponse(T response);
	}


	public static interface ResponseInterceptor<T>
	{
		public void onInterceptResponse(ModelBase<T> responseModel);
	}


	public static interface FailedResponseInterceptor
	{
		public void onFailedResponseIntercept(Throwable t);
	}

	/**
	 * Supplied by the app through setApiHelper; it decides which ApiService instance each factory
	 * and clone gets, and which multipart service sends messages.
	 */
	public static interface ApiServiceHelper
	{
		public ApiService getApiService();
		
		public ApiService getPostMessageService(Map<String, RequestBody> parts);
		
		public JsonDeserializer<Messages>[] getMessageDeserializer();
		
		public String getApiType();
		
		public String getAppId();
		
	}


	///
	///	Logging Intercepter
	///


	public static class LoggingInterceptor implements Interceptor
	{


		@Override
		public okhttp3.Response intercept(Chain chain) throws IOException
		{
			// Logs the URL, connection, headers and, for POST, the body; then it times the call
			// and logs the decoded URL and response text. The whole response body is read into
			// memory.
			Request request = chain.request();

			long t1 = System.currentTimeMillis();

			StringBuilder outBuilder = new StringBuilder();
			outBuilder.append("Sending request\n");
			outBuilder.append(request.url());

			if (null != chain.connection())
			{
				outBuilder.append("\n on ").append(chain.connection());
			}

			outBuilder.append(request.headers());

			// Only POST bodies are logged, and only POST requests call bodyToString, so its body
			// is non-null there.
			if (request.method().compareToIgnoreCase("post") == 0)
			{
				outBuilder.append("\n");
				outBuilder.append(bodyToString(request));
			}
			Log.d("API", outBuilder.toString());
			okhttp3.Response response = chain.proceed(request);

			long t2 = System.currentTimeMillis();

			// Reading the body uses it up, so a new body with the same content type is built from
			// the text below; without it, the converter after this interceptor would find the body
			// empty.
			String responseString =  response.body().string();
			Log.d("API", "Received response for\n" + URLDecoder.decode(response.request().url().toString()) + "\nin " + (t2 - t1) + "ms\n" + responseString);

			ResponseBody newRespBody = ResponseBody.create(response.body().contentType(), responseString);
			return response.newBuilder()
					.body(newRespBody)
					.build();

		}


		public static String bodyToString(final Request request)
		{
			try
			{
				// The body is written into an okio buffer from a rebuilt request and read back as
				// UTF-8; if writing fails, a fixed message is logged in its place.
				final Request copy = request.newBuilder().build();
				final Buffer buffer = new Buffer();
				copy.body().writeTo(buffer);
				return buffer.readUtf8();
			}
			catch (final IOException e)
			{
				return "did not work";
			}
		}
	}


	/**
	 * Each call returns a new map, so factories can add keys or replace these without affecting
	 * other requests. The push flag is sent as 1 or 0. The device token is sent only when
	 * registered, and kiwifruit only when non-empty.
	 */
	protected static Map<String, Object> createServerParams()
	{
		UserAccountMgr userAccountMgr = UserAccountMgr.getInstance();
		
		Map<String, Object> params = new HashMap<>();
		params.put("payload[device_info][app_version]", AppUtils.getAppVersion());
		params.put("payload[device_info][device_model]", Build.PRODUCT);
		params.put("payload[device_info][device_name]", Build.MANUFACTURER);
		params.put("payload[device_info][device_system_name]", "Android " + Build.VERSION.SDK_INT);
		params.put("payload[device_info][device_system_version]", Build.VERSION.RELEASE);
		
		boolean gcmRegistered = userAccountMgr.isRegisteredWithGcm();
		params.put("payload[device_info][push_notifications_enabled]", getBoolAsInt(gcmRegistered));
		if (gcmRegistered)
		{
			params.put("payload[device_token_new]", UserAccountMgr.getInstance().getGcmToken());
		}
		
		if (!TextUtils.isEmpty(userAccountMgr.getKiwiFruitToken()))
		{
			params.put("payload[kiwifruit]", UserAccountMgr.getInstance().getKiwiFruitToken());
		}
		
		return params;
	}
	
	protected static int getBoolAsInt(boolean val)
	{
		return val ? 1 : 0;
	}
	
	/**
	 * String.valueOf makes null the text null. sqlEscapeString wraps the value in single quotes
	 * and doubles any quote inside, so ab'c becomes 'ab''c' and null becomes 'null'.
	 */
	private static String toSqlLiteral(String value)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
}
