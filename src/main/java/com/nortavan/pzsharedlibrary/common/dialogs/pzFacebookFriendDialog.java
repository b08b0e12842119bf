/*
 * Shows a full-screen dialog listing Facebook friends in one of two modes, chosen with
 * setDialogAction before the dialog is created. In STORE mode, onCreate posts the access token to
 * friendsUrl through AQuery. FriendsUrlCallback reads the app users' Facebook ids and local ids
 * from the JSON reply, then requests me/friends from the Graph API, and FriendsGraphHandler merges
 * that result with the local <prefix>_friends table into row maps that showFriends binds to a
 * pzSmartListAdapter. Tapping a row toggles its "selected" flag and its place in selectedFriends,
 * and the selected button stores and registers those friends before dismissing. In GOING mode the
 * dialog shows the list given to setAlreadyLoadedFriendList, with no checkboxes and no row clicks.
 */
package com.nortavan.pzsharedlibrary.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.nortavan.pzsharedlibrary.common.managers.pzDatabaseManager;
import com.nortavan.pzsharedlibrary.common.managers.pzFacebookManagerV2;
import com.nortavan.pzsharedlibrary.common.managers.pzFacebookManagerV2.pzFacebookManagerV2LoginHandler;
import com.nortavan.pzsharedlibrary.common.managers.pzInfoManager;
import com.nortavan.pzsharedlibrary.common.utils.pzSmartListAdapter;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * Acts as its own row-click listener and as the login handler it registers with
 * pzFacebookManagerV2; an owner activity must be set before onCreate, because every resource id is
 * looked up by that activity's package name.
 */
public class pzFacebookFriendDialog extends Dialog implements AdapterView.OnItemClickListener, pzFacebookManagerV2.pzFacebookManagerV2LoginHandler {

	private Context context;

	private TextView titleText;

	private boolean friendsLoaded = false;

	private RelativeLayout actionBar;
	private ListView friendList;
	
	private int layoutId, themeId;

	/**
	 * Formatted into the table name "<prefix>_friends" here and in FriendsGraphHandler, which
	 * reads it through package access.
	 */
	String tablePrefix;
	private String friendsUrl;

	private ImageButton selectedButton;

	/**
	 * Holds the row maps the user has ticked; onFriendSelectedClicked reads it when the selected
	 * button is pressed.
	 */
	private ArrayList<HashMap<String, ?>> selectedFriends = new ArrayList<HashMap<String, ?>>();

	private pzSmartListAdapter adapter;
	
	private PZ_DIALOG dialogAction;

	/**
	 * Rows shown unchanged in GOING mode; onCreate reads this field, so the setter must run before
	 * the dialog is first shown.
	 */
	private ArrayList<HashMap<String, ?>> alreadyLoadedFriends;

	private AQuery query;

	/**
	 * Sent as the access_token parameter of the friendsUrl request.
	 */
	private String accessToken;
	
	/**
	 * Passed to pzInfoManager.doRegisterFriends along with the stored Facebook ids.
	 */
	private String appUserId;

	/**
	 * Bundle key under which onCreate looks for a saved PendingAction name.
	 */
	private final String pendingActionKey = "com.nortavan.qdance.Defqon:PendingAction";

	/**
	 * Read and reset in facebookLoginCompleted; only FRIENDS leads to a fetch.
	 */
	private PendingAction pendingAction = PendingAction.NONE;

	/**
	 * Package-visible so FriendsGraphHandler can hide it once the list is ready or the request
	 * fails.
	 */
	ProgressBar progressBar;
	
	/**
	 * Row layouts for the list: storeLayoutId for selectable rows, goingLayoutId for GOING rows.
	 */
	private int storeLayoutId, goingLayoutId;

	/**
	 * The Integer arguments are unboxed into int fields, so none of them may be null.
	 */
	public pzFacebookFriendDialog(Context parent, Integer theme, Integer layoutId, String accessToken, String tp, String friendsUrl, String userId, Integer storeLayoutId, Integer goingLayoutId) {
		super(parent, theme);
		this.context = parent;
		this.layoutId = layoutId;
		this.themeId = theme;
		this.friendsUrl = friendsUrl;
		this.appUserId = userId;
		this.accessToken = accessToken;
		this.tablePrefix = tp;
		this.storeLayoutId = storeLayoutId;
		this.goingLayoutId = goingLayoutId;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);

		// valueOf needs an exact PendingAction constant name; an unknown name throws, an absent
		// key keeps the current action.
		if (savedInstanceState != null) {
			String name = savedInstanceState.getString(pendingActionKey);
			if (name != null) {
				pendingAction = PendingAction.valueOf(name);
			}
		}

