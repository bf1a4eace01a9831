/*
 * Shows a consent dialog for personal information protection, with a rich-text body whose links
 * open inside the app, and acts on the user's choice. Pressing refuse ends the whole process.
 * Pressing agree collects device identifiers into static fields of VsgApp only when all
 * permissions are granted, then starts the client SDK, marks it initialised and logs in if a login
 * is pending. Back is ignored, so the dialog closes only through its buttons.
 */
package app.vsg3.com.vsgsdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.vsg3.com.vsgsdk.R;
import app.vsg3.com.vsgsdk.VsgSDK;
import app.vsg3.com.vsgsdk.bean.VsgApp;
import app.vsg3.com.vsgsdk.callback.VsgSDKCallback;
import app.vsg3.com.vsgsdk.http.VsgHttp;
import app.vsg3.com.vsgsdk.http.VsgRequestTask;
import app.vsg3.com.vsgsdk.service.VsgAllNoticeService;
import app.vsg3.com.vsgsdk.service.VsgSdkAppMonitorReportService;
import app.vsg3.com.vsgsdk.service.VsgSdkUpdateService;
import app.vsg3.com.vsgsdk.util.VsgPermissionManager;
import app.vsg3.com.vsgsdk.util.VsgSPManage;
import app.vsg3.com.vsgsdk.util.VsgUtil;

import com.torbezo.thdsdk.channel.VsgClientSDK;

import java.util.UUID;

import org.json.JSONObject;

