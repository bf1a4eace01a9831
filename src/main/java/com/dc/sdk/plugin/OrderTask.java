/*
 * Runs the server order step of a payment as an Android AsyncTask owned by a PayManager.
 * onPreExecute shows a progress dialog, and doInBackground asks the order service for either a new
 * order or the full pay parameters. onPostExecute then dismisses the dialog, fills in the
 * PayParams from the result and hands them to the manager's pay plugin. The PayParams object is
 * changed in place, so the caller's instance carries the order ID and server fields afterwards.
 */
package com.dc.sdk.plugin;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dc.sdk.DCSDK;
import com.dc.sdk.DialogUtil;
import com.dc.sdk.PayParams;
import com.dc.sdk.utils.LogUtils;
import com.dc.sdk.util.Logger;
import com.dc.sdk.verify.OrderResult;
import com.dc.sdk.verify.OrderService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

class OrderTask extends AsyncTask<Void, Void, OrderResult>
{
    private PayParams payParams;
    /**
     * Its payPlugin is read at the end of onOrderResult, so the manager must already have run
     * init.
     */
    final PayManager manager;
    private ProgressDialog progressDialog;

    public OrderTask(PayManager manager, PayParams params)
    {
        this.manager = manager;
        this.payParams = params;
    }

    /**
     * A nonzero price calls createOrder, and its result data becomes the order ID. A price of 0
     * calls fetchOrderParams, and onOrderResult parses its data as JSON.
     */
    protected OrderResult fetchOrder(Void... params)
    {
        LogUtils.d("DCSDK", "begin to get order id from dcserver...");
        Logger.log("begin to get order id from dcserver...");
        if (this.payParams.getPrice() != 0) {
            return OrderService.createOrder(this.payParams);
        }
        return OrderService.fetchOrderParams(this.payParams);
    }

