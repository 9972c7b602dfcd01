/*
 * Takes user, room and SDK credentials from a JSON object or from explicit arguments, copies them
 * into the shared MySelfInfo profile, and starts an IM login through LoginHelper, which reports
 * back through the LoginView callbacks. Callers chain a setter, optionally setRecordClassId, and
 * then startVideoAction or startLoginAction. The setters also overwrite the static
 * Constants.SDK_APPID and ACCOUNT_TYPE, so they must run before startAction checks them. A loading
 * dialog is shown while login runs. On success a video action opens LiveActivity as host after a
 * one-second delay, while a login-only action just closes the dialog.
 */
package com.tencent.qcloud.suixinbo.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.qcloud.suixinbo.R;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.LoginHelper;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LoginView;
import com.tencent.qcloud.suixinbo.utils.Constants;
import com.tencent.qcloud.suixinbo.views.LiveActivity;
import com.tencent.widget.DialogHelper;

import org.json.JSONObject;

public class ActionManager implements LoginView {
    private static final String TAG = "ActionManager";
    /**
     * Delay in milliseconds between a successful login and the launch of LiveActivity.
     */
    private static final int TIME_DELAY = 1000;


    private ActionManager(Context context) {
        this.context = context;
        mLoginHeloper = new LoginHelper(context, this);
    }

    String userId;
    String userName;
    String userSign;
    int roomId;
    String doctorId;
    String doctorName;


    Context context;
    Dialog loadDialog;
    LoginHelper mLoginHeloper;

    /**
     * Returns a fresh instance on each call, so the fields and the isRunning guard are not shared
     * between callers.
     */
    public static ActionManager getInstance(Context context) {
        return new ActionManager(context);
    }

    /**
     * Reads the keys "v1" to "v8". optString yields "" for an absent key, and Integer.valueOf then
     * throws NumberFormatException, so "v7" and "v8" must hold numeric strings.
     */
    public ActionManager setData(JSONObject data) {
        userId = data.optString("v1");
        userName = data.optString("v2");
        doctorId = data.optString("v3");
        doctorName = data.optString("v4");
        roomId = data.optInt("v5");
        userSign = data.optString("v6");
        Constants.SDK_APPID = Integer.valueOf(data.optString("v7"));
        Constants.ACCOUNT_TYPE = Integer.valueOf(data.optString("v8"));
        return this;
    }

    /**
     * Uses "identifier" for both the id and the nickname and clears the doctor fields, so roomId
     * becomes 0.
     */
    public ActionManager setLoginData(JSONObject data) {
        userId = data.optString("identifier");
        userName = data.optString("identifier");
        doctorId = "";
        doctorName = "";
        roomId = 0;
        userSign = data.optString("sig");
        Constants.SDK_APPID = Integer.valueOf(data.optString("appid"));
        Constants.ACCOUNT_TYPE = Integer.valueOf(data.optString("type"));
        return this;
    }

    public ActionManager setData(String userId, String userName, String doctorId, String doctorName, int roomId, String userSign, String appId, String accountType) {
        this.userId = userId;
        this.userName = userName;
        this.doctorId = doctorId;
        this.doctorName = doctorName;
        this.roomId = roomId;
        this.userSign = userSign;
        Constants.SDK_APPID = Integer.valueOf(appId);
        Constants.ACCOUNT_TYPE = Integer.valueOf(accountType);
        return this;
    }


    @Override
    public void loginSucc() {
        closeDialog();
        // A login-only action ends here once the dialog is dismissed, and no activity is opened.
        if (isLoginAction)
            return;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, LiveActivity.class);
                intent.putExtra("id_status", 1);
                MySelfInfo.getInstance().setIdStatus(1);
                MySelfInfo.getInstance().setJoinRoomWay(true);
                CurLiveInfo.setTitle(context.getString(R.string.interhos_live_av_activity));
                CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());
                CurLiveInfo.setHostName(MySelfInfo.getInstance().getNickName());
                CurLiveInfo.setHostAvator("123");
                CurLiveInfo.setRoomNum(MySelfInfo.getInstance().getMyRoomNum());
                context.startActivity(intent);
            }
        }, TIME_DELAY);
        // The toast shows at once, while the activity starts one TIME_DELAY later.
        Toast.makeText(context, context.getString(R.string.interhos_live_enter), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loginFail() {
        closeDialog();
    }

    private void closeDialog() {
        if (loadDialog != null && loadDialog.isShowing())
            loadDialog.dismiss();
        // Clearing the flag lets a later startAction call run again after either callback.
        isRunning = false;
    }

    public ActionManager setRecordClassId(int id) {
        MySelfInfo.getInstance().setRecordClassId(id);
        return this;
    }

    boolean isRunning = false;
    boolean isLoginAction = false;

    public void startVideoAction() {
        isLoginAction = false;
        startAction();
    }

    public void startLoginAction() {
        isLoginAction = true;
        startAction();
    }

    public synchronized void startAction() {
        if (isRunning)
            return;
        // This check comes before the signature test, so a missing app id or account type throws
        // even when no signature is set.
        if (paramSetError())
            throw new IllegalArgumentException("sdk appId or appType not set exception !");
        // An empty signature returns silently, without setting isRunning or showing a dialog.
        if (userSign == null || "".equals(userSign))
            return;
        //设置数据
        isRunning = true;
        loadDialog = DialogHelper.loadingDialog(context, R.string.interhos_live_dialog_loading);
        loadDialog.show();
        MySelfInfo.getInstance().setMyRoomNum(roomId);
        MySelfInfo.getInstance().setId(userId);
        MySelfInfo.getInstance().setNickName(userName);
        MySelfInfo.getInstance().setOtherId(doctorId);
        MySelfInfo.getInstance().setOtherName(doctorName);
        MySelfInfo.getInstance().setUserSig(userSign);
        MySelfInfo.getInstance().setAppId(Constants.SDK_APPID);
        MySelfInfo.getInstance().setAppType(Constants.ACCOUNT_TYPE);
        // The profile is cached before login so the values persist. The result of imLogin arrives
        // through loginSucc or loginFail.
        MySelfInfo.getInstance().writeToCache(context.getApplicationContext());
        mLoginHeloper.imLogin(userId, userSign);
    }

    private boolean paramSetError() {
        // optString never returns null, so userId is null only when null is passed to the
        // argument-based setData.
        return Constants.SDK_APPID == 0 || Constants.ACCOUNT_TYPE == 0 || userId == null;
    }
}