public class VsgProtectDialog extends ChenBaseDialog implements
		android.view.View.OnClickListener {
	Button btn_cancel;
	TextView title_txt;
	Activity mActivity;

	/**
	 * The context must be an Activity, since it is cast here and later used to start the web page
	 * activity for a result.
	 */
	public VsgProtectDialog(Context context) {
		super(context);
		mActivity = (Activity) context;
	}

	/**
	 * Fills VsgApp's static device and channel fields and then fires the start, monitor and notice
	 * requests, so those requests run after the fields are filled.
	 */
	public void initPhoneInfo() {
		VsgApp.mac = VsgUtil.getLocalMacAddress(mActivity);
		VsgApp.uuid = VsgUtil.getUniquePsuedoID();
		VsgApp.ip = VsgUtil.getPhoneIp();

		VsgApp.serial = VsgUtil.getSerialNumber();
		VsgApp.androidID = VsgUtil.getAndroidID(context);
		VsgApp.sPromoter = "";
		VsgApp.sChannel = "";
		VsgApp.imei = VsgUtil.getIMEI(context);
		VsgApp.imsi = VsgUtil.getIMSI(context);
		VsgApp.setPromoter(VsgUtil
				.readRawFile(context, "vsg_sdk_gs_info.json"));
		VsgApp.setMedia(VsgUtil.readRawFile(context, "promotion_data.json"));
		VsgApp.SDK_APP_MONITOR_ID = VsgApp.getAppMonitorId();
		VsgApp.pixel = VsgUtil.getPixelResolution(context);
		// A random UUID is kept in shared storage so the same value is reused across launches, and
		// a new one is made and saved only when the stored value is empty.
		VsgApp.random_uuid = VsgSPManage.getInstance().getUUID();
		if (VsgApp.random_uuid.equals("")) {
			VsgApp.random_uuid = UUID.randomUUID().toString();
			VsgSPManage.getInstance().saveUUID(VsgApp.random_uuid);
		}

		// On success a start status of not updated is reported and a file is downloaded from
		// SDK_UPDATE_URL. Failure and start do nothing.
		VsgRequestTask.gameStartReport(new VsgSDKCallback() {
			@Override
			public void onSuccess(JSONObject data) {
				VsgSdkUpdateService.reportStart(VsgSdkUpdateService.HOTFIX_STATUS_NOT_UPDATE);
				VsgHttp.downLoadFile(context,VsgApp.SDK_UPDATE_URL,null);
			}

			@Override
			public void onFailure(JSONObject data) {

			}

			@Override
			public void onStart() {

			}
		});
		
		//设置监控
		VsgSdkAppMonitorReportService.report();

		VsgAllNoticeService.getConfig();
	}

	public void onClick(View v) {
		// The dialog is dismissed before either branch, so it is already gone when the process
		// exits or the SDK initialises.
		cancel();
		if (v.getId() == R.id.sdk_txt_dialog_btn_cancel) {
			System.exit(0);
		} else if (v.getId() == R.id.sdk_txt_dialog_btn_ok) {
			// Device details are gathered only with every permission granted, but SDK init, the
			// isInit flag and a pending login still run when permissions are missing.
			if(VsgPermissionManager.getInstance(mActivity).isPermissionsAllGranted()) {
				initPhoneInfo();
			}

			VsgClientSDK.getInstance().init(activity);
			VsgApp.isInit = true;

			if(VsgApp.doLogin) {
				VsgClientSDK.getInstance().login();
			}
		}
	}


	/*
	 * 初始化
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_txt_dialog);
		// onOK
		findViewById(R.id.sdk_txt_dialog_btn_ok).setOnClickListener(this);
		btn_cancel = findViewById(R.id.sdk_txt_dialog_btn_cancel);
		btn_cancel.setOnClickListener(this);
		// The cancel button is relabelled to refuse, and the second button row is hidden so only
		// the agree/refuse pair shows.
		btn_cancel.setText("拒绝");
		findViewById(R.id.sdk_txt_dialog_btn_layout_2).setVisibility(View.GONE);
		findViewById(R.id.sdk_txt_dialog_btn_layout).setVisibility(
				View.VISIBLE);
		title_txt = findViewById(R.id.sdk_title_txt);
		title_txt.setVisibility(View.VISIBLE);
		title_txt.setText("个人信息保护指引");
		TextView textview = findViewById(R.id.sdk_txt_dialog_info);
		// LinkMovementMethod is needed for the ClickableSpans built below to receive taps.
		textview.setMovementMethod(LinkMovementMethod.getInstance());
		textview.setText(setTextLinkOpenByWebView("个人信息保护指引请您在使用本游戏前充分阅读" +
				"<a href='http://www.game-portal.example/g_bz2/agreement.html'>《用户服务协议》</a>"
				+" <a href='http://www.game-portal.example/g_bz2/privacystatement.html'>《隐私政策》</a>" +
				" 各条款，了解我们对您个人信息的处理规则及申请权限的目的。点击“同意"+
				"\"按钮代表你已同意前述协议及本指引。在您使用游戏服务的过程中，我们可能会申请" +
				"【存储权限用于下载缓存相关文件。为了更加方便进入游戏，会可能开启手机权限】" +
				"为您实现相关功能。上述权限均不会默认或强制开启收集。"));
	}

	/**
	 * Left empty so back cannot dismiss the dialog without a choice.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * 使textview内部网页链接在应用内的WebView页面中打开
	 *
	 * @param text
	 */
	public SpannableStringBuilder setTextLinkOpenByWebView(String text) {
		// Empty input is returned as is, without HTML parsing.
		if (TextUtils.isEmpty(text)) {
			return new SpannableStringBuilder(text);
		}

		Spanned htmlText = Html.fromHtml(text);
		// If fromHtml yields another Spanned type, the raw text is returned with its tags unparsed
		// and no links.
		if (!(htmlText instanceof SpannableStringBuilder)) {
			return new SpannableStringBuilder(text);
		}
		SpannableStringBuilder ssb = (SpannableStringBuilder) htmlText;
		URLSpan[] spans = ssb.getSpans(0, ssb.length(), URLSpan.class);
		if (spans == null || spans.length == 0) {
			return ssb;
		}

		// Each URLSpan is replaced by a ClickableSpan over the same range. Start and end are read
		// before removeSpan, because a removed span no longer reports its positions.
		for (final Object span : spans) {
			int end = ssb.getSpanEnd(span);
			int start = ssb.getSpanStart(span);
			if (span instanceof URLSpan) {
				final String url = ((URLSpan) span).getURL();
				ssb.removeSpan(span);
				ClickableSpan clickableSpan = new ClickableSpan() {
					@Override
					public void onClick(View view) {
						Bundle bundle = new Bundle();
						// The key "url" is the one VsgWebViewActivity.onCreate reads to choose the
						// page.
						bundle.putString("url",url); //传递一个url
						showWebView(bundle);
					}
				};
				ssb.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		return ssb;
	}

	/**
	 * The result comes back to mActivity's onActivityResult under VsgSDK.REQUEST_CODE_WEB_VIEW.
	 */
	public void showWebView(Bundle extras) {
		Intent intent = new Intent(mActivity,
				VsgWebViewActivity.class);
		intent.putExtras(extras);
		mActivity.startActivityForResult(intent,VsgSDK.REQUEST_CODE_WEB_VIEW);
	}
}
