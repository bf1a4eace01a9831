/*
 * Wraps a channel client SDK behind a singleton that a game's main activity drives: onCreate
 * stores the activity, reads manifest meta-data into VsgApp static fields and registers listeners
 * on VsgClientSDK, and the lifecycle methods forward to it. Login first asks a closure-check
 * endpoint and calls the client login unless the result is "-6"; the client's login success then
 * requests a notice and hands an RSA-encrypted payload of account and device data to the game's
 * login callback. pay decrypts server pay data and either opens a web page for real-name checks or
 * passes a Bundle to the client SDK. achievement reports role data to the client SDK and the
 * server and starts a one-minute online heartbeat. Network callbacks post messages to mHandler,
 * which replays them on the UI thread in handVsgMessage.
 */
package app.vsg3.com.vsgsdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.vsg3.com.vsgsdk.bean.VsgApp;
import app.vsg3.com.vsgsdk.callback.VsgSDKCallback;
import app.vsg3.com.vsgsdk.callback.VsgSDKLogoutCallback;
import app.vsg3.com.vsgsdk.callback.VsgSDKSwitchAccountCallback;
import app.vsg3.com.vsgsdk.http.VsgBasicNameValuePair;
import app.vsg3.com.vsgsdk.http.VsgClientParams;
import app.vsg3.com.vsgsdk.http.VsgHttp;
import app.vsg3.com.vsgsdk.http.VsgNameValuePair;
import app.vsg3.com.vsgsdk.http.VsgRequestTask;
import app.vsg3.com.vsgsdk.model.VsgAchievementModel;
import app.vsg3.com.vsgsdk.service.VsgAllNoticeService;
import app.vsg3.com.vsgsdk.service.VsgSdkAppMonitorReportService;
import app.vsg3.com.vsgsdk.service.VsgSdkUpdateService;
import app.vsg3.com.vsgsdk.util.VsgJson;
import app.vsg3.com.vsgsdk.util.VsgLog;
import app.vsg3.com.vsgsdk.util.VsgMD5;
import app.vsg3.com.vsgsdk.util.VsgPermissionManager;
import app.vsg3.com.vsgsdk.util.VsgRsa;
import app.vsg3.com.vsgsdk.util.VsgSPManage;
import app.vsg3.com.vsgsdk.util.VsgUtil;
import app.vsg3.com.vsgsdk.view.GameNoticeActivity;
import app.vsg3.com.vsgsdk.view.VsgNormalTipDialog;
import app.vsg3.com.vsgsdk.view.VsgPopupNotice2;
import app.vsg3.com.vsgsdk.view.VsgProtectDialog;

import com.torbezo.thdsdk.channel.VsgClientSDK;
import com.meldevan.thdsdk.base.OnVsgListener;
import com.meldevan.thdsdk.base.OnVsgLogoutListener;
import com.meldevan.thdsdk.base.OnVsgSwitchAccountListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listener fields below call loginCallback, logoutCallback, switchAccountCallback and
 * exitCallback without null checks, so the game must set them through the setters before the
 * matching client events can fire.
 */
public class VsgSDK implements BaseVsgSDK, ActivityLifecycle {
	private boolean isExit;

	private String TAG = "VsgSDK";

	public static final String HTML = "HTML";
	/**
	 * Values of msg.what for mHandler; handVsgMessage acts on MSG_SERVER_CLOSE, MSG_CONTACTS_CODE
	 * and MSG_PAY_NOTICE and takes no action for MSG_CODE and MSG_CODE_END.
	 */
	private static final int MSG_CODE = 0x01;
	private static final int MSG_CODE_END = 0x02;
	private static final int MSG_SERVER_CLOSE = 0x03;
	private static final int MSG_NOTICE_CODE = 0x04;
	private static final int MSG_CONTACTS_CODE = 0x05;

	/** 游戏来源获取-来源 **/
	private static String mPromoter;
	/** 游戏来源获取-渠道 **/
	private static String mVsgMedia;

	/**
	 * volatile is what makes the double-checked locking in getInstance publish a fully constructed
	 * instance to other threads.
	 */
	private static volatile VsgSDK sInst = null;
	private VsgClientSDK mVsgClientSDK;
	public static final int RESULT_CODE_PAY_SUCCESS = 1030123614;

	public static final int RESULT_CODE_PAY_FAIL = 1041278574;

	/**
	 * Delay in milliseconds before the notice and server-close messages are delivered, so 3000
	 * means three seconds after the response arrives.
	 */
	private static final long DURATION = 3000;

	private ComponentName appAlias;
	private ComponentName currentApp;

	public static final int REQUEST_CODE_WEB_VIEW = 2017080301;

	private Context mContext;

	private ApplicationInfo mAppInfo;

	private VsgSDKCallback loginCallback = null;

	private VsgSDKCallback exitCallback = null;

	private VsgSDKCallback realNameCallback = null;

	/**
	 * 支付回调
	 */
	private VsgSDKCallback payCallback = null;