		// The login listener and the AQuery instance are only set up when an owner activity
		// exists, and fetchFriends depends on query.
		if (getOwnerActivity() != null) {
			pzFacebookManagerV2.getInstance().setLoginListener(this, getOwnerActivity());
			query = new AQuery(context);
		}

		friendList = (ListView) findViewById(android.R.id.list);
		progressBar = (ProgressBar) findViewById(context.getResources().getIdentifier("friend_dialog_activity", "id", getOwnerActivity().getPackageName()));
		selectedButton = (ImageButton) findViewById(context.getResources().getIdentifier("friends_selected", "id", getOwnerActivity().getPackageName()));
		titleText = (TextView) findViewById(context.getResources().getIdentifier("print_dialog_title", "id", getOwnerActivity().getPackageName()));

		// STORE fetches at once only when online and logged in; otherwise the list stays empty
		// until facebookLoginCompleted runs with FRIENDS pending.
		if (dialogAction == PZ_DIALOG.STORE) {
			if (pzUtil.isOnline(context)) {
				if (pzFacebookManagerV2.getInstance().isLoggedIn()) {
					fetchFriends();
				}
			}

			if (selectedButton != null) {
				selectedButton.setOnClickListener(new FriendsSelectedClickListener(this));
			}
		} else {
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}

			if (selectedButton != null) {
				selectedButton.setVisibility(View.GONE);
			}

