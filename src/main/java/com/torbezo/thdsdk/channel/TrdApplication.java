/*
 * Application subclass that only runs DCApplication's own startup.
 */
package com.torbezo.thdsdk.channel;

import com.dc.sdk.DCApplication;

public class TrdApplication extends DCApplication {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
