/*
 * A Runnable that, when run, calls onCreate on the activity callback it holds.
 */
package com.dc.sdk;

import com.dc.sdk.base.IActivityCallback;

public class LoginCallback implements Runnable {

	final DCSDK sdk;

	final IActivityCallback callback;

	LoginCallback(DCSDK sdk, IActivityCallback callback) {
		this.sdk = sdk;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onCreate();
	}
}
