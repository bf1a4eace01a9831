// Stand-in for the outside library com.tbruyelle.rxpermissions2 (no registry serves it): a small
// working replacement of the one call this SDK makes.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * request emits one value on subscribe: true when every permission is granted, otherwise false,
 * the state at that moment. The library asks first and emits the answer; this stand-in emits at
 * once, so it leaves the asking to the caller: a request of its own would still be open when the
 * caller asks, and an Activity answers such a second request at once with no permissions.
 */
public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
