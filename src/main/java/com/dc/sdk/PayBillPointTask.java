/*
 * Gets a billing point for the current channel and product before a payment. A progress dialog
 * shows while DCProxy.getOrderBillPoint runs in the background, and the result is passed to
 * DCSDK's billPointCallback.
 */
package com.dc.sdk;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dc.sdk.verify.DCProxy;

class PayBillPointTask extends AsyncTask<Void, Void, String> {
	final DCSDK sdk;
	private PayParams payParams;
	private ProgressDialog progressDialog;

	public PayBillPointTask(DCSDK dcsdk, PayParams payParams) {
		this.sdk = dcsdk;
		this.payParams = payParams;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialogs.show(DCSDK.getInstance().getContext(),
				"正在启动支付，请稍后...");
	}

	@Override
	protected String doInBackground(Void... params) {
		return fetchBillPoint();
	}

	protected String fetchBillPoint() {
		return DCProxy.getOrderBillPoint(DCSDK.getInstance().getCurrChannel() + "",
				this.payParams.getProductId());
	}

	@Override
	protected void onPostExecute(String result) {
		onBillPointFetched(result);
	}

	protected void onBillPointFetched(String result) {
		ProgressDialogs.dismiss(progressDialog);
		// The dialog is always dismissed first. An empty result, or no billPointCallback being
		// registered, reports code 11 instead of going on with the payment.
		if (TextUtils.isEmpty(result)) {
			DCSDK.getInstance().onResult(11, "计费点参数获取失败");
			return;
		}
		if (this.sdk.billPointCallback != null) {
			this.sdk.billPointCallback.onBillPointFetched(result);
		}else {
			DCSDK.getInstance().onResult(11, "计费点参数获取失败");
		}
	}
}
