/*
 * Drives DCPlatform.pay against fake plugins and checks which fcm status leads to a payment, a
 * refusal, a limit dialog, a minimum-age tip or a real-name request. setUp uses reflection to put
 * a recording listener, a pay plugin and an ID card plugin into the SDK singletons. It then passes
 * a token that carries the shared fcm object through onAuthResult, so each later status() change
 * is seen by the next payment. Every fake writes to the one events list. The ID card plugin only
 * stores its verify callback; verified() completes it and idles the main looper, so queued results
 * arrive before the assertions.
 */
package com.dc.sdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.dc.sdk.DCSDK;
import com.dc.sdk.IdCardPlugin;
import com.dc.sdk.PayParams;
import com.dc.sdk.PayPlugin;
import com.dc.sdk.TipTemplate;
import com.dc.sdk.UserFcmStatusInfo;
import com.dc.sdk.base.ResultCallback;
import com.dc.sdk.plugin.IdCardManager;
import com.dc.sdk.plugin.PayManager;
import com.dc.sdk.verify.DCToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The real-name / anti-addiction rules DCPlatform.pay applies, through PayResultCallback and
 * RealNameResultCallback, to a user whose fcm status the DC server's auth answer gave.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {
    /**
     * pay() returns this same list, so assertions read it as it stands after the looper has run.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set by startVerify and held until verified() completes it; null while no check is waiting.
     */
    private ResultCallback pendingVerify;
    /**
     * The token given to onAuthResult holds this object, so the tests change it in place between
     * payments rather than replacing it.
     */
    private UserFcmStatusInfo fcm;
    private final PayParams order = new PayParams();

    @Before
    public void setUp() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Setting the context and listener directly avoids a real init; onPayResult is the only
        // listener method that records anything, as "result code msg".
        ReflectionHelpers.setField(DCSDK.getInstance(), "context", game);
        ReflectionHelpers.setField(DCSDK.getInstance(), "listener", new DCInitListener() {
            public void onInitResult(int code, String msg) { }
            public void onLoginResult(int code, DCToken token) { }
            public void onLogout() { }
            public void onSwitchAccount(DCToken token) { }
            public void onPayResult(int code, String msg) { events.add("result " + code + " " + msg); }
            public void exitSuc() { }
        });
        ReflectionHelpers.setField(PayManager.getInstance(), "payPlugin", new PayPlugin() {
            // A payment shows up as "pay" plus the cp order id, e.g. "pay T1".
            public void pay(PayParams params) { events.add("pay " + params.getCpOrderId()); }
            public boolean checkSupport(String function) { return true; }
        });
        ReflectionHelpers.setField(PayManager.getInstance(), "usingFallback", true);
        ReflectionHelpers.setField(IdCardManager.getInstance(), "plugin", new IdCardPlugin() {
            public void setMode(int mode) { events.add("mode " + mode); }
            public void setDebug(boolean isDebug) { }
            public void startVerify(ResultCallback callback) { pendingVerify = callback; }
            public void startVerifyWithFlags(boolean orient, boolean isDebug, ResultCallback callback) { }
            // The tip's title is recorded and its listener is clicked at once, so whatever follows
            // the tip (close, then result 11 in the minimum-age case) comes straight after it.
            public void showDialog(boolean isFull, boolean close, String title, String msg, View.OnClickListener l) {
                events.add("tip " + title);
                l.onClick(null);
            }
            public void close() { events.add("close"); }
        });
        fcm = new UserFcmStatusInfo();
        fcm.setNeedFcm(true);
        fcm.setIdCard("110101200001011234");
        DCToken token = new DCToken("3_76_u1", "sign");
        token.setUserFcmStatusInfo(fcm);
        // Supplies the text that the minimum-age case expects as the tip title.
        token.setTipTemplateMap(Collections.singletonMap("DYXXZF", new TipTemplate("未满8周岁不能充值")));
        DCSDK.getInstance().onAuthResult(token);
        order.setCpOrderId("T1");
    }

    /** Pays through the platform; the ID card plugin's check ends at once. */
    private List<String> pay() {
        events.clear();
        // pay() relies on this call starting a check, because verified() calls onComplete on
        // pendingVerify and would throw if it were null.
        DCPlatform.getInstance().pay(null, order);
        verified();
        return events;
    }

    private void verified() {
        // The field is cleared before onComplete because the completion can start a new check (a
        // still-unverified user is asked again), and clearing it afterwards would lose that
        // callback.
        ResultCallback done = pendingVerify;
        pendingVerify = null;
        done.onComplete();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Arguments in order: needFcm, authentication status, control (0 is the "real name off" case
     * in these tests), limited ID card, under minimum age.
     */
    private void status(boolean needFcm, int status, int control, boolean limit, boolean young) {
        fcm.setNeedFcm(needFcm);
        fcm.setAuthenticationStatus(status);
        fcm.setControlAuthentication(control);
        fcm.setLimitInAuthentication(limit);
        fcm.setLtMinimumAge(young);
    }

    private void limitDialogAnswered() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertEquals("当前实名信息受限，无法支付，请联系客服~", shadowOf(d).getMessage().toString());
        // Pressing OK is what reports the refusal; until then the events list stays empty.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payResultRules() {
        // needFcm false pays even with every other flag set, so those flags are not consulted.
        status(false, 0, 0, true, true);
        assertEquals("no fcm needed: pays whatever the status", Collections.singletonList("pay T1"), pay());
        status(true, 1, 0, false, false);
        assertEquals(Collections.singletonList("pay T1"), pay());
        status(true, 2, 0, false, false);
        assertEquals("verified, no limits", Collections.singletonList("pay T1"), pay());
        fcm.setIdCard("");
        status(true, 0, 0, false, false);
        assertEquals("no ID card on record skips the checks", Collections.singletonList("pay T1"), pay());
        fcm.setIdCard("110101200001011234");

        // Status is still (true, 0, 0) with the ID card restored: not verified and control 0 gives
        // code 11, and a toast with the same text.
        assertEquals("not verified, real name off: refused",
                Collections.singletonList("result 11 未实名认证导致支付失败，请联系客服~"), pay());
        assertEquals("未实名认证导致支付失败，请联系客服~", ShadowToast.getTextOfLatestToast());

        status(true, 2, 0, true, false);
        assertTrue("the limit is shown first", pay().isEmpty());
        limitDialogAnswered();
        assertEquals(Collections.singletonList("result 11 当前实名信息受限，无法支付，请联系客服~"), events);

        status(true, 2, 0, false, true);
        assertEquals("under the minimum age: the server's tip, then refused",
                java.util.Arrays.asList("tip 未满8周岁不能充值", "close", "result 11 未成年人暂不支持支付"), pay());

        // control 2 with status 0: the completed check leads to setMode(2) and a new startVerify
        // whose callback stays pending, so nothing is paid or refused yet.
        status(true, 0, 2, false, false);
        assertEquals("not verified, real name on: asks for it in that mode", Collections.singletonList("mode 2"), pay());
        assertNotNull(pendingVerify);

        events.clear();
        // A fresh PayResultCallback's onCancel pays the order directly.
        new PayResultCallback(DCPlatform.getInstance(), order).onCancel();
        assertEquals("cancel pays", Collections.singletonList("pay T1"), events);
    }

    @Test
    public void realNameResultRules() {
        status(true, 0, 1, false, false);
        // The first check, completed inside pay(), starts a real-name request in mode 1; the steps
        // below complete that request's callback.
        assertEquals(Collections.singletonList("mode 1"), pay());

        fcm.setAuthenticationStatus(1);     // the player verified: the waiting order is paid
        events.clear();
        // The status changed to 1 while the request was open, so completing it pays the order that
        // was waiting.
        verified();
        assertEquals(Collections.singletonList("pay T1"), events);

        status(true, 0, 1, false, false);   // still not verified: asked again
        pay();
        events.clear();
        verified();
        // Completing the request while still unverified asks again in the same mode and leaves a
        // new callback pending.
        assertEquals(Collections.singletonList("mode 1"), events);
        assertNotNull(pendingVerify);

        fcm.setControlAuthentication(0);    // real name turned off meanwhile: refused
        events.clear();
        verified();
        assertEquals(Collections.singletonList("result 11 未实名认证导致支付失败，请联系客服~"), events);

        status(true, 0, 1, false, false);
        pay();
        status(true, 2, 1, true, false);    // verified with a limited ID card
        events.clear();
        verified();
        // Verified but limited: the same limit dialog as for a direct payment, and the refusal
        // comes only once it is answered.
        limitDialogAnswered();
        assertEquals(Collections.singletonList("result 11 当前实名信息受限，无法支付，请联系客服~"), events);

        status(true, 0, 1, false, false);
        pay();
        fcm.setIdCard("");                  // no ID card after the check: refused
        events.clear();
        verified();
        assertEquals(Collections.singletonList("result 11 未实名认证导致支付失败，请联系客服~"), events);

        events.clear();
        // A fresh RealNameResultCallback's onCancel still pays T1, the order left waiting by the
        // earlier pay() calls.
        new RealNameResultCallback(DCPlatform.getInstance()).onCancel();
        assertEquals("cancel pays the waiting order", Collections.singletonList("pay T1"), events);
    }
}
