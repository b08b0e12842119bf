/*
 * Collects Facebook user details and device details in the background. Then, in onPostExecute, it
 * posts them through sendInfoUsingAQuery. doRegisterAll starts it with the target URL as its only
 * argument.
 */
package com.nortavan.pzsharedlibrary.common.managers;

import android.os.AsyncTask;
import android.os.Bundle;

class pzInfoManager$pzRegisterAsyncTask extends AsyncTask<String, Void, Bundle> {
    private String url;
    final pzInfoManager manager;

    pzInfoManager$pzRegisterAsyncTask(pzInfoManager manager) {
        this.manager = manager;
    }

@Override
	protected Bundle doInBackground(String... params)
	{
	    // The URL is kept in a field because onPostExecute receives only the bundle.
	    url = params[0];
	    Bundle pZBundle = new Bundle();
	    Bundle userBundle = manager.doFacebookExecution();
	    // Parts that return null are left out, so the result may carry user, device, both or
	    // neither.
	    if (userBundle != null)
		pZBundle.putBundle("user", userBundle);
	    Bundle deviceBundle = manager.getDeviceInfo();
	    if (deviceBundle != null)
		pZBundle.putBundle("device", deviceBundle);
	    return pZBundle;
	}

	@Override
	protected void onPostExecute(Bundle result)
	{
	    manager.sendInfoUsingAQuery(result, url);
	}
}
