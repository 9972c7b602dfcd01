/*
 * Stand-in for the Tencent XG push SDK (not the real one; the push cloud can't be had here).
 * registerPush binds an account to this device: the token (derived from the package and the
 * account) is reported to the callback and, as the SDK does, to the app's receiver
 * (ACTION_FEEDBACK). unregisterPush unbinds it. Messages reach the receiver as the push service
 * delivers them: a broadcast with ACTION_PUSH_MESSAGE and the title, content and custom content
 * extras (see XGPushBaseReceiver).
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class XGPushManager {

    private static String account;

    private XGPushManager() {
    }

    public static void registerPush(Context context, String account) {
        registerPush(context, account, null);
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        XGPushManager.account = account;
        // Derived here, so one package and account always give one token; the real SDK gets it
        // from the push server.
        String token = UUID.nameUUIDFromBytes((context.getPackageName() + ":" + account).getBytes()).toString();
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_OPERATION, XGPushBaseReceiver.OPERATION_REGISTER)
                .putExtra(XGPushBaseReceiver.EXTRA_CODE, XGPushBaseReceiver.SUCCESS)
                .putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token)
                .putExtra(XGPushBaseReceiver.EXTRA_ACCOUNT, account));
    }

    public static void unregisterPush(Context context) {
        account = null;
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_OPERATION, XGPushBaseReceiver.OPERATION_UNREGISTER)
                .putExtra(XGPushBaseReceiver.EXTRA_CODE, XGPushBaseReceiver.SUCCESS));
    }

    /**
     * The account bound by the last registerPush, null after unregisterPush.
     */
    public static String getAccount() {
        return account;
    }
}