	private VsgSDKLogoutCallback logoutCallback = null;

	private VsgSDKSwitchAccountCallback switchAccountCallback = null;

	private PackageManager mPm;
	/**
	 * Set to true in pay when the order goes through the real-name web page instead of the client
	 * SDK.
	 */
	public boolean isShowFullWebView;
	/**
	 * Both come from the decrypted pay parameters; token is read only when isRealName is "1", so
	 * it keeps its previous value otherwise.
	 */
	private String isRealName;
	private String token;

	/**
	 * Created in onCreate; the notice callbacks and handVsgMessage use it, so they rely on
	 * onCreate having run first.
	 */
	private VsgPopupNotice2 mX3PopupNotice;

	/**
	 * 避免内存泄露
	 */
	private final Handler mHandler = new MyHandler(this);

	/**
	 * Shared across instances: notice results 1 and 2 store the end html here, result 0 and the
	 * server-close case reset it to empty.
	 */
	private static String endHtml = "";

	/**
	 * Holds the SDK only weakly so a delayed message waiting in the queue does not keep it
	 * reachable; handleMessage casts mContext to Activity, so onCreate must have stored an
	 * Activity.
	 */
	private static class MyHandler extends Handler {

		private WeakReference<VsgSDK> vsgSDKWeakReference;

		public MyHandler(VsgSDK sdk) {
			vsgSDKWeakReference = new WeakReference<>(sdk);
		}

