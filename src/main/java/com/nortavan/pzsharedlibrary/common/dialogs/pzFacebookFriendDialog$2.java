package com.nortavan.pzsharedlibrary.common.dialogs;

import android.os.Bundle;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.nortavan.pzsharedlibrary.common.managers.pzFacebookManagerV2;

import java.util.ArrayList;

class pzFacebookFriendDialog$2 extends AjaxCallback<String> {

	final pzFacebookFriendDialog dialog;

	pzFacebookFriendDialog$2(pzFacebookFriendDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * The reply must be a JSON array of objects with usr_fb_id and usr_id, each either a string or
	 * a number. An empty array or a non-array reply does nothing, and parse errors are only
	 * logged.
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
						// Numeric Facebook ids are turned into strings so they compare with Graph
						// ids.
						fbFriendIds.add(obj.get("usr_fb_id").isString() ? obj.get("usr_fb_id").asString() : String.valueOf(obj.get("usr_fb_id").asLong()));
						localUserIds.add(obj.get("usr_id").isNumber() ? obj.get("usr_id").asInt() : Integer.parseInt(obj.get("usr_id").asString()));
					}

					Bundle params = new Bundle();
					// Asks for up to 5000 friends in one Graph request.
					params.putString("limit", "5000");

					// The listener is registered before the request so the result reaches this
					// dialog.
					pzFacebookManagerV2.getInstance().setGraphRequestListener(new pzFacebookFriendDialog$2$1(this, fbFriendIds, localUserIds), dialog.getOwnerActivity());

					pzFacebookManagerV2.getInstance().doGraphRequest("me/friends", params);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
