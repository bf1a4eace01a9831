/*
 * Handles the success button of the mock login dialog: it turns the typed user ID into a DCToken
 * with an MD5 token, reports it to DCSDK as the auth result and shows the floating button.
 */
package com.dc.sdk.mock2;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dc.sdk.DCSDK;
import com.dc.sdk.utils.ToastUtils;
import com.dc.sdk.verify.DCToken;

class LoginClickListener implements android.content.DialogInterface.OnClickListener {

    final MockUser owner;
    final EditText input;

    LoginClickListener(MockUser owner, EditText editText) {
        this.owner = owner;
        this.input = editText;
    }

    public void onClick(DialogInterface dialog, int which) {
        String userId = input.getText().toString().trim();
        // The input is trimmed first, so input of only whitespace counts as empty and just shows a
        // toast.
        if (userId==null || userId.length()==0) {
            ToastUtils.show("请输入账号");
            return;
        }

        // For ID 42 the hashed text is "userId=42&appSecret=" followed by the app key, and
        // MockUser.md5 turns it into lowercase hex.
        String token = MockUser.md5("userId="+userId+"&appSecret="+DCSDK.getInstance().getAppKey());

        DCToken info = new DCToken(userId, token);

        DCSDK.getInstance().onAuthResult(info);


        owner.showFloatButton(DCSDK.getInstance().getContext());

    }
}