		@Override
		public void handleMessage(final Message msg) {
			final VsgSDK vsgSDK = vsgSDKWeakReference.get();
			if (vsgSDK != null) {
				((Activity) vsgSDK.mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The reference is read again inside the Runnable because the SDK may have
						// been collected between posting to the UI thread and running.
						VsgSDK vsgSDK = vsgSDKWeakReference.get();
						if (vsgSDK != null) {
							vsgSDK.handVsgMessage(msg);
						}
					}
				});

			}
		}
	}

	private static final int MSG_PAY_NOTICE = 1234567890;

	OnVsgListener mOnVsgLoginListener = new OnVsgListener() {
		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(Bundle data) {
			// Clears the cached user name before the new session's data is built.
			VsgApp.userName = "";

			// 登陆成功后获取公告
			final VsgHttp mHttp = new VsgHttp();
			final String url = "http://www.vendor.example/sdk/notice/";
			// The notice request is asynchronous; the login callback further down runs without
			// waiting for its reply.
			mHttp.send(url, VsgClientParams.getNoticeParams(), new VsgSDKCallback() {
									@Override
									public void onFailure(final JSONObject resultValue) {
										VsgLog.error("网络请求错误:" + resultValue);
									}

									@Override
									public void onStart() {

									}

									@Override
									public void onSuccess(final JSONObject resultValue) {
										try {
											final JSONObject json = new JSONObject(resultValue.getString("content"));
											int result = json.getInt("result");
											VsgLog.debug(TAG, "===========notice onSuccess: " + json);

											Message msg = new Message();
											Bundle b = new Bundle();
											// Result 0 posts the html only, 1 stores endhtml only,
											// 2 does both; for example result 2 with data
											// {"html":"a","endhtml":"b"} posts MSG_CODE with HTML
											// "a" three seconds later and sets endHtml to "b".
											// Other results do nothing.
											switch (result) {
												case 0:
													// The data field is re-parsed from its string form,
													// so it works whether the server sends it as an
													// object or as a JSON string.
													b.putString(HTML, new JSONObject(json.get("data").toString()).get("html").toString());
													msg.what = MSG_CODE;
													msg.setData(b);
													mHandler.sendMessageDelayed(msg, DURATION);
													endHtml = "";
													break;
												case 1:
													endHtml = new JSONObject(json.get("data").toString()).get("endhtml").toString();
													break;
												case 2:
													b.putString(HTML, new JSONObject(json.get("data").toString()).get("html").toString());
													msg.what = MSG_CODE;
													msg.setData(b);
													mHandler.sendMessageDelayed(msg, DURATION);
													endHtml = new JSONObject(json.get("data").toString()).get("endhtml").toString();
													break;
												default:
													break;
											}

										} catch (JSONException e) {
											VsgLog.error("登陆请求解析错误:" + e.toString());
										}
									}
								}

			);

			// Merges the fields the client SDK put in the success Bundle with the device and app
			// values that onCreate and initPhoneInfo stored in VsgApp.
			Map<String, Object> dataMap = new HashMap<String, Object>();
			String currentTimestamp = Long.toString(VsgUtil.getTimeStamp());
			dataMap.put("accessToken", data.getString("accessToken"));
			dataMap.put("openUID", data.getString("openUID"));
			dataMap.put("name", data.getString("name"));
			dataMap.put("channel", data.getString("channel"));
			dataMap.put("version", data.getString("version"));
			dataMap.put("username", data.getString("username"));
			dataMap.put("logintime", data.getString("logintime"));
			dataMap.put("session", data.getString("session"));
			dataMap.put("sign", data.getString("sign"));
			dataMap.put("adId", data.getString("adId"));
			dataMap.put("pushId", data.getString("pushId"));
			dataMap.put("game_uid", data.getString("game_uid"));
			dataMap.put("timestamp", currentTimestamp);

			dataMap.put("gameID", VsgApp.gameID);
			dataMap.put("third_channel_id", VsgApp.thirdChannelID);
			dataMap.put("mac", VsgApp.mac);
			dataMap.put("serial", VsgApp.serial);
			dataMap.put("ip", VsgApp.ip);
			dataMap.put("uuid", VsgApp.uuid);
			dataMap.put("gv", VsgApp.gameVersion);
			String version = VsgSPManage.getInstance().getPatchVersion();
			// When no patch version is saved, sv falls back to a fixed string; initPhoneInfo
			// clears the saved version when the patch jar is missing or its hash does not match.
			dataMap.put("sv", version.equals("") ? "v2.1.2" : version);
			dataMap.put("client_ip", VsgApp.client_ip);
			dataMap.put("imei", VsgApp.imei);
			dataMap.put("imsi", VsgApp.imsi);
			dataMap.put("vsg_sdk_gs_info", VsgApp.getPromoter());
			dataMap.put("promotion_data", VsgApp.getMedia());
			dataMap.put("oaid", VsgApp.oaid);
			dataMap.put("vaid", VsgApp.vaid);
			dataMap.put("aaid", VsgApp.aaid);
			dataMap.put("random_uuid", VsgSPManage.getInstance().getUUID());
			dataMap.put("device_version", Build.VERSION.RELEASE);
			dataMap.put("device_manufacturer", Build.MANUFACTURER);
			dataMap.put("device_model", Build.MODEL);
			dataMap.put("pixel", VsgApp.pixel);

			// The whole map is serialized to JSON and encrypted with the public key, so the game
			// receives only the ciphertext plus gameID, userId, result 0 and a message.
			String unEncrypt = new JSONObject(dataMap).toString();
			Log.d(TAG, "mOnVsgLoginListener onSuccess");
			String encryptedData = VsgRsa.encryptByPublic(unEncrypt);
			Log.d(TAG, "mOnVsgLoginListener onSuccess encrypt: data" + encryptedData);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("data", encryptedData);
			Log.e("huawei Data：", encryptedData);
			map.put("gameID", VsgApp.gameID);
			map.put("userId", data.getString("openUID"));
			map.put("result", 0);
			map.put("msg", "登陆成功");
			loginCallback.onSuccess(new JSONObject(map));


		}

		// Failure carries result -100 and the client's error_tips text as msg.
		@Override
		public void onError(Bundle data) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("msg", data.getString("error_tips"));
			map.put("result", -100);
			loginCallback.onFailure(new JSONObject(map));
		}
	};

	/**
	 * Both listeners forward straight to the game's callbacks, which must be set before the client
	 * reports a logout or account switch.
	 */
	OnVsgLogoutListener mLogoutListener = new OnVsgLogoutListener() {
		@Override
		public void logout() {
			logoutCallback.logout();
		}
	};

	OnVsgSwitchAccountListener mSwitchAccountListener = new OnVsgSwitchAccountListener() {
		@Override
		public void switchAccount() {
			switchAccountCallback.switchAccount();
		}
	};

	/**
	 * Pay results carry result as the strings "0" or "-1" and the client's transNo as msg; onStart
	 * and onError call payCallback directly while onSuccess checks it for null.
	 */
	OnVsgListener mOnVsgPayListener = new OnVsgListener() {

		@Override
		public void onStart() {
			payCallback.onStart();
		}

		@Override
		public void onSuccess(Bundle data) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("result", "0");
			map.put("msg", data.getString("transNo"));
			if (payCallback != null) {
				payCallback.onSuccess(new JSONObject(map));
			}
			// After a success the payment is reported and MSG_PAY_NOTICE is posted one second
			// later, which makes handVsgMessage fetch and show a pay notice.
			VsgSdkAppMonitorReportService.reportPay(true);
			mHandler.sendEmptyMessageDelayed(MSG_PAY_NOTICE, 1000);
		}

		@Override
		public void onError(Bundle data) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("result", "-1");
			map.put("msg", data.getString("transNo"));
			payCallback.onFailure(new JSONObject(map));
			VsgSdkAppMonitorReportService.reportPay(false);
		}
	};

	/**
	 * Exit results carry result 0 with "success", or -110 with the client's error_tips.
	 */
	OnVsgListener exitListener = new OnVsgListener() {

		@Override
		public void onStart() {
			exitCallback.onStart();
		}

		@Override
		public void onSuccess(Bundle data) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("msg", "success");
			map.put("result", 0);

			exitCallback.onSuccess(new JSONObject(map));

		}

		@Override
		public void onError(Bundle data) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("msg", data.getString("error_tips"));
			map.put("result", -110);
			exitCallback.onFailure(new JSONObject(map));
		}
	};


	/**
	 * 检测游戏是否关闭
	 * <p>
	 * result 为 -6 时展示停服公告，否则继续登陆
	 * </p>
	 */
	private boolean doCheckGameClearance() {

		// The request completes asynchronously; the method's return value does not reflect its
		// outcome.
		final VsgHttp mHttp = new VsgHttp();
		String url = "http://www.vendor.example/sdk/notice/close";
		mHttp.sendGet(url, VsgClientParams.getRequestParams(), 1, new VsgSDKCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(final JSONObject resultValue) {
				try {
					final JSONObject json = new JSONObject(resultValue.getString("content"));

					String result = json.getString("result");
					Message msg = new Message();
					Bundle b = new Bundle();
					Log.d(TAG, "result===>>>" + result);
					// "-6" posts the closure html as MSG_SERVER_CLOSE after DURATION, which sets
					// the popup's data; any other result continues to the client login.
					switch (result) {
						case "-6":
							b.putString(HTML, new JSONObject(json.get("data").toString()).get("html").toString());
							msg.what = MSG_SERVER_CLOSE;
							msg.setData(b);
							mHandler.sendMessageDelayed(msg, DURATION);
							endHtml = "";
							break;
						default:
							// A missing or malformed data field throws here and is only printed,
							// so neither the client login nor the login callback runs in that
							// case.
							JSONObject dataJson = new JSONObject(json.get("data").toString());
							if (dataJson.has("ip")) {
								VsgApp.client_ip = dataJson.get("ip").toString();
							}
							mVsgClientSDK.login();
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(final JSONObject resultValue) {
				// A network failure is passed to loginCallback unchanged, so it must be set before
				// login is called.
				Log.e(TAG, "asd");
				loginCallback.onFailure(resultValue);
			}
		});
		// Returns true before the request finishes; login ignores the value.
		return true;
	}


	/**
	 * The lock is taken only while the instance is still null, so later calls skip
	 * synchronization.
	 */
	public static VsgSDK getInstance() {

		if (sInst == null) {
			synchronized (VsgSDK.class) {
				if (sInst == null) {
					sInst = new VsgSDK();

				}
			}
		}
		return sInst;
	}

	@Override
	public void achievement(final VsgAchievementModel vsgAchievementModel) {
		VsgApp.openUID = vsgAchievementModel.getOpenUID();
		// dataType 1 starts the online heartbeat; removing pending runs first keeps repeated calls
		// from stacking several one-minute loops.
		if (vsgAchievementModel.getDataType() == 1) {
			onLineHandler.removeCallbacks(onlineTask);
			onLineHandler.post(onlineTask);        //上线后每一分钟报告在线状态
		}
		Bundle extData = new Bundle();
		String roleID = vsgAchievementModel.getRoleId();
		String roleName = vsgAchievementModel.getRoleName();
		String serverID = vsgAchievementModel.getServerID();
		String serverName = vsgAchievementModel.getServerName();
		String roleCTime = vsgAchievementModel.getRoleCTime();
		String openUID = vsgAchievementModel.getOpenUID();
		String roleLevelMTime = vsgAchievementModel.getRoleLevelMTime();
		int level = vsgAchievementModel.getLevel();
		int dataType = vsgAchievementModel.getDataType();


		// Times are forced to 10-digit seconds: empty or shorter values become the current time in
		// seconds, longer ones keep their first 10 digits, so a 13-digit millisecond value drops
		// its last three digits.
		if (TextUtils.isEmpty(roleCTime) || roleCTime.length() < 10) {
			roleCTime = String.valueOf(System.currentTimeMillis() / 1000);
		} else if (roleCTime.length() > 10) {
			roleCTime = roleCTime.substring(0, 10);
		}
		if (TextUtils.isEmpty(roleLevelMTime) || roleLevelMTime.length() < 10) {
			roleLevelMTime = String.valueOf(System.currentTimeMillis() / 1000);
		} else if (roleLevelMTime.length() > 10) {
			roleLevelMTime = roleLevelMTime.substring(0, 10);
		}
		extData.putString("openUID", openUID);
		extData.putString("roleId", roleID);
		extData.putString("roleName", roleName);
		extData.putString("level", String.valueOf(level));
		extData.putString("serverName", serverName);
		extData.putString("serverID", serverID);
		extData.putString("roleCTime", roleCTime);
		extData.putString("roleLevelMTime", roleLevelMTime);
		extData.putString("dataType", String.valueOf(dataType));
		extData.putString("oppoCommunity", VsgApp.OPPO_SWITCH);

		// The client SDK gets level and dataType as strings along with the normalized times.
		mVsgClientSDK.achievement(extData);

		Map<String, String> zhugeMap = new HashMap<>();
		zhugeMap.put("角色等级", String.valueOf(level));
		zhugeMap.put("角色所在服务器", serverID);


		// The server report mirrors the same role data, with openUID used as both uid and
		// userName.
		final VsgHttp mHttp = new VsgHttp();
		String url = "http://passport.vendor.example/sdkv2/member/achievement";
		final String currentTimestamp = Long.toString(VsgUtil.getTimeStamp());
		VsgAchievement achievement = new VsgAchievement();
		achievement.uid = vsgAchievementModel.getOpenUID();
		achievement.userName = vsgAchievementModel.getOpenUID();
		achievement.roleID = roleID;
		achievement.roleName = roleName;
		achievement.gameID = VsgApp.gameID;
		achievement.serverID = serverID;
		achievement.serverName = serverName;
		achievement.roleLevel = level + "";
		achievement.timestamp = currentTimestamp;
		achievement.roleCTime = roleCTime;
		achievement.roleLevelMTime = roleLevelMTime;
		achievement.dataType = dataType + "";
		achievement.vsg_sdk_gs_info = VsgApp.getPromoter();
		achievement.promotion_data = VsgApp.getMedia();
		achievement.third_channel_id = VsgApp.thirdChannelID;
		// The holder is turned into JSON, RSA-encrypted and sent as data, while appID and
		// timestamp stay readable in the plain parameters.
		String jsonString = VsgJson.jsonToString(achievement);
		final List<VsgNameValuePair> params = new ArrayList<VsgNameValuePair>();
		params.add(new VsgBasicNameValuePair("appID", VsgApp.appID));
		params.add(new VsgBasicNameValuePair("timestamp", currentTimestamp));
		params.add(new VsgBasicNameValuePair("data", VsgRsa.encryptByPublic(jsonString)));
		mHttp.send(url, params, new VsgSDKCallback() {

			@Override
			public void onStart() {
				VsgLog.info("开始提交成就数据");
			}

			// A reply whose result is missing keeps the default -1, so it is logged as a data
			// error together with the plain parameters.
			@Override
			public void onSuccess(final JSONObject resultValue) {
				if (resultValue != null) {
					int result = -1;
					try {
						result = resultValue.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (result == 0) {
						VsgLog.info("成就数据发送成功" + resultValue);
					} else {
						VsgLog.error("统计数据请求-数据错误, code:" + result + " | 数据:" + params.toString());
					}
				}
			}

			@Override
			public void onFailure(final JSONObject resultValue) {
				VsgLog.error("统计数据发送失败:" + resultValue.toString());
			}
		});

		// Stores the player id again after the requests have been started.
		VsgApp.openUID = openUID;
		VsgSdkAppMonitorReportService.reportAchievement(vsgAchievementModel);
		// A notice returned for this role and level is shown in the popup, which must have been
		// created in onCreate.
		VsgAllNoticeService.getNoticeOnAchievement(vsgAchievementModel.getRoleId(),vsgAchievementModel.getLevel(),new VsgAllNoticeService.NoticeCallback() {
			@Override
			public void onNotice(String notice) {
				mX3PopupNotice.show(VsgPopupNotice2.NoticeType.DEFAULT, VsgPopupNotice2.getJumpURLParams(notice));
			}
		});
	}

	public void clickBar() {

	}

	@Override
	public void exitApp() {
		hideBar();
		mVsgClientSDK.exitApp();
	}

	/**
	 * Throws instead of returning null when no callback was set, so callers fail at the point of
	 * use.
	 */
	public VsgSDKCallback getExitCallback() {
		if (null == exitCallback) {
			throw new NullPointerException("VsgSDK ExitCallback is NULL");
		}
		return exitCallback;
	}

	public VsgSDKCallback getPayCallback() {
		if (null == payCallback) {
			throw new NullPointerException("VsgSDK PayCallback is NULL");
		}
		return payCallback;
	}

	/**
	 * Returns "lost" when no value was set and keeps it, so later calls see the same string.
	 */
	public String getVsgMedia() {
		if (mVsgMedia == null) {
			mVsgMedia = "lost";
		}
		return mVsgMedia;
	}

	public String getVsgPromoter() {
		if (mPromoter == null) {
			mPromoter = "lost";
		}
		return mPromoter;
	}

	/**
	 * Runs on the UI thread because MyHandler reposts every message through runOnUiThread.
	 */
	public void handVsgMessage(Message msg) {
		switch (msg.what) {
			case MSG_CODE_END:
			case MSG_CODE:
				break;
			case MSG_SERVER_CLOSE:
				// Only sets the popup's content with the closure html; nothing is shown from this
				// case.
				mX3PopupNotice.setData(VsgPopupNotice2.NoticeType.SERVER_CLOSE, String.valueOf(msg.getData().get(HTML)));
				break;
			// Shows a tip dialog whose text is msg.obj, so a sender must attach a non-null object;
			// neither button leads to any further action.
			case MSG_CONTACTS_CODE:
				VsgNormalTipDialog tipDialog = new VsgNormalTipDialog();
				tipDialog.show("权限提示", msg.obj.toString(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						final VsgSDKCallback callback = new VsgSDKCallback() {
							@Override
							public void onStart() {

							}

							@Override
							public void onSuccess(JSONObject resultValue) {

							}

							@Override
							public void onFailure(JSONObject resultValue) {

							}
						};
					}

				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
					}

				}, ((Activity)mContext).getFragmentManager());
				break;
			// Posted one second after a pay success; a notice returned by the service is shown in
			// the popup.
			case MSG_PAY_NOTICE://支付成功后的公告
				VsgAllNoticeService.getNoticeOnPay(new VsgAllNoticeService.NoticeCallback() {
					@Override
					public void onNotice(String notice) {
						mX3PopupNotice.show(VsgPopupNotice2.NoticeType.DEFAULT, VsgPopupNotice2.getJumpURLParams(notice));
					}
				});
				break;
		}

	}

	/**
	 * hideBar, showBar and the other bar methods have empty bodies, so the calls in exitApp,
	 * login, onPause, onResume and pay have no effect here.
	 */
	public void hideBar() {

	}

	public void hideHalfBar() {

	}

	/**
	 * 获取设备信息并上报启动
	 *
	 * @param activity
	 */
	public void initPhoneInfo(final Activity activity) {
		VsgApp.mac = VsgUtil.getLocalMacAddress(activity);
		VsgApp.uuid = VsgUtil.getUniquePsuedoID();
		VsgApp.ip = VsgUtil.getPhoneIp();
		VsgApp.serial = VsgUtil.getSerialNumber();
		VsgApp.androidID = VsgUtil.getAndroidID(mContext);
		VsgApp.sPromoter = "";
		VsgApp.sChannel = "";
		VsgApp.imei = VsgUtil.getIMEI(mContext);
		VsgApp.imsi = VsgUtil.getIMSI(mContext);

		//获取游戏渠道来源数据
		VsgApp.setPromoter(VsgUtil.readRawFile(mContext, "vsg_sdk_gs_info.json"));
		VsgApp.setMedia(VsgUtil.readRawFile(mContext, "promotion_data.json"));
		VsgApp.SDK_APP_MONITOR_ID = VsgApp.getAppMonitorId();
		VsgApp.pixel = VsgUtil.getPixelResolution(mContext);
		VsgApp.random_uuid = VsgSPManage.getInstance().getUUID();
		// The random UUID is made once and saved, so later runs reuse the stored value instead of
		// creating a new one.
		if (VsgApp.random_uuid.equals("")){
			VsgApp.random_uuid = UUID.randomUUID().toString();
			VsgSPManage.getInstance().saveUUID(VsgApp.random_uuid);
		}

		// With no patch jar the saved version and hash are cleared; with a jar whose MD5 differs
		// from the saved hash the jar is deleted and both are cleared too.
		File jarFile = new File(mContext.getFilesDir(), "VsgPatch.jar");
		if (!jarFile.exists()) {
			VsgSPManage.getInstance().savePatchVersion("");
			VsgSPManage.getInstance().savePatchHash("");
		} else {
			String md5 = VsgMD5.md5Hash(jarFile.getPath());
			if (!md5.equals(VsgSPManage.getInstance().getPatchHash())) {
				jarFile.delete();
				VsgSPManage.getInstance().savePatchVersion("");
				VsgSPManage.getInstance().savePatchHash("");
			}
		}
		// Only a successful start report triggers the hotfix status report and the download from
		// VsgApp.SDK_UPDATE_URL.
		VsgRequestTask.gameStartReport(new VsgSDKCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(JSONObject info) {
				//报告热更新状态
				VsgSdkUpdateService.reportStart(VsgSdkUpdateService.HOTFIX_STATUS_NOT_UPDATE);
				//热更新
				VsgHttp.downLoadFile(mContext, VsgApp.SDK_UPDATE_URL, null);
			}

			@Override
			public void onFailure(JSONObject resultValue) {

			}
		});

		VsgSdkAppMonitorReportService.report();
		VsgAllNoticeService.getConfig();
	}

	@Override
	public void login() {
		// Returns silently when the permission manager refuses login, so no callback is called.
		if (!VsgPermissionManager.canLogin()) {
			return;
		}
		//用户登陆前检测游戏是否停服
		doCheckGameClearance();
	}

	/**
	 * Logs out through the client when isChangeAccount is true; it does not start a new login
	 * itself.
	 */
	public void login(boolean isChangeAccount) {
		hideBar();

		if (isChangeAccount) {
			mVsgClientSDK.logout();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mVsgClientSDK.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Activity mainActivity) {
		// Without a version code the game version is stored as "0".
		onCreate(mainActivity, "0");
	}

	@Override
	public void onCreate(Activity mainActivity, String versionCode) {
		// mContext, the popup and the client SDK are set first because the permission check and
		// the later calls depend on them.
		Log.e(TAG, "onCreate");
		mContext = mainActivity;
		mX3PopupNotice = new VsgPopupNotice2(mainActivity);
		mVsgClientSDK = VsgClientSDK.getInstance();

		// Without all permissions a protect dialog is shown and the client SDK is not initialized
		// here; VsgApp.isInit becomes true only in the granted branch.
		if (!VsgPermissionManager.getInstance((Activity) mContext).isPermissionsAll()) {
			VsgProtectDialog dialog = new VsgProtectDialog(mContext);
			dialog.show();
		} else {
			VsgApp.isInit = true;
			mVsgClientSDK.init(mainActivity);
		}

		VsgApp.gameVersion = versionCode;

		/*
		 * 获取META-DATA里的参数 包括 appID appKey gameID APPSecret
		 * */
		try {
			// Only NameNotFoundException is caught, so the manifest must contain a meta-data
			// block; a missing key turns into the string "null" through String.valueOf.
			mAppInfo = mainActivity.getPackageManager().getApplicationInfo(mainActivity.getPackageName(), PackageManager.GET_META_DATA);

			VsgApp.thirdChannelID = String.valueOf(mAppInfo.metaData.get("THIRD_CHANNEL_APP_ID"));
			String.valueOf(mAppInfo.metaData.get(""));
			String.valueOf(mAppInfo.metaData.get(""));
			VsgApp.appID = String.valueOf(mAppInfo.metaData.get("Vsg_appID"));
			VsgApp.appKey = String.valueOf(mAppInfo.metaData.get("Vsg_appKey"));
			VsgApp.gameID = String.valueOf(mAppInfo.metaData.get("Vsg_gameID"));
			VsgApp.sAppSecret = String.valueOf(mAppInfo.metaData.get("Vsg_TALKINGDATAKEY"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Registering the listeners routes exit, login, pay, logout and account-switch results
		// into the callbacks kept by this class.
		mVsgClientSDK.setOnVsgExitListener(exitListener);

		mVsgClientSDK.setOnVsgLoginListener(mOnVsgLoginListener);

		mVsgClientSDK.setOnVsgPayListener(mOnVsgPayListener);

		mVsgClientSDK.setOnLogoutListener(mLogoutListener);

		mVsgClientSDK.setOnSwitchAccountListener(mSwitchAccountListener);

		// VsgSPManage is initialized here, and initPhoneInfo and the login success use it, so they
		// depend on onCreate having run.
		VsgSPManage.getInstance().init(mainActivity);
		VsgSdkAppMonitorReportService.report(VsgSdkAppMonitorReportService.OpType.INIT);
	}

	@Override
	public void onDestroy(Activity mainActivity) {
		// Sends the end report before the client SDK is destroyed.
		VsgRequestTask.gameEndReport();
		mVsgClientSDK.onDestroy();
		VsgSdkAppMonitorReportService.report(VsgSdkAppMonitorReportService.OpType.DESTROY);
	}

	@Override
	public void onNewIntent(final Intent intent) {
		mVsgClientSDK.onNewIntent(intent);
	}

	@Override
	public void onPause(Activity mainActivity) {
		Log.e(TAG, "onPause");
		mVsgClientSDK.onPause();
		hideBar();
		VsgSdkAppMonitorReportService.report(VsgSdkAppMonitorReportService.OpType.PAUSE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// The client may be null before onCreate, but initPhoneInfo below runs on every permission
		// result, granted or not, and still needs mContext from onCreate.
		if (mVsgClientSDK != null) {
			mVsgClientSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		//权限获取完毕后获取手机信息
		initPhoneInfo((Activity) mContext);
	}

	@Override
	public void onRestart(Activity mainActivity) {
		Log.e(TAG, "onRestart");
		mVsgClientSDK.onRestart();

	}

	@Override
	public void onResume(Activity mainActivity) {
		Log.e(TAG, "onResume");
		mVsgClientSDK.onResume();
		showBar();
		VsgSdkAppMonitorReportService.report(VsgSdkAppMonitorReportService.OpType.RESUME);
	}

	@Override
	public void onStart(Activity mainActivity) {
		mVsgClientSDK.onStart();
	}

	@Override
	public void onStop(Activity mainActivity) {
		mVsgClientSDK.onStop();
	}

	/**
	 * 调用支付环节
	 *
	 * @param paydata 服务端返回的加密支付数据
	 */
	public void pay(String paydata) {
		this.pay(paydata, payCallback);
	}

	@Override
	public void pay(final String paydata, VsgSDKCallback callback) {
		hideBar();
		Log.d(TAG, "paydata from server:" + paydata);

		this.payCallback = callback;

		// The server data is decrypted with the public key; a null or empty result goes to the
		// failure branch with error_tips.
		String payParams = VsgRsa.decryptByPublic(paydata);
		Log.d(TAG, "返回的支付参数pay");

		// A parse error reports "pay request parse error" through payCallback and returns before
		// anything is sent to the client.
		if (payParams != null && !payParams.equals("")) {
			Bundle data = new Bundle();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(payParams);
				isRealName = jsonObject.getString("is_real_name");
				if ("1".equals(isRealName)) {
					token = jsonObject.getString("token");
				}
			} catch (JSONException e) {
				Map<String, Object> errorMap = new HashMap<String, Object>();
				errorMap.put("error_tips", "支付请求解析错误:" + e.toString());
				payCallback.onFailure(new JSONObject(errorMap));
				return;
			}
			// Each non-empty key is copied into the Bundle through getString, so numbers arrive as
			// their string form.
			Iterator it = jsonObject.keys();
			while (it.hasNext()) {
				String key = it.next().toString();
				if (key != null) {
					if ("".equals(key)) {
						continue;
					}
					try {
						data.putString(key, jsonObject.getString(key));
					} catch (JSONException e) {
					}
				}
			}
			// openUID and the raw pay parameters are kept for the monitor reports.
			VsgApp.openUID = data.getString("openUID");
			VsgSdkAppMonitorReportService.setPayData(payParams);
			// With is_real_name "1" the order opens GameNoticeActivity at the jump page, tagged
			// toRealName, and the client SDK's pay is not called.
			if ("1".equals(isRealName)) {
				isShowFullWebView = true;
				Intent intent = new Intent(mContext, GameNoticeActivity.class);
				String currentTimestamp = Long.toString(VsgUtil.getTimeStamp());
				String mPayUrl = "https://pay.vendor.example/sdkv2/pay/index?gid=" + VsgApp.gameID + "&openuid=" + data.getString("openUID") + "&third_channel_id=" + VsgApp.thirdChannelID + "&game_trade_no=" + data.getString("game_trade_no");
				// The token and pay page URL are packed into a JSON string, encrypted, then
				// URL-encoded so the ciphertext survives as the data query parameter.
				String mJumpUrlParams = VsgRsa.encryptByPublic("{\"token\":\"" + token + "\",\"jump_url\":\"" + mPayUrl + "\"}");
				try {
					mJumpUrlParams = URLEncoder.encode(mJumpUrlParams, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String url = "https://passport.vendor.example/sdkv2/member/jump/?appID=" + VsgApp.appID + "&timestamp=" + currentTimestamp + "&data=" + mJumpUrlParams;

				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("tag", "toRealName");
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			} else {
				// Otherwise the Bundle goes to the client SDK, whose result comes back through
				// mOnVsgPayListener.
				mVsgClientSDK.pay(data);
				payCallback = callback;
			}
		} else {
			Map<String, Object> errorMap = new HashMap<String, Object>();
			errorMap.put("error_tips", "服务器返回支付参数错误" + payParams);
			payCallback.onFailure(new JSONObject(errorMap));
		}
	}

	/**
	 * 设置退出应用回调
	 */
	public void setExitAppCallback(final VsgSDKCallback callback) {
		this.exitCallback = callback;
	}

	public void setLoginCallback(VsgSDKCallback callback) {
		this.loginCallback = callback;
	}

	public void setLogoutCallBack(VsgSDKLogoutCallback logoutCallback) {
		this.logoutCallback = logoutCallback;
	}

	public void setPayCallback(final VsgSDKCallback callback) {
		this.payCallback = callback;
	}

	public void setPopPosition(int position) {
		VsgApp.popPosition = position;
	}

	public void setRealNameCallback(VsgSDKCallback callback) {
		this.realNameCallback = callback;
	}

	/**
	 * 设置切换账号回调
	 */
	public void setSwitchAccountCallback(VsgSDKSwitchAccountCallback switchAccountCallback) {
		this.switchAccountCallback = switchAccountCallback;
	}

	public void showBar() {

	}

	public void showHalfBar() {

	}

	/**
	 * Holder serialized by VsgJson.jsonToString for the server achievement report.
	 */
	private class VsgAchievement {
		public String uid;
		public String userName;
		public String roleID;
		public String roleName;
		public String gameID;
		public String serverID;
		public String serverName;
		public String roleLevel;
		public String timestamp;
		public String roleCTime;
		public String roleLevelMTime;
		public String dataType;
		public String vsg_sdk_gs_info;
		public String promotion_data;
		public String third_channel_id;
	}

	/**
	 * Created when the singleton is built, so it posts to that thread's Looper.
	 */
	private Handler onLineHandler = new Handler();
	/**
	 * Heartbeat started from achievement: each run reports online status and schedules itself
	 * again 60000 ms later, unless the server says offline.
	 */
	private Runnable onlineTask = new Runnable() {
		public void run() {
			VsgRequestTask.onLineReport(new VsgSDKCallback() {
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(JSONObject resultValue) {

					try {
						String offline = resultValue.getString("offline");
						// offline "1" stops the loop and asks the game to switch account; a JSON
						// error also stops it, because nothing is rescheduled.
						if (offline.equals("1")) {
							if (switchAccountCallback != null) {
								switchAccountCallback.switchAccount();
							}
						} else {
							onLineHandler.postDelayed(onlineTask, 1000 * 60);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(JSONObject resultValue) {
					// A failed report still reschedules, so network errors do not end the
					// heartbeat.
					onLineHandler.postDelayed(onlineTask, 1000 * 60);
				}
			});
		}
	};
}
