/*
 * Wraps the Facebook Android SDK in one shared manager that handles login with read or publish
 * permissions, Graph API reads (blocking or asynchronous), and sharing of photos, links or posts.
 * initInstance must run first: it starts the SDK and creates the static LoginManager and
 * CallbackManager that the login and result-forwarding methods use. Callers register listener
 * interfaces together with an Activity. Requests that find no valid token or lack the publish
 * permission use that stored Activity to start a login instead of running. Login callbacks arrive
 * through the CallbackManager, so the hosting Activity has to pass its activity results to
 * handleOnActivityResult.
 */
package com.nortavan.pzsharedlibrary.common.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

public class pzFacebookManagerV2 {
	//Activity
	private Activity activity;
	//Context
	private Context context;
	//Instance
	private static pzFacebookManagerV2 instance;
	/**
	 * Static and assigned once inside initInstance; they stay null until then.
	 */
	private static LoginManager loginManager;
	private static CallbackManager callbackManager;
	private String tag = pzFacebookManagerV2.class.getSimpleName();
	//Handlers
	pzFacebookManagerV2LoginHandler loginHandler;
	/**
	 * Each handler may be null, and then the matching results are dropped without any notice.
	 */
	pzFacebookManagerV2RequestHandler requestHandler;
	pzFacebookManagerV2PublishHandler publishHandler;
	//Permissions
	private List<String> publishPermissions = Arrays.asList("publish_actions");
	private List<String> readPermissions = Arrays.asList("user_friends", "user_location");

	//========================================================================
	// CONSTRUCTOR
	//========================================================================
	protected pzFacebookManagerV2(Context context){
		this.context = context;
	}

	//========================================================================
	// PUBLIC STATIC METHODS
	//========================================================================
	public static void initInstance(Context context) {
		// Same as passing debug false, so no extra SDK logging is enabled.
		initInstance(context, false);
	}

