/*
 * Button handler for a MockUser dialog; a click just dismisses that dialog, changing no SDK state.
 */
package com.dc.sdk.mock2;

import android.content.DialogInterface;

class DataDialogClickListener implements DialogInterface.OnClickListener {
    final MockUser owner;

    DataDialogClickListener(MockUser owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
