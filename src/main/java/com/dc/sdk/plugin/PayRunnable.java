/*
 * Posted to the main thread by PayManager.pay. When the SDK wants a server order it starts an
 * OrderTask through requestOrder; otherwise it pays straight through the manager's plugin.
 */
package com.dc.sdk.plugin;

import com.dc.sdk.DCSDK;
import com.dc.sdk.PayParams;

class PayRunnable
  implements Runnable
{
  final PayParams params;
  final PayManager manager;
  
  PayRunnable(final PayManager manager, final PayParams params) {
    this.manager = manager;
    this.params = params;
  }
  
  @Override
  public void run() {
    if (DCSDK.getInstance().isGetOrder()) {
      this.manager.requestOrder(this.params);
    } else {
      this.manager.payPlugin.pay(this.params);
    }
  }
}
