/*
 * Runs the full entry flow into a group chat for one user and one other party. After
 * create(context), configure or configureFromJson stores the ids, writes the SDK app id and
 * account type into ManagerConstant's static fields and initializes the SDK and the user info.
 * startChat then logs in and, on success, chains asynchronous SDK callbacks: it queries the group,
 * creates it if the query fails, checks membership and applies to join, and finally opens
 * ChatActivity. The loading dialog and the loggingIn flag are shared across these steps; the flag
 * stops a second login while one is pending.
 */
package com.lanrelor.tencent.im.manager;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupAddOpt;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberRoleType;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMOfflinePushToken;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.sdk.ManagerConstant;
import com.tencent.widget.DialogHelper;
import com.lanrelor.tencent.im.IMContextControl;
import com.lanrelor.tencent.im.activity.ChatActivity;
import com.lanrelor.tencent.im.business.InitBusiness;
import com.lanrelor.tencent.im.business.LoginBusiness;
import com.lanrelor.tencent.im.event.FriendshipEvent;
import com.lanrelor.tencent.im.event.GroupEvent;
import com.lanrelor.tencent.im.event.MessageEvent;
import com.lanrelor.tencent.im.event.RefreshEvent;
import com.lanrelor.tencent.im.model.DoctorExtModel;
import com.lanrelor.tencent.im.model.UserInfo;
import com.lanrelor.tencent.im.utils.PushUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class IMManager {

  /**
   * Used for the loading dialog and for starting ChatActivity; when it is an Activity, the chat is
   * started for a result.
   */
  private Context context;
  private String userId, userName, otherId, otherName, groupId, sign;
  private DoctorExtModel doctorModel;
  private static final String TAG = "IMManager";
  private static final int REQUEST_CODE = 1001;
  Dialog loadingDialog;
  /**
   * True from showLoading until hideLoading; startChat skips the login while it is set.
   */
  boolean loggingIn;


  private IMManager(Context context){
    this.context = context;
  }

  public static IMManager create(Context context){
    return new IMManager(context);
  }

  /**
   * optString yields an empty string for a missing key, so v7 and v8 must hold numeric strings or
   * Integer.valueOf throws NumberFormatException; v11 is read only when present, and the doctor
   * model is built from the whole object when a doctorMsg key exists.
   */
  public IMManager configureFromJson(JSONObject model){
    userId = model.optString("v1");
    userName = model.optString("v2");
    otherId = model.optString("v3");
    otherName = model.optString("v4");
    groupId = model.optString("v5");
    sign = model.optString("v6");
    // These are static fields, so the values apply to every IMManager instance in the process.
    ManagerConstant.SDK_APPID = Integer.valueOf(model.optString("v7"));
    ManagerConstant.ACCOUNT_TYPE = Integer.valueOf(model.optString("v8"));
    if (model.has("v11")) {
      ManagerConstant.UNIONID = Integer.valueOf(model.optString("v11"));
    }
    if (model.has("doctorMsg")){
      doctorModel = new DoctorExtModel(model);
    }
    initSession();
    return this;
  }



  /**
   * Same setup as configureFromJson from plain strings; UNIONID and the doctor model are left
   * untouched, and non-numeric id strings throw NumberFormatException.
   */
  public IMManager configure(String  userId,String  userName,String  otherId,String  otherName,String groupId ,
                             String  sign, String SDK_APPID,String  ACCOUNT_TYPE){
    this.userId = userId;
    this.userName = userName;
    this.otherId = otherId;
    this.otherName = otherName;
    this.groupId = groupId;
    this.sign = sign;
    ManagerConstant.SDK_APPID = Integer.valueOf(SDK_APPID);
    ManagerConstant.ACCOUNT_TYPE = Integer.valueOf(ACCOUNT_TYPE);
    initSession();
    return this;
  }

  /**
   * Must run before startChat, because the login reads the user id and signature from UserInfo,
   * which is filled here after the SDK is initialized at DEBUG log level.
   */
  private void initSession(){
    if (ManagerConstant.DEBUG) {
      Log.d(TAG, ":" + userId);
    }
    IMContextControl.getInstance((Application) context.getApplicationContext());
    InitBusiness.initWithLogLevel(context.getApplicationContext(), TIMLogLevel.DEBUG.ordinal());

    RefreshEvent.getInstance();
    //业务层初始化
    UserInfo.getInstance().setPatient(ManagerConstant.IS_PATIENT);
    UserInfo.getInstance().setUserId(userId);
    UserInfo.getInstance().setUserName(userName);
    UserInfo.getInstance().setOtherName(otherName);
    UserInfo.getInstance().setOtherId(otherId);
    UserInfo.getInstance().setUserSig(sign);

    //im自有关系链
    FriendshipEvent.getInstance().init();
    //群组事件监听
    GroupEvent.getInstance().init();

  }

  public synchronized void startChat(){
    if (ManagerConstant.DEBUG) {
      Log.v(TAG, "startChatAction------>");
    }

    // Invalid means an app id or account type of zero, or a null userId; an empty userId from
    // configureFromJson is not null and so passes.
    if (isConfigInvalid()) {
      throw new IllegalArgumentException("sdk appId or appType not set exception !");
    }else {
      if (!loggingIn) {
        showLoading();
        LoginBusiness.login(UserInfo.getInstance().getUserId(),
                UserInfo.getInstance().getUserSig(),
                loginCallback);
      }
    }

  }

  private boolean isConfigInvalid(){
    return ManagerConstant.SDK_APPID == 0 || ManagerConstant.ACCOUNT_TYPE == 0 || userId == null;
  }


  /**
   * A login failure only closes the dialog, which clears loggingIn so startChat can be tried
   * again; on success the group steps begin.
   */
  TIMCallBack loginCallback = new TIMCallBack() {
    @Override
    public void onError(int code, String desc) {
      if (ManagerConstant.DEBUG) {
        Log.i(TAG, "login error = " + code + ",reason = " + desc);
      }

      hideLoading();
    }

    @Override
    public void onSuccess() {
      if (ManagerConstant.DEBUG) {
        Log.i(TAG, "login succeed");
      }
      PushUtil.getInstance();
      //离线推送
      configureOfflinePush();
      //初始化消息监听
      MessageEvent.getInstance();
      //修改昵称
      updateNickName();
      //开始查询群组信息
      queryGroupInfo();
    }
  };


  /**
   * 小米离线消息推送设置
   */
  private void configureOfflinePush() {
    // Offline push is turned on only when both push values are set; the token itself is sent only
    // on devices whose manufacturer name contains xiaomi.
    if ((ManagerConstant.MIPUSH_APPID != null) && (ManagerConstant.MIPUSH_REGISTER_ID != 0)) {
      TIMOfflinePushSettings settings = new TIMOfflinePushSettings();//开启离线推送功能
      if (ManagerConstant.DEBUG) {
        Log.v(TAG, "current offline settings = " + settings.isEnabled());
      }
      settings.setEnabled(true);
      if (ManagerConstant.DEBUG) {
        Log.v(TAG, "after offline settings = " + settings.isEnabled());
      }
      TIMManager.getInstance().configOfflinePushSettings(settings);
      TIMOfflinePushToken token = new TIMOfflinePushToken();
      // Locale.ENGLISH keeps the lowercase conversion independent of the device locale.
      String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
      if (manufacturer.contains("xiaomi")) {
        if (manufacturer.contains("xiaomi")) {
          token.setToken(ManagerConstant.MIPUSH_APPID);
          token.setBussid(ManagerConstant.MIPUSH_REGISTER_ID);
        }
        TIMManager.getInstance().setOfflinePushToken(token, new TIMCallBack() {
          @Override
          public void onError(int code, String desc) {
            if (ManagerConstant.DEBUG) {
              Log.v(TAG, "setOfflinePushToken error code = " + code + ",reason = " + desc);
            }
          }

          @Override
          public void onSuccess() {
            if (ManagerConstant.DEBUG) {
              Log.v(TAG, "setOfflinePushToken succ");
            }
          }
        });
      }
    }
  }

  /**
   * 更新该用户昵称
   */
  private void updateNickName() {
    // Runs alongside the group query; its result is only logged and does not hold up the flow.
    TIMFriendshipManager.getInstance().setNickName(userName, new TIMCallBack() {
      @Override
      public void onError(int code, String desc) {
        if (ManagerConstant.DEBUG) {
          Log.e(TAG, "setNickName failed: " + code + " desc = " + desc);
        }
      }

      @Override
      public void onSuccess() {
        if (ManagerConstant.DEBUG) {
          Log.e(TAG, "setNickName succ");
        }
      }
    });
  }



  /**
   * 转到聊天界面
   */
  private void goToChatActivity() {

    if (ManagerConstant.DEBUG) {
      Log.v(TAG, "goToChatActivity------>");
    }
    // Reached from every successful branch of the flow, so the dialog is closed and loggingIn
    // cleared here.
    hideLoading();
    Intent intent = new Intent(context, ChatActivity.class);
    intent.putExtra(
            "type", TIMConversationType.Group);
    intent.putExtra("identify", groupId);
    intent.putExtra("groupName", otherName);
    intent.putExtra("userId", userId);
    intent.putExtra("userName", userName);
    intent.putExtra("otherName", otherName);
    intent.putExtra("extDoctorModel", doctorModel);
    // CLEAR_TOP with SINGLE_TOP reuses a ChatActivity already on the back stack instead of
    // stacking a second one.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // startActivityForResult is used only when the context is an Activity; otherwise it is started
    // in a new task.
    if (context instanceof Activity) {
      ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    } else {
      // Android requires NEW_TASK when an activity is started from a context that is not an
      // Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }


  /**
   * Each step after a successful login ends in goToChatActivity or hideLoading, so the flag is
   * always reset once the flow ends.
   */
  private void showLoading() {
    loadingDialog = DialogHelper.loadingDialog(context);
    loadingDialog.show();
    loggingIn = true;
  }
  private void hideLoading() {
    // The isShowing check avoids dismissing a dialog that is already closed.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    loggingIn = false;
  }

  /**
   * 查询群组信息
   */
  private void queryGroupInfo() {
    List<String> groupIds = new ArrayList<>();
    groupIds.add(groupId);
    TIMValueCallBack<List<TIMGroupDetailInfo>> callBack = new TIMValueCallBack<List<TIMGroupDetailInfo>>() {

      @Override
      public void onSuccess(List<TIMGroupDetailInfo> timGroupBaseInfos) {
        handleGroupInfo(timGroupBaseInfos);
      }

      @Override
      public void onError(int i, String s) {
        if (ManagerConstant.DEBUG) {
          Log.d(TAG, "search getGroupPublicInfo:" + groupId + ":" + i + ":" + s);
        }
        // Any error on the lookup is treated as the group not existing, so it is created.
        createGroup();
      }

      public void handleGroupInfo(List<TIMGroupDetailInfo> groupResults) {

        // Any count other than exactly one is logged and the loading dialog is closed.
        if (groupResults.size() != 1) {
          if (ManagerConstant.DEBUG) {
            Log.e(TAG, "search getGroupPublicInfo error:" + groupResults.size());
          }
          hideLoading();
        } else {
          // Only when exactly one group comes back does the flow go on to check its members.
          TIMGroupDetailInfo result = groupResults.get(0);
          if (ManagerConstant.DEBUG) {
            Log.d(TAG, "search getGroupPublicInfo scucc:" + groupId + ":" + result.getGroupOwner() + ":" + result.getGroupIntroduction());

          }

          queryGroupMembers();

        }
      }

    };
    TIMGroupManager.getInstance().getGroupPublicInfo(groupIds, callBack);
  }

  /**
   * 查询群组成员
   */
  private void queryGroupMembers() {
    TIMValueCallBack<List<TIMGroupMemberInfo>> callBack = new TIMValueCallBack<List<TIMGroupMemberInfo>>() {

      @Override
      public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
        handleMembers(timGroupMemberInfos);

      }

      @Override
      public void onError(int i, String s) {
        if (ManagerConstant.DEBUG) {
          Log.d(TAG, "searchMemberInGroup error = " + i + ", reason = " + s);
        }

        // If the member list cannot be fetched, the flow still applies to join and then enters the
        // chat.
        applyJoinGroup(userId, "user apply add chatgroup");
      }

      public void handleMembers(List<TIMGroupMemberInfo> members) {
        if (ManagerConstant.DEBUG) {
          Log.d(TAG, "searchMemberInGroup success");
        }
        final int memberCount = members.size();
        boolean userIsIn = false;
        boolean doctorIsIn = false;
        // Each member is compared with both ids; for example, members holding only userId give
        // userIsIn true and doctorIsIn false, which leads to applyJoinGroup(otherId, ...).
        for (int i = 0; i < memberCount; i++) {
          if (ManagerConstant.DEBUG) {
            Log.v(TAG, "searchMemberInGroup-->" + members.get(i).getUser());
          }
          if (userId.equals(members.get(i).getUser())) {
            userIsIn = true;
          }
          if (otherId.equals(members.get(i).getUser())) {
            doctorIsIn = true;
          }
        }

        if (userIsIn && doctorIsIn) {
          goToChatActivity();
        } else if (!userIsIn) {
          applyJoinGroup(userId, "user apply add chatgroup");
        } else if (!doctorIsIn) {

          applyJoinGroup(otherId, "other apply add chatgroup");
        } else {

          createGroup();
        }
      }

    };
    TIMGroupManager.getInstance().getGroupMembers(groupId, callBack);
  }

  /**
   * 申请加入群组
   */
  private void applyJoinGroup(final String id, String reason) {

    // Success and failure both lead to the chat screen, so a failed join does not stop the user
    // from entering.
    TIMGroupManager.getInstance().applyJoinGroup(groupId, reason, new TIMCallBack() {
      @Override
      public void onError(int code, String errorInfo) {
        if (ManagerConstant.DEBUG) {
          Log.v(TAG, "applyJoinGroup fail,code = " + code + " reasion = " + errorInfo);
        }
        goToChatActivity();
      }

      @Override
      public void onSuccess() {
        if (ManagerConstant.DEBUG) {
          Log.v(TAG, "applyJoinGroup success");
        }
        goToChatActivity();
      }
    });
  }

  /**
   * 创建群组
   */
  private void createGroup() {
    TIMGroupManager.CreateGroupParam param = TIMGroupManager.getInstance().new CreateGroupParam();
    fillGroupParam(param);
    TIMValueCallBack<String> callBack = new TIMValueCallBack<String>() {
      @Override
      public void onSuccess(String peerGroupId) {
        // The returned group id is only logged; the chat opens with the configured groupId.
        handleGroupCreated(peerGroupId);
      }

      @Override
      public void onError(int i, String s) {
        if (ManagerConstant.DEBUG) {
          Log.d(TAG, "create group failed. code: " + i + " errmsg: " + s);
        }
        // A creation failure ends the flow here with only the dialog closed.
        hideLoading();
      }

      public void handleGroupCreated(String createdGroupId) {
        if (ManagerConstant.DEBUG) {
          Log.d(TAG, "create group succ, groupId:" + createdGroupId);
        }
        //跳转到聊天界面
        goToChatActivity();
      }
    };
    TIMGroupManager.getInstance().createGroup(param, callBack);
  }

  /**
   * 填充群组参数
   */
  private void fillGroupParam(TIMGroupManager.CreateGroupParam param) {
    // Using groupId as both the id and the name lets later lookups find the group under the
    // configured id; TIM_GROUP_ADD_ANY lets others join without approval.
    param.setGroupType("ChatRoom");
    param.setGroupName(groupId);
    param.setGroupId(groupId);
    param.setAddOption(TIMGroupAddOpt.TIM_GROUP_ADD_ANY);
    param.setIntroduction("internet hospital group");

    List<TIMGroupMemberInfo> list = new ArrayList<TIMGroupMemberInfo>();
    //患者信息
    TIMGroupMemberInfo memberInfo = new TIMGroupMemberInfo();
    memberInfo.setUser(userId);
    memberInfo.setRoleType(TIMGroupMemberRoleType.Normal);
    //对方信息
    TIMGroupMemberInfo managerInfo = new TIMGroupMemberInfo();
    managerInfo.setUser(otherId);
    managerInfo.setRoleType(TIMGroupMemberRoleType.Normal);
    list.add(memberInfo);
    list.add(managerInfo);
    //群成员
    if (doctorModel != null && doctorModel.memberIds != null && !doctorModel.memberIds.isEmpty()) {
      for (int i = 0; i < doctorModel.memberIds.size(); i++) {
        TIMGroupMemberInfo memberInfo2 = new TIMGroupMemberInfo();
        memberInfo2.setUser(doctorModel.memberIds.get(i));
        memberInfo2.setRoleType(TIMGroupMemberRoleType.Normal);
        list.add(memberInfo2);
      }
    }
    param.setMembers(list);

  }

}
