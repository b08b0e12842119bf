package com.nortavan.pzsharedlibrary.common.dialogs;

import android.database.Cursor;
import android.view.View;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.facebook.FacebookException;
import com.nortavan.pzsharedlibrary.common.managers.pzDatabaseManager;
import com.nortavan.pzsharedlibrary.common.managers.pzFacebookManagerV2;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeSet;

/**
 * Handles the Graph friends result. fbFriendIds and localUserIds are parallel lists: the same
 * index describes the same app user.
 */
class pzFacebookFriendDialog$2$1 implements pzFacebookManagerV2.pzFacebookManagerV2RequestHandler {

	final pzFacebookFriendDialog$2 parentCallback;
	final ArrayList fbFriendIds;
	final ArrayList localUserIds;

	pzFacebookFriendDialog$2$1(pzFacebookFriendDialog$2 parentCallback,
	                           ArrayList fbFriendIds, ArrayList localUserIds) {
		this.parentCallback = parentCallback;
		this.fbFriendIds = fbFriendIds;
		this.localUserIds = localUserIds;
	}

	public void facebookGraphRequestError(FacebookException error) {
		error.printStackTrace();
		if (parentCallback.dialog.progressBar != null) {
			parentCallback.dialog.progressBar.setVisibility(View.GONE);
		}
		parentCallback.dialog.showFriends(new ArrayList(), new TreeSet());
	}

	public void facebookGraphRequestCompletion(JsonObject result) {
		ArrayList friends = new ArrayList();
		// standIds is passed on empty.
		TreeSet standIds = new TreeSet();

		if (result != null) {
			if (result.get("data") != null) {
				try {
					JsonArray a = result.get("data").asArray();
					if (a != null) {
						if (a.size() > 0) {
							for (JsonValue value : a) {
								JsonObject friend = value.asObject();
								// The picture URL is built from the friend's id and asks for the
								// large picture type.
								friend.add("pic_square", String.format("https://graph.facebook.com/%s/picture?type=large", friend.get("id").asString()));
								// app_installed is true when the friend's id was among those
								// returned by friendsUrl.
								friend.add("app_installed", fbFriendIds.contains(friend.get("id").asString()));
								// usr_id starts empty and is replaced only when the id matches an
								// entry in fbFriendIds.
								friend.add("usr_id", "");
								if (1 == 1) {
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
								if (1 == 1) {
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
									friend.add("selected", hasBeenRegistered);
									friend.add("disabled", hasBeenRegistered);
								}
								if (1 == 1) {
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
								int friendIndex = pzUtil.getIndexOfValue(fbFriendIds, friend.get("id").asString());
								if (friendIndex != -1) {
									// Takes the local user id at the same index as the matched
									// Facebook id.
									friend.add("usr_id", ((Integer) localUserIds.get(friendIndex)).intValue());
								}
								friends.add(pzUtil.jsonObjectToHashMap(friend));
							}

							// The sort runs only after every friend is converted, so the list is
							// shown in name order.
							Collections.sort(friends, new pzFacebookFriendDialog$2$1$1(this));

							// The list is replaced only when data holds at least one friend. An
							// exception on any entry, such as a missing id, drops the whole
							// result.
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
