/*
 * Checks a login on a background thread. doInBackground passes the first UserParams to
 * DCProxy.auth, and onPostExecute hands the returned DCToken to DCSDK.onAuthResult on the main
 * thread.
 */
package com.dc.sdk;

import android.os.AsyncTask;

import com.dc.sdk.utils.LogUtils;
import com.dc.sdk.verify.DCProxy;
import com.dc.sdk.verify.DCToken;

class AuthTask extends AsyncTask<UserParams, Void, DCToken> {
	
	final DCSDK sdk;
	
	AuthTask(DCSDK sdk) {
		this.sdk = sdk;
	}
	
	@Override
	protected DCToken doInBackground(UserParams... params) {
        return authenticate(params);
	}
	
	protected DCToken authenticate(UserParams... params) {
		// Only the first UserParams is used; calling with none throws.
		UserParams user = params[0];
		LogUtils.d("DCSDK", "begin to auth...");

		LogUtils.e("begin to auth...");
		return DCProxy.auth(user);
	}

	@Override
	protected void onPostExecute(DCToken result) {
		deliverAuthResult(result);
	}

	protected void deliverAuthResult(DCToken result) {
		sdk.onAuthResult(result);
	}

}