    protected void onOrderResult(OrderResult orderResult)
    {
        // The dialog is dismissed first so it closes on every outcome, including the null-result
        // failure below.
        DialogUtil.dismiss(this.progressDialog);
        // A null result reports code 11 with a failure message and stops, so the pay plugin is not
        // called.
        if (orderResult == null)
        {
            LogUtils.e("DCSDK", "get order from dcserver failed.");
            DCSDK.getInstance().onResult(11, "下单失败,请联系运营");
            return;
        }
        if (this.payParams.getPrice() != 0)
        {
            this.payParams.setOrderID(orderResult.getData());
            if (!TextUtils.isEmpty(this.payParams.getYxRoleLevel()))
            {
                int roleLevel = 1;
                try
                {
                    // Keeps only the digits of the level text, so "Lv.35" becomes "35" and parses
                    // to 35. Text with no digits leaves an empty string, parseInt throws and the
                    // default of 1 stays; the same happens when the digits overflow an int.
                    Pattern nonDigits = Pattern.compile("[^0-9]");
                    Matcher m = nonDigits.matcher(this.payParams.getYxRoleLevel());
                    roleLevel = Integer.parseInt(m.replaceAll("").trim());
                }
                catch (Exception e) {}
                this.payParams.setRoleLevel(roleLevel + "");
            }
            // An empty description is replaced by a fixed placeholder text.
            if (TextUtils.isEmpty(this.payParams.getProductDesc())) {
                this.payParams.setProductDesc("产品描述");
            }
        }
        else
        {
            // without a price the server returns the complete pay params as JSON
            try
            {
                // Each field falls back to an empty string, or 0 for money, when its key is absent
                // or holds JSON null. Only data that is not a JSON object, or a money value that
                // cannot be read as an int, reaches the catch.
                JSONObject object = new JSONObject(orderResult.getData());
                this.payParams.setUserId(object.isNull("userId") ? "" : object.getString("userId"));
                this.payParams.setCpOrderId(object.isNull("cpOrderId") ? "" : object.getString("cpOrderId"));
                this.payParams.setExtension(object.isNull("extension") ? "" : object.getString("extension"));
                this.payParams.setMoney(object.isNull("money") ? 0 : object.getInt("money"));
                this.payParams.setProductDesc(object.isNull("productDesc") ? "" : object.getString("productDesc"));
                this.payParams.setProductId(object.isNull("productId") ? "" : object.getString("productId"));
                this.payParams.setProductName(object.isNull("productName") ? "" : object.getString("productName"));
                this.payParams.setRoleId(object.isNull("roleId") ? "" : object.getString("roleId"));
                this.payParams.setRoleName(object.isNull("roleName") ? "" : object.getString("roleName"));
                this.payParams.setServerId(object.isNull("serverId") ? "" : object.getString("serverId"));
                this.payParams.setServerName(object.isNull("serverName") ? "" : object.getString("serverName"));
                this.payParams.setRoleLevel(object.isNull("roleLevel") ? "" : object.getString("roleLevel"));
                this.payParams.setCurrency(object.isNull("currency") ? "" : object.getString("currency"));
                this.payParams.setVip(object.isNull("vip") ? "" : object.getString("vip"));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                DCSDK.getInstance().onResult(11, "下单失败,请联系运营");
            }
        }
        // Prints every parameter to both logcat and the SDK logger before payment; both the
        // createOrder branch and the JSON branch reach here.
        LogUtils.d("DCSDK", "****PayParams Print Begin****");
        LogUtils.d("DCSDK", "productId=" + this.payParams.getProductId());
        LogUtils.d("DCSDK", "productName=" + this.payParams.getProductName());
        LogUtils.d("DCSDK", "productDesc=" + this.payParams.getProductDesc());
        LogUtils.d("DCSDK", "price=" + this.payParams.getPrice());
        LogUtils.d("DCSDK", "coinNum=" + this.payParams.getCoinNum());
        LogUtils.d("DCSDK", "serverId=" + this.payParams.getServerId());
        LogUtils.d("DCSDK", "serverName=" + this.payParams.getServerName());
        LogUtils.d("DCSDK", "roleId=" + this.payParams.getRoleId());
        LogUtils.d("DCSDK", "roleName=" + this.payParams.getRoleName());
        LogUtils.d("DCSDK", "roleLevel=" + this.payParams.getRoleLevel());
        LogUtils.d("DCSDK", "vip=" + this.payParams.getVip());
        LogUtils.d("DCSDK", "orderID=" + this.payParams.getOrderID());
        LogUtils.d("DCSDK", "extension=" + this.payParams.getExtension());
        LogUtils.d("DCSDK", "****PayParams Print End****");
        Logger.log("****PayParams Print Begin****");
        Logger.log("productId = " + this.payParams.getProductId());
        Logger.log("productName = " + this.payParams.getProductName());
        Logger.log("productDesc = " + this.payParams.getProductDesc());
        Logger.log("price = " + this.payParams.getPrice());
        Logger.log("coinNum = " + this.payParams.getCoinNum());
        Logger.log("serverId = " + this.payParams.getServerId());
        Logger.log("serverName = " + this.payParams.getServerName());
        Logger.log("roleId = " + this.payParams.getRoleId());
        Logger.log("roleName = " + this.payParams.getRoleName());
        Logger.log("roleLevel = " + this.payParams.getRoleLevel());
        Logger.log("vip = " + this.payParams.getVip());
        Logger.log("orderID = " + this.payParams.getOrderID());
        Logger.log("extension = " + this.payParams.getExtension());
        Logger.log("****PayParams Print End****");
        // Hands the completed params to the pay plugin on the main thread, since onPostExecute
        // runs there.
        this.manager.payPlugin.pay(this.payParams);
    }

    @Override
    protected OrderResult doInBackground(Void[] params)
    {
        return fetchOrder(params);
    }

    @Override
    protected void onPostExecute(OrderResult result)
    {
        onOrderResult(result);
    }

    @Override
    protected void onPreExecute()
    {
        // Runs on the UI thread before the background work and shows a progress dialog on the SDK
        // context, which onOrderResult later dismisses.
        this.progressDialog = DialogUtil.showProgress(DCSDK.getInstance().getContext(), "正在启动支付，请稍后...");
    }
}
