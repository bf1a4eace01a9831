/*
 * Dialog button handler whose click only dismisses its dialog and reports nothing to DCSDK.
 */
package com.dc.sdk.mock2;

import android.content.DialogInterface;

class CollectionDialogListener implements DialogInterface.OnClickListener {
    final MockUser owner;

    CollectionDialogListener(MockUser owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
