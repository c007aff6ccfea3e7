/*
 * Checks, requests and evaluates runtime permissions: callers test with hasBasePhoneAuth, call req
 * if anything is missing, then pass the activity's result array to onResult, which picks one
 * ResultListener callback.
 */
package com.demo.hdks.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    public interface ResultListener {
        void onAgree();

        void onRefuse();
    }

    //是否已有全部权限
    public static boolean hasBasePhoneAuth(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void req(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    //全部同意才算同意
    public static void onResult(int requestCode, int[] grantResults, ResultListener listener) {
        // One denied entry is enough to refuse; an empty array has no denials and so calls
        // onAgree. requestCode is not checked.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onRefuse();
                return;
            }
        }
        listener.onAgree();
    }
}
