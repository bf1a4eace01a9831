/*
 * Owns a lazily created user plugin from the plugin factory, or a mock user center with its init
 * dialog shown when the factory returns none, and forwards login, start, pause, logout, destroy,
 * float and user-info calls to it. Each forwarded call returns silently while the plugin is null,
 * that is, before init. It runs only when the mock is in use or SdkState reports init done.
 * Otherwise most of these calls report code 2 with a failure message, while login and showFloat
 * log out and report code 5.
 */
package com.dc.sdk.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.dc.sdk.DCSDK;
import com.dc.sdk.LoginCallback;
import com.dc.sdk.UserExtraData;
import com.dc.sdk.UserPlugin;
import com.dc.sdk.base.PluginFactory;
import com.dc.sdk.core.AnalyticsManager;
import com.dc.sdk.core.SdkState;
import com.dc.sdk.mock.MockUserCenter;
import com.dc.sdk.util.Logger;

public class UserManager
{
  private static UserManager instance = null;
  private UserPlugin userPlugin;
  private boolean usingFallback = false;

  public static UserManager getInstance()
  {
    if (instance == null)
      instance = new UserManager();
    return instance;
  }

  public void init()
  {
    this.userPlugin = ((UserPlugin)PluginFactory.getInstance().initPlugin(1));
    Log.d("DCSDK", "DCUser userPlugin:" + this.userPlugin);
    Logger.log("DCUser userPlugin:" + this.userPlugin);
    if (this.userPlugin == null)
    {
      // no user plugin configured: use the built-in mock user center
      this.usingFallback = true;
      // Setting usingFallback also lets every later call bypass the SdkState init check.
      this.userPlugin = new MockUserCenter();
      ((MockUserCenter)this.userPlugin).showInitDialog();
    }
  }

  public void submitUserInfo(UserExtraData extraData)
  {
    if (this.userPlugin == null)
      return;
    if ((this.usingFallback) || (SdkState.getInstance().isInit))
    {
      // Server ID, server name, role ID and role name must all be non-empty. If any is missing,
      // only an error is logged: neither analytics nor the plugin receives the data, and no result
      // callback fires.
      if ((TextUtils.isEmpty(extraData.getServerID())) || (TextUtils.isEmpty(extraData.getServerName())) || (TextUtils.isEmpty(extraData.getRoleID())) || (TextUtils.isEmpty(extraData.getRoleName())))
      {
        Log.e("DCSDK", "submitUserInfo.-----------缺少关键数据");
        return;
      }
      Log.e("DCSDK", "submitUserInfo.-----------" + DCSDK.getInstance().isUseDCAnalytics());
      Logger.log("submitUserInfo.-----------" + DCSDK.getInstance().isUseDCAnalytics());
      // Analytics reporting happens before the plugin call, and only when the SDK enables its own
      // analytics.
      if (DCSDK.getInstance().isUseDCAnalytics())
        AnalyticsManager.getInstance().reportUserInfo(DCSDK.getInstance().getContext(), extraData);
      this.userPlugin.submitUserInfo(extraData);
    }
    else
    {
      DCSDK.getInstance().onResult(2, "初始化失败");
    }
  }

  public void login(LoginCallback callback)
  {
    if (this.userPlugin == null)
      return;
    if ((this.usingFallback) || (SdkState.getInstance().isInit))
    {
      this.userPlugin.login(callback);
    }
    else
    {
      // On this path logout also finds init incomplete, so the plugin is not touched and code 2 is
      // reported before code 5. A listener therefore sees both results.
      logout();
      DCSDK.getInstance().onResult(5, "登录失败");
    }
  }

  public boolean verifyToken(String sign)
  {
    // verifyToken skips the init check and returns false only when no plugin exists.
    if (this.userPlugin == null)
    {
      return false;
    }
    return this.userPlugin.verifyToken(sign);
  }

  public void startUserPlugin()
  {
    Log.e("DCSDK", "acme login----userPlugin:" + this.userPlugin);
    Logger.log("acme login----userPlugin:" + this.userPlugin);
    if (this.userPlugin == null)
      return;
    Log.d("DCSDK", "-0-----------------. isInit " + SdkState.getInstance().isInit);
    Logger.log("-0-----------------. isInit " + SdkState.getInstance().isInit);
    if ((this.usingFallback) || (SdkState.getInstance().isInit))
      this.userPlugin.start();
    else
      DCSDK.getInstance().onResult(2, "初始化失败");
  }

  public void pause()
  {
    if (this.userPlugin == null)
      return;
    if ((this.usingFallback) || (SdkState.getInstance().isInit))
      this.userPlugin.pause();
    else
      DCSDK.getInstance().onResult(2, "初始化失败");
  }

  public void logout()
  {
    if (this.userPlugin == null)
      return;
    if ((this.usingFallback) || (SdkState.getInstance().isInit))
      this.userPlugin.logout();
    else
      DCSDK.getInstance().onResult(2, "初始化失败");
  }

  public void destroy()
  {
    if (this.userPlugin == null)
      return;
    if ((this.usingFallback) || (SdkState.getInstance().isInit))
      this.userPlugin.destroy();
    else
      DCSDK.getInstance().onResult(2, "初始化失败");
  }

  public void showFloat()
  {
    if (this.userPlugin == null)
      return;
    if ((this.usingFallback) || (SdkState.getInstance().isInit))
    {
      this.userPlugin.showFloat();
    }
    else
    {
      logout();
      DCSDK.getInstance().onResult(5, "登录失败");
    }
  }

  /**
   * The channel's own exit confirm; false when the mock fallback runs, which has none.
   */
  public boolean showExitConfirm()
  {
    if ((this.userPlugin == null) || (this.usingFallback))
      return false;
    this.userPlugin.showExitConfirm();
    return true;
  }

  private UserManager()
  {
  }
}