	public static void initInstance(Context context, Boolean debug) {
		// Only the first call does anything; later calls with another context or debug flag are
		// ignored.
		if (instance == null) {
			//Init SDK
			FacebookSdk.sdkInitialize(context);

			//Set Debug mode
			if(debug){
				// Debug mode turns on verbose SDK logging of requests, app events, developer
				// errors, Graph debug info and raw responses.
				FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
				FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
				FacebookSdk.addLoggingBehavior(LoggingBehavior.DEVELOPER_ERRORS);
				FacebookSdk.addLoggingBehavior(LoggingBehavior.GRAPH_API_DEBUG_INFO);
				FacebookSdk.addLoggingBehavior(LoggingBehavior.GRAPH_API_DEBUG_WARNING);
				FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_RAW_RESPONSES);
			}

			//Create instance
			instance = new pzFacebookManagerV2(context);
			//Create Facebook callback manager
			callbackManager = CallbackManager.Factory.create();

			loginManager = LoginManager.getInstance();
			// WEB_ONLY makes the SDK use its web login dialog rather than another login method.
			loginManager.setLoginBehavior(LoginBehavior.WEB_ONLY);
		}
	}

	/**
	 * Returns null until initInstance has been called.
	 */
	public static pzFacebookManagerV2 getInstance() {
		return instance;
	}


	//========================================================================
	// PUBLIC METHODS
	//========================================================================
	//Login
	public void setLoginListener(pzFacebookManagerV2LoginHandler loginHandler, Activity activity) {
		this.loginHandler = loginHandler;
		this.activity = activity;

		// The callback reads loginHandler from this object when a result arrives, not when it is
		// registered, so a handler set later is the one that gets called.
		loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				if (pzFacebookManagerV2.this.loginHandler != null) {
					pzFacebookManagerV2.this.loginHandler.facebookLoginCompleted(loginResult);
				}
			}

			@Override
			public void onCancel() {
				System.out.println("HOI!");
				if (pzFacebookManagerV2.this.loginHandler != null) {
					pzFacebookManagerV2.this.loginHandler.facebookLoginCancelled();
				}
			}
			@Override
			public void onError(FacebookException exception) {
				System.out.println("ERROR");
				exception.printStackTrace();
				// The exception is printed and then still passed on to the handler.
				if (pzFacebookManagerV2.this.loginHandler != null) {
					pzFacebookManagerV2.this.loginHandler.facebookLoginError(exception);
				}
			}
		});
	}

	//Graph
	public void setGraphPublishListener(pzFacebookManagerV2PublishHandler publishHandler, Activity activity) {
		// Only stores the handler and Activity; the publish methods read them when a share
		// finishes or a permission login is needed.
		this.publishHandler = publishHandler;
		this.activity = activity;
	}

	public void setGraphRequestListener(pzFacebookManagerV2RequestHandler requestHandler, Activity activity) {
		this.requestHandler = requestHandler;
		this.activity = activity;
	}

	/**
	 * Uses the current readPermissions field, which may have been replaced by an earlier
	 * doLoginWithReadPermissions call.
	 */
	public void doReadLogin(Activity activity){
		loginManager.logInWithReadPermissions(activity, readPermissions);
	}

	public void doPublishLogin(Activity activity){
		loginManager.logInWithPublishPermissions(activity, publishPermissions);
	}

	public void doLoginWithReadPermissions(Activity activity, List<String> readPermissions){
		// Kept so that doGraphRequest can ask for the same permissions again when it finds no
		// valid token.
		this.readPermissions = readPermissions;
		loginManager.logInWithReadPermissions(activity, readPermissions);
	}

	public void doLoginWithPublishPermission(Activity activity, List<String> publishPermissions){
		this.publishPermissions = publishPermissions;
		loginManager.logInWithPublishPermissions(activity, publishPermissions);
	}

	public void handleOnActivityResult(int requestCode, int resultCode, Intent data){
		// Must be called from the Activity's onActivityResult, or the callback registered in
		// setLoginListener never receives the login result.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public boolean isLoggedIn() {
		try {
			// The refresh runs asynchronously, so the check below sees the token as it is now, not
			// the refreshed one.
			AccessToken.refreshCurrentAccessTokenAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired());
	}

	public Set<?> getPermissions(){
		// Returns null, not an empty set, when there is no unexpired token.
		return (AccessToken.getCurrentAccessToken()!=null && !AccessToken.getCurrentAccessToken().isExpired()) ? AccessToken.getCurrentAccessToken().getPermissions() : null;
	}

	public boolean hasPermission(String permission){
		// False when there is no unexpired token, whatever permissions an expired one held.
		return ((AccessToken.getCurrentAccessToken()!=null && !AccessToken.getCurrentAccessToken().isExpired()) && AccessToken.getCurrentAccessToken().getPermissions().contains(permission));
	}
	public void doLogout(){
		loginManager.logOut();
	}

	/**
	 * Runs the request on the calling thread and blocks. Returns null when there is no unexpired
	 * token, when the device is offline, when the raw response is not a JSON object, or when any
	 * exception is caught. A Graph error body that is itself a JSON object is returned as it is,
	 * so callers must check for an "error" key.
	 */
	public JsonObject doGraphRequestAndWait(String graphPath, Bundle params, HttpMethod httpMethod){
		JsonObject returnObject = null;
		try{
			if (AccessToken.getCurrentAccessToken()!=null && !AccessToken.getCurrentAccessToken().isExpired()) {
				if(pzUtil.isOnline(context)) {
					GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),graphPath, params,httpMethod);
					JsonValue result = Json.parse(GraphRequest.executeAndWait(request).getRawResponse());
					if(result.isObject()){
						returnObject = result.asObject();
					}
				}
			} else {
				getClass().getSimpleName();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return returnObject;
	}


	/**
	 * Asynchronous Graph GET whose result goes to requestHandler. Without an unexpired token it
	 * starts a read-permission login and does not run the request, so the caller has to send it
	 * again after login. It throws IllegalArgumentException if no Activity has been stored.
	 */
	public void doGraphRequest(String graphPath, Bundle params) {
		if (AccessToken.getCurrentAccessToken()!=null && !AccessToken.getCurrentAccessToken().isExpired()) {
			if(pzUtil.isOnline(context)) {
				GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(),
						graphPath,
						new GraphRequest.Callback() {
							@Override
							public void onCompleted(GraphResponse response) {
								if (requestHandler != null && response != null) {
									//Prefer the raw response, fall back to the parsed JSON object
									JsonObject result = null;

									// The raw response string is tried first. The parsed
									// JSONObject is used only when there is no raw string, and an
									// array result leaves result null, which is reported below as
									// a parsing problem.
									if(response.getRawResponse()!=null){
										try{
											result = JsonObject.readFrom(response.getRawResponse());
										}
										catch(Exception e){
											e.printStackTrace();
										}
									}
									else{
										try{
											if(response.getJSONObject()!=null){
												result = JsonObject.readFrom(response.getJSONObject().toString());
											}
											else if(response.getJSONArray()!=null){
												System.out.println("CAN'T USE ARRAY AS OF YET..");
											}
										}
										catch(Exception e){
											e.printStackTrace();
										}
									}
									if(result!=null){
										// A body such as {"graphObject":{"id":"1"}} has no "error"
										// key, so the handler receives the inner {"id":"1"}; a
										// body with an "error" key becomes a FacebookException
										// holding that JSON text.
										if(result.get("error")==null){
											if(result.get("graphObject")!=null){
												result = result.get("graphObject").asObject();
											}
											requestHandler.facebookGraphRequestCompletion(result);
										}
										else{
											FacebookException fbError = new FacebookException(result.get("error").toString());
											requestHandler.facebookGraphRequestError(fbError);
										}
									}
									else{
										FacebookException fbError = new FacebookException("Problem with parsing the response object");
										requestHandler.facebookGraphRequestError(fbError);
									}
								}
							}
						});

				// A non-null Bundle replaces the parameters the request was built with; null keeps
				// them.
				if (params != null) {
					request.setParameters(params);
				}

				try {
					// If scheduling fails, the exception is only printed and requestHandler is not
					// told.
					request.executeAsync();
				} catch (RejectedExecutionException e) {
					e.printStackTrace();
				} catch(Exception e){
					e.printStackTrace();
				}
			}
			else{
				if(requestHandler!=null){
					FacebookException fbError = new FacebookException("Not online, check internet connection");
					requestHandler.facebookGraphRequestError(fbError);
				}
			}
		} else {
			if (activity != null) {
				doLoginWithReadPermissions(activity,readPermissions);
			}
			else{
				throw new IllegalArgumentException("mActivity appears to be empty, please check!");
			}
		}
	}

	/**
	 * Shares a bitmap as a photo, and the "caption" entry of params is used both as the photo
	 * caption and as the share message. With no unexpired token it does nothing and calls no
	 * handler. If the token lacks publish_actions, it starts a publish-permission login and throws
	 * IllegalArgumentException when no Activity is stored.
	 */
	@SuppressWarnings("unchecked")
	public void doGraphPublishRequest(Bundle params, Bitmap imgToShare) {
		if (AccessToken.getCurrentAccessToken()!=null && !AccessToken.getCurrentAccessToken().isExpired()) {
			if (AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions")) {
				SharePhoto photo = new SharePhoto.Builder()
						.setBitmap(imgToShare)
						.setCaption(params.getString("caption"))
						.build();

				SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();

				ShareApi shareApi = new ShareApi(content);
				shareApi.setMessage(params.getString("caption"));
				shareApi.share(new FacebookCallback<Sharer.Result>() {

					@Override
					public void onCancel() {
						if(publishHandler!=null){
							publishHandler.facebookPublishCancelled();
						}
					}

					@Override
					public void onError(FacebookException e) {
						String.format("Error: %s", e.toString());
						if(publishHandler!=null){
							publishHandler.facebookPublishError(e);
						}
					}

					@Override
					public void onSuccess(Sharer.Result result) {
						if(publishHandler!=null){
							publishHandler.facebookPublishCompleted(result);
						}
					}

				});
			} else {
				System.out.println(AccessToken.getCurrentAccessToken().getPermissions());
				if (activity != null) {
					doLoginWithPublishPermission(activity,publishPermissions);
				}
				else{
					throw new IllegalArgumentException("mActivity appears to be empty, please check!");
				}
			}
		}
	}


		/**
		 * Shares a link built from the "link" entry of params, with "message" as the share text.
		 * Unlike the photo variant, a missing or expired token also starts a publish-permission
		 * login, and a missing Activity is skipped quietly rather than throwing.
		 */
		@SuppressWarnings("unchecked")
		public void doGraphPublishRequest(String graphPath, Bundle params) {
			if (AccessToken.getCurrentAccessToken()!=null && !AccessToken.getCurrentAccessToken().isExpired()) {
				if (AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions")) {
					ShareLinkContent content = new ShareLinkContent.Builder()
							.setContentUrl(Uri.parse(params.getString("link")))
							.build();

					ShareApi shareApi = new ShareApi(content);
					shareApi.setMessage(params.getString("message"));

					shareApi.share(new FacebookCallback<Sharer.Result>() {

						@Override
						public void onCancel() {
							if(publishHandler!=null){
								publishHandler.facebookPublishCancelled();
							}
						}

						@Override
						public void onError(FacebookException e) {
							String.format("Error: %s", e.toString());
							if(publishHandler!=null){
								publishHandler.facebookPublishError(e);
							}
						}

						@Override
						public void onSuccess(Sharer.Result result) {
							if(publishHandler!=null){
								publishHandler.facebookPublishCompleted(result);
							}
						}

					});
				} else if (activity != null) {
					doLoginWithPublishPermission(activity,publishPermissions);
				}
			} else {
				// Permissions are printed only when an expired token object still exists.
				if (AccessToken.getCurrentAccessToken() != null) {
					System.out.println(AccessToken.getCurrentAccessToken().getPermissions());
				}
				if (activity != null) {
					doLoginWithPublishPermission(activity,publishPermissions);
				}
			}
	}

	/**
	 * Posts to graphPath with the current token as it is, without checking whether it is valid.
	 * Only one field is sent: "message" wins over "caption", so {"message":"hi","caption":"x"}
	 * sends only message=hi. Exceptions thrown while building or starting the request, for example
	 * from asString on a non-string value, are printed and publishHandler is not called.
	 */
	@SuppressWarnings("unchecked")
	public void doGraphPublishUpdateRequest(String graphPath, JsonObject params) {
		JSONObject postParams = new JSONObject();

		try{
			if(params.get("message")!=null){
				postParams.put("message",params.get("message").asString());
			}
			else if(params.get("caption")!=null){
				postParams.put("caption",params.get("caption").asString());
			}

			GraphRequest request = GraphRequest.newPostRequest(AccessToken.getCurrentAccessToken(),
					graphPath,
					postParams,new GraphRequest.Callback() {
						@Override
						public void onCompleted(GraphResponse response) {
							if(publishHandler!=null && response!=null) {
								JsonObject result;
								try {
									// A raw response that fails to parse is reported as a publish
									// error and ends the callback early, so result is never null
									// below.
									result = JsonObject.readFrom(response.getRawResponse());
								} catch (Exception e) {
									publishHandler.facebookPublishError(new FacebookException("Problem with parsing the response object"));
									return;
								}
								if (result.get("error") == null) {
									if (result.get("graphObject") != null) {
										result = result.get("graphObject").asObject();
									}
									publishHandler.facebookPublishCompleted(result);
								} else {
									FacebookException fbError = new FacebookException(result.get("error").toString());
									publishHandler.facebookPublishError(fbError);
								}
							}
						}
					});
			// Holds the same single field as postParams; it is applied only when not empty so that
			// an empty Bundle does not replace the request's own parameters.
			Bundle parameters = new Bundle();
			if(params.get("message")!=null){
				parameters.putString("message", params.get("message").asString());
			}
			else if(params.get("caption")!=null){
				parameters.putString("caption",params.get("caption").asString());
			}
			if(parameters.size()>0) {
				request.setParameters(parameters);
			}
			request.executeAsync();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	//========================================================================
	// HANDLERS
	//========================================================================
	public interface pzFacebookManagerV2LoginHandler {
		void facebookLoginCompleted(LoginResult result);
		void facebookLoginCancelled();
		void facebookLoginError(FacebookException e);
	}

	/**
	 * The result passed to facebookPublishCompleted is a Sharer.Result from the share methods, or
	 * a JsonObject from doGraphPublishUpdateRequest.
	 */
	public interface pzFacebookManagerV2PublishHandler {
		void facebookPublishCompleted(Object result);
		void facebookPublishCancelled();
		void facebookPublishError(FacebookException e);
	}

	/**
	 * facebookGraphRequestCompletion receives the unwrapped graphObject when the response has one,
	 * otherwise the whole parsed body.
	 */
	public interface pzFacebookManagerV2RequestHandler {
		void facebookGraphRequestCompletion(JsonObject result);
		void facebookGraphRequestError(FacebookException e);
	}
}