			if (actionBar != null) {
				try {
					Drawable actionBarPattern = ContextCompat.getDrawable(context, context.getResources().getIdentifier("pattern_default_actionbar_black", "drawable", getOwnerActivity().getPackageName()));
					pzUtil.setBackground(actionBar, actionBarPattern);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (titleText != null) {
				try {
					int rsrc = context.getResources().getIdentifier("UAf3RcNN_rsvp_going_title", "string", getOwnerActivity().getPackageName());
					titleText.setText(context.getString(rsrc));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				int emptyDrawable = context.getResources().getIdentifier("pattern_area_bg_blue", "drawable", getOwnerActivity().getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
			}

			TreeSet<Integer> standIds = new TreeSet<Integer>();
			showFriends(alreadyLoadedFriends, standIds);
		}
	}

	public void setDialogAction(PZ_DIALOG action) {
		dialogAction = action;
	}

	public void setAlreadyLoadedFriendList(ArrayList<HashMap<String, ?>> friends) {
		alreadyLoadedFriends = friends;
	}

	/**
	 * Only queues an asynchronous request; FriendsUrlCallback handles the reply, so this returns
	 * before any friends are loaded.
	 */
	final void fetchFriends() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", accessToken);

		query.ajax(friendsUrl, params, String.class, new FriendsUrlCallback(this));
	}

	/**
	 * columns, views and types are parallel arrays, so entry i of each binds one map key to one
	 * view. For example, in STORE mode "selected" goes to social_checked as type "selected". GOING
	 * drops the third entry from all three arrays, so they stay aligned.
	 */
	final void showFriends(ArrayList<HashMap<String, ?>> friends, TreeSet<Integer> standIds) {
		String[] columns = { "name", "pic_square", "selected" };

		if (dialogAction == PZ_DIALOG.GOING) {
			columns = new String[] { "name", "pic_square" };
		}

		int[] views = { context.getResources().getIdentifier("social_name", "id", getOwnerActivity().getPackageName()),
				context.getResources().getIdentifier("social_image", "id", getOwnerActivity().getPackageName()),
				context.getResources().getIdentifier("social_checked", "id", getOwnerActivity().getPackageName()) };

		if (dialogAction == PZ_DIALOG.GOING) {
			views = new int[] { context.getResources().getIdentifier("social_name", "id", getOwnerActivity().getPackageName()),
					context.getResources().getIdentifier("social_image", "id", getOwnerActivity().getPackageName()) };
		}

		String[] types = { "string", "image", "selected" };

		if (dialogAction == PZ_DIALOG.GOING) {
			types = new String[] { "string", "image", };
		}

		// This local shadows the field of the same name; NONE falls through to the STORE row
		// layout.
		int layoutId = storeLayoutId;
		if (dialogAction == PZ_DIALOG.GOING) {
			layoutId = goingLayoutId;
		}

		adapter = new pzSmartListAdapter(context, friends, layoutId, columns, views, types, standIds);
		friendList.setAdapter(adapter);
		// Only STORE rows react to taps, so GOING lists stay read-only.
		if (dialogAction == PZ_DIALOG.STORE) {
			friendList.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows without a "selected" key are ignored, so tapping one changes nothing.
		HashMap<String, Object> friend = (HashMap<String, Object>) adapter.getItem(position);
		if (friend.containsKey("selected")) {
			boolean disabled = false;
			if (friend.containsKey("disabled")) {
				if (friend.get("disabled") instanceof Boolean) {
					disabled = (Boolean) friend.get("disabled");
				} else {
					disabled = Boolean.parseBoolean(String.valueOf(friend.get("disabled")));
				}
			}
			boolean selected = false;
			// The flag may be stored as a String or a Boolean. Boolean.valueOf treats "true" in
			// any case as true and every other string as false.
			if (friend.get("selected") instanceof String) {
				selected = Boolean.valueOf((String) friend.get("selected"));
			} else {
				selected = (Boolean) friend.get("selected");
			}
			// Each tap flips three things together: the map's flag, the map's membership in
			// selectedFriends, and the checkbox in the tapped row view.
			if (selected) {
				selectedFriends.remove(friend);
				friend.put("selected", false);
				try {
					CheckBox cb = (CheckBox) view.findViewById(context.getResources().getIdentifier("social_checked", "id", getOwnerActivity().getPackageName()));
					cb.setChecked(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				friend.put("selected", true);
				selectedFriends.add(friend);
				try {
					CheckBox cb = (CheckBox) view.findViewById(context.getResources().getIdentifier("social_checked", "id", getOwnerActivity().getPackageName()));
					cb.setChecked(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Hands the changed map back to the adapter for this position, so a recycled row view
			// shows the new flag.
			adapter.reloadDataForRow(friend, position);
		}
	}

	/**
	 * Upserts each selected friend into <prefix>_friends keyed by friend_fb_id, then registers the
	 * collected ids. An exception skips that friend, and the ids of the others are still registered.
	 * Dismisses in every case, including with nothing selected.
	 */
	public void onFriendSelectedClicked(View view) {
		if (selectedFriends.size() > 0) {
			ArrayList<String> allFbIds = new ArrayList<String>();
			for (HashMap<String, ?> friend : selectedFriends) {
				try {
					// The Facebook id is bound as a query argument, while the table prefix is
					// formatted into the SQL.
					String query = String.format("SELECT * FROM %s_friends WHERE friend_fb_id = ?", tablePrefix);
					Cursor cursor = pzDatabaseManager.getInstance().selectQuery(query, new String[] { (String) friend.get("id") });
					boolean exists = cursor != null && cursor.getCount() > 0;
					if (cursor != null) {
						cursor.close();
					}
					// usr_id may be an Integer or a String; a String must parse as an int,
					// otherwise the catch below skips this friend and leaves its id out of
					// allFbIds.
					int userId;
					if (friend.get("usr_id") instanceof Integer) {
						userId = (Integer) friend.get("usr_id");
					} else {
						userId = Integer.parseInt((String) friend.get("usr_id"));
					}
					// An id that is neither a String nor an Integer is stored as "0".
					String fbId = "0";
					if (friend.get("id") instanceof String) {
						fbId = (String) friend.get("id");
					} else if (friend.get("id") instanceof Integer) {
						fbId = String.valueOf((Integer) friend.get("id"));
					}
					// The existing-row check makes this an upsert, so pressing the button again
					// for the same friend rewrites the row instead of adding a duplicate.
					if (exists) {
						String updateSql = String.format("UPDATE %s_friends SET friend_o_id = ?, friend_name = ? WHERE friend_fb_id = ?", tablePrefix);
						pzDatabaseManager.getInstance().performQuery(updateSql, new String[] { String.valueOf(userId), (String) friend.get("name"), fbId });
					} else {
						String insertSql = String.format("INSERT INTO %s_friends (friend_o_id, friend_name, friend_fb_id) VALUES (?,?,?);", tablePrefix);
						pzDatabaseManager.getInstance().performQuery(insertSql, new String[] { String.valueOf(userId), (String) friend.get("name"), fbId });
					}
					allFbIds.add(fbId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				// The registration call is skipped when every friend failed, and its own failure
				// is caught, so dismiss still runs.
				if (allFbIds.size() > 0) {
					pzInfoManager.getInstance().doRegisterFriends(appUserId, allFbIds);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		dismiss();
	}

	@Override
	public void facebookLoginCompleted(LoginResult result) {
		// The pending action is cleared before it is handled, so a later login does not repeat the
		// fetch.
		if (result != null && result.getAccessToken() != null) {
			PendingAction previouslyPendingAction = pendingAction;
			pendingAction = PendingAction.NONE;

			switch (previouslyPendingAction) {
				case FRIENDS:
					if (pzUtil.isOnline(context)) {
						// The thread only calls fetchFriends, which queues the AQuery request; the
						// reply arrives through FriendsUrlCallback.
						Thread friendFetchThread = new Thread(new FetchFriendsRunnable(this));

						friendFetchThread.start();
					}
				default:
					break;
			}
		}
	}

	@Override
	public void facebookLoginCancelled() {
	}

	@Override
	public void facebookLoginError(FacebookException error) {
		error.printStackTrace();
	}

	@Override
	public void show() {
		super.show();

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		wm.getDefaultDisplay().getSize(size);

		int width = size.x;
		int height = size.y;

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(this.getWindow().getAttributes());
		lp.width = width;
		lp.height = height;

		this.getWindow().setAttributes(lp);
	}

	/**
	 * Keeps an explicit reference to the dialog and forwards clicks to onFriendSelectedClicked.
	 */
	static class FriendsSelectedClickListener implements View.OnClickListener {

		final pzFacebookFriendDialog dialog;

		FriendsSelectedClickListener(pzFacebookFriendDialog dialog) {
			this.dialog = dialog;
		}

		public void onClick(View view) {
			dialog.onFriendSelectedClicked(view);
		}
	}

	static class FriendsUrlCallback extends AjaxCallback<String> {

		final pzFacebookFriendDialog dialog;

		FriendsUrlCallback(pzFacebookFriendDialog dialog) {
			this.dialog = dialog;
		}

		/**
		 * The reply must be a JSON array of objects with usr_fb_id (a string or a number) and
		 * usr_id (a number or a numeric string). Element i fills index i of both lists, so the
		 * lists stay paired. A non-array or empty reply stops here, and any parse or field error
		 * is caught and logged, so in both cases no Graph request is made.
		 */
		public void callback(String url, String object, AjaxStatus status) {
			try {
				JsonValue json = Json.parse(object);
				if (json.isArray()) {
					JsonArray a = json.asArray();
					final ArrayList fbFriendIds = new ArrayList();
					final ArrayList localUserIds = new ArrayList();

					if (a.size() > 0) {
						for (int i = 0; i < a.size(); i++) {
							JsonObject obj = a.get(i).asObject();
							fbFriendIds.add(obj.get("usr_fb_id").isString() ? obj.get("usr_fb_id").asString() : String.valueOf(obj.get("usr_fb_id").asLong()));
							localUserIds.add(obj.get("usr_id").isNumber() ? obj.get("usr_id").asInt() : Integer.parseInt(obj.get("usr_id").asString()));
						}

						Bundle params = new Bundle();
						// Graph request parameter asking for up to 5000 friends in one page.
						params.putString("limit", "5000");

						// The handler is registered before the request is sent, so the response
						// reaches it with the two id lists.
						pzFacebookManagerV2.getInstance().setGraphRequestListener(new FriendsGraphHandler(this, fbFriendIds, localUserIds), dialog.getOwnerActivity());

						pzFacebookManagerV2.getInstance().doGraphRequest("me/friends", params);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static class FriendsGraphHandler implements pzFacebookManagerV2.pzFacebookManagerV2RequestHandler {

		final FriendsUrlCallback parentCallback;
		final ArrayList fbFriendIds;
		final ArrayList localUserIds;

		FriendsGraphHandler(FriendsUrlCallback parentCallback,
		                           ArrayList fbFriendIds, ArrayList localUserIds) {
			this.parentCallback = parentCallback;
			this.fbFriendIds = fbFriendIds;
			this.localUserIds = localUserIds;
		}

		/**
		 * On failure the progress bar is hidden and an empty list is bound, so the dialog shows no
		 * rows.
		 */
		public void facebookGraphRequestError(FacebookException error) {
			error.printStackTrace();
			if (parentCallback.dialog.progressBar != null) {
				parentCallback.dialog.progressBar.setVisibility(View.GONE);
			}
			parentCallback.dialog.showFriends(new ArrayList(), new TreeSet());
		}

		/**
		 * Builds one row map per entry in "data". Each row gets pic_square from the friend's id,
		 * app_installed if that id is in fbFriendIds, and selected and disabled if
		 * <prefix>_friends already has the id. The rows are then sorted by name and bound. A null
		 * result, missing data or an empty array binds nothing and leaves the progress bar
		 * visible.
		 */
		public void facebookGraphRequestCompletion(JsonObject result) {
			ArrayList friends = new ArrayList();
			TreeSet standIds = new TreeSet();

			if (result != null) {
				if (result.get("data") != null) {
					try {
						JsonArray a = result.get("data").asArray();
						if (a != null) {
							if (a.size() > 0) {
								for (JsonValue value : a) {
									JsonObject friend = value.asObject();
									// Supplies the image column that showFriends binds to
									// social_image.
									friend.add("pic_square", String.format("https://graph.facebook.com/%s/picture?type=large", friend.get("id").asString()));
									friend.add("app_installed", fbFriendIds.contains(friend.get("id").asString()));
									friend.add("usr_id", "");
									{
										String query = String.format("SELECT * FROM %s_friends WHERE friend_fb_id = ?", parentCallback.dialog.tablePrefix);
										String[] args = {friend.get("id").asString()};
										Cursor cursor = pzDatabaseManager.getInstance().selectQuery(query, args);
										boolean hasFriend = false;
										if (cursor != null) {
											hasFriend = cursor.getCount() > 0;
										}
										if (cursor != null) {
											cursor.close();
										}
									}
									{
										String query = String.format("SELECT * FROM %s_friends WHERE friend_fb_id = ?", parentCallback.dialog.tablePrefix);
										String[] args = {friend.get("id").asString()};
										Cursor cursor = pzDatabaseManager.getInstance().selectQuery(query, args);
										boolean hasBeenRegistered = false;
										if (cursor != null) {
											hasBeenRegistered = cursor.getCount() > 0;
										}
										if (cursor != null) {
											cursor.close();
										}
										// Friends already stored locally start out ticked and
										// marked disabled.
										friend.add("selected", hasBeenRegistered);
										friend.add("disabled", hasBeenRegistered);
									}
									{
										String query = String.format("SELECT * FROM %s_friends WHERE friend_fb_id = ?", parentCallback.dialog.tablePrefix);
										String[] args = {friend.get("id").asString()};
										Cursor cursor = pzDatabaseManager.getInstance().selectQuery(query, args);
										boolean hasFriend = false;
										if (cursor != null) {
											hasFriend = cursor.getCount() > 0;
										}
										if (cursor != null) {
											cursor.close();
										}
									}
									// The index pairs the Facebook id with its local user id. For
									// example, with fbFriendIds ["10","20"] and localUserIds
									// [7,9], friend "20" gets index 1 and usr_id 9; -1 keeps the
									// empty-string usr_id.
									int friendIndex = pzUtil.getIndexOfValue(fbFriendIds, friend.get("id").asString());
									if (friendIndex != -1) {
										friend.add("usr_id", ((Integer) localUserIds.get(friendIndex)).intValue());
									}
									friends.add(pzUtil.jsonObjectToHashMap(friend));
								}

								Collections.sort(friends, new FriendNameComparator(this));

								parentCallback.dialog.progressBar.setVisibility(View.GONE);
								parentCallback.dialog.showFriends(friends, standIds);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Case-sensitive ordering by String.compareTo, so uppercase names sort first: "Anna", "Zoe",
	 * then "bob". A row without a name throws.
	 */
	static class FriendNameComparator implements Comparator <HashMap<String, ?>> {

		final FriendsGraphHandler handler;

		FriendNameComparator(FriendsGraphHandler handler) {
			this.handler = handler;
		}

		public int compare(HashMap lhs, HashMap rhs) {
			String lhsName = (String) lhs.get("name");
			String rhsName = (String) rhs.get("name");
			return lhsName.compareTo(rhsName);
		}

	}

	/**
	 * Lets facebookLoginCompleted start fetchFriends on a new thread.
	 */
	static class FetchFriendsRunnable implements Runnable {

		final pzFacebookFriendDialog dialog;

		FetchFriendsRunnable(pzFacebookFriendDialog dialog) {
			this.dialog = dialog;
		}

		public void run() {
			dialog.fetchFriends();
		}
	}

	/**
	 * STORE gives a selectable list. onCreate treats NONE like GOING, but showFriends gives NONE
	 * the STORE columns and row layout.
	 */
	public enum PZ_DIALOG
	{
	  NONE, STORE, GOING
	}

	/**
	 * Restored from the saved Bundle by name; facebookLoginCompleted acts only on FRIENDS.
	 */
	enum PendingAction
	{
	  NONE, OPEN, POST, FRIENDS
	}
}
