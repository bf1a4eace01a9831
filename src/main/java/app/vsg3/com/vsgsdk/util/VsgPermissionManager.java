/*
 * Checks, and optionally requests, the phone-state and storage runtime permissions through the
 * current Activity. Below Android M every check returns true, because permissions are granted at
 * install time there. The requesting checks call Activity.requestPermissions with a CODE_ constant
 * and return false right away. The user's answer arrives later in the activity's
 * onRequestPermissionsResult, whose method here returns true. The activity lives in a static field
 * that each getInstance call replaces, and the static hasFilePermission reads that same field.
 */
package app.vsg3.com.vsgsdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import app.vsg3.com.vsgsdk.callback.VsgSDKCallback;

import java.util.ArrayList;
import java.util.List;

public class VsgPermissionManager {
    /**
     * 需要申请的权限
     */
    public static final String[] allPermissionArray = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    public static final String[] filePermissionArray = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };


    private static boolean hasToDoLogin = false;//是否执行login步骤

    /**
     * Static even though the constructor and getInstance assign it, so every caller sees the last
     * activity passed in.
     */
    private static Activity activity;
    private static VsgPermissionManager instance;
    private static VsgSDKCallback contactsCallback;

    /**
     * Request codes passed to requestPermissions so that results can be told apart when they come
     * back.
     */
    public static final int CODE_ALL_PERMISSION = 100901;
    public static final int CODE_READ_PHONE_STATE = 100902;
    public static final int CODE_READ_EXTERNAL_STORAGE = 100903;
    public static final int CODE_WRITE_EXTERNAL_STORAGE = 100904;


    private VsgPermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static VsgPermissionManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (VsgPermissionManager.class) {
                if (instance == null) {
                    instance = new VsgPermissionManager(activity);
                }
            }
        }
        // Overwritten on every call, after the lock, so the manager always acts through the latest
        // caller's activity.
        instance.activity = activity;
        return instance;
    }

    /**
     * @param permission
     * @param requestCode
     * @return bool 是否允许
     */
    public boolean isPermissionGranted(String permission, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // 判断权限是否已经授予
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            // 发送请求,调用回调方法onRequestPermissionsResult
            activity.requestPermissions(new String[]{permission}, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Checks only: returns false if any of the three permissions is missing, but shows no prompt.
     */
    public boolean isPermissionsAll() {
        return this.isPermissionsMoreGranted(allPermissionArray, CODE_ALL_PERMISSION,false);
    }

    /**
     * Same check, but prompts for whichever permissions are missing, under CODE_ALL_PERMISSION.
     */
    public boolean isPermissionsAllGranted() {
        return this.isPermissionsMoreGranted(allPermissionArray,CODE_ALL_PERMISSION,true);
    }

    /**
     * @param perms 需要监测的权限
     * @param code
     * 是否允许
     */
    public boolean  isPermissionsMoreGranted(String[] perms, int code,boolean requestIfDenied) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (perms!=null && (perms.length>0)){
            List<String> list = new ArrayList<>();
            for (int i = 0; i < perms.length; i++) {
                if (activity.checkSelfPermission(perms[i]) != PackageManager.PERMISSION_GRANTED) {
                    list.add(perms[i]);
                }
            }
            int size = list.size();
            if ( size != 0) {
                if (requestIfDenied) {
                    activity.requestPermissions(list.toArray(new String[size]), code);
                }
                return false;
            }
        }
        return true;
    }




    /**
     * 申请权限后的回调方法
     *
     * @param permissions  回调的权限名称数组
     * @param grantResults 回调的权限申请结果数组
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return true;
    }

    private void doPermissionAll(String[] permissions,int[] grantResults) {
    }

    private void doPermissionContacts(String[] permissions,int[] grantResults) {
    }

    private static void showPermissionNotice(String tip) {
    }


    /**
     * Static check of the two storage permissions through the stored activity, never prompting. It
     * returns false before any manager has been created, because activity is still null then.
     */
    public static boolean hasFilePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (activity == null) {
            return false;
        }

        // Stops at the first permission that is not granted.
        for (int i = 0; filePermissionArray != null && i < filePermissionArray.length; i++) {
            if (activity.checkSelfPermission(filePermissionArray[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void popAlterDialog(String title, String message) {
    }

    public static boolean canLogin(){
        return true;
    }

}
