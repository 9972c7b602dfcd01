/*
 * Starts the app's IM and live-video side and reacts to incoming IM messages. init saves the
 * Context in a static field, starts logging and the IM business layer, and registers msgListener
 * with TIMManager. It then loads cached self-info and, when both a user signature and an id are
 * cached, sets Constants.SDK_APPID and ACCOUNT_TYPE and logs in. Each batch of new messages goes
 * through parseIMMessage, which updates the room number from the conversation peer and passes
 * custom elements to handleCustomMsg. That method decodes UTF-8 JSON and, when the action is 2049
 * and LiveActivity is not active, launches LiveActivity after a one-second delay with CurLiveInfo
 * filled from the payload.
 */
package com.tencent.qcloud.suixinbo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.JSONObjectInstrumentation;
import com.lanrelor.tencent.im.business.InitBusiness;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.qcloud.sdk.ManagerConstant;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.LoginHelper;
import com.tencent.qcloud.suixinbo.utils.Constants;
import com.tencent.qcloud.suixinbo.utils.SxbLogImpl;
import com.tencent.qcloud.suixinbo.views.LiveActivity;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@Instrumented
public class QavsdkControlManager {
    public static final String TAG = QavsdkControlManager.class.getSimpleName();

    /**
     * This static Context is returned by getContext and used by the delayed launch, and each init
     * call replaces it.
     */
    private static Context context;
    private final static int TIME_DELAY = 1000;
    static QavsdkControlManager instance;

    public QavsdkControlManager(Context context) {
        init(context);
    }

    /**
     * The class lock makes creation lazy and single, so later calls return the existing instance
     * and ignore their context argument.
     */
    public static final QavsdkControlManager newInstance(Context context) {
        synchronized (QavsdkControlManager.class) {
            if (instance == null) {
                instance = new QavsdkControlManager(context);
            }
            return instance;
        }
    }

    public void init(Context context) {
        QavsdkControlManager.this.context = context;
        /***程序日志**/
        SxbLogImpl.init(context);

        /**腾讯SDK**/
        InitBusiness.init(context);

        TIMManager.getInstance().addMessageListener(msgListener);

        // The cache must load before the check below, so that login uses the stored id and
        // signature.
        MySelfInfo.getInstance().getCache(context);

        if (ManagerConstant.DEBUG)
            Log.v(TAG, "MySelfInfo = " + MySelfInfo.getInstance().getUserSig() + " ; " + MySelfInfo.getInstance().getId());

        if (MySelfInfo.getInstance().getUserSig() != null && MySelfInfo.getInstance().getId() != null) {
            // Integer.valueOf throws NumberFormatException on a non-numeric cached value, and
            // nothing here catches it. Both constants must end up nonzero, or handleCustomMsg
            // ignores every payload.
            Constants.SDK_APPID = Integer.valueOf(MySelfInfo.getInstance().getAppId());
            Constants.ACCOUNT_TYPE = Integer.valueOf(MySelfInfo.getInstance().getAppType());
            new LoginHelper(context).imLogin(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getUserSig());
        }
    }

    public static Context getContext() {
        return context;
    }

    private TIMMessageListener msgListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            parseIMMessage(list);
            return false;
        }
    };

    private void parseIMMessage(List<TIMMessage> msgs) {
        // The batch is walked from its last index to its first.
        for (int i = msgs.size() - 1; i >= 0; i--) {
            TIMMessage msg = msgs.get(i);

            for (int i2 = 0; i2 < msg.getElementCount(); i2++) {
                if (msg.getElement(i2) != null) {
                    TIMElem timElem = msg.getElement(i2);
                    TIMElemType elemType = timElem.getType();
                    String senderStr = msg.getSender();

                    // This runs for every non-null element, not only custom ones. A non-numeric
                    // peer such as "abc" throws inside the try, and the room number stays
                    // unchanged.
                    if (msg.getConversation() != null && msg.getConversation().getPeer() != null) {
                        String conversationPeer = msg.getConversation().getPeer();
                        try {
                            MySelfInfo.getInstance().setMyRoomNum(Integer.valueOf(conversationPeer));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (ManagerConstant.DEBUG)
                        Log.v(TAG, "MySelfInfo.getInstance().setMyRoomNum = " + MySelfInfo.getInstance().getMyRoomNum());

                    // For custom elements, the sender profile's identifier and nickname are used
                    // when available; otherwise both fall back to the raw sender string.
                    if (elemType == TIMElemType.Custom) {
                        String identifier = senderStr;
                        String nickName = senderStr;
                        if (null != msg.getSenderProfile()) {
                            identifier = msg.getSenderProfile().getIdentifier();
                            nickName = msg.getSenderProfile().getNickName();
                        }
                        handleCustomMsg(timElem, identifier, nickName);
                    } else if (msg.getConversation() != null && msg.getConversation().getPeer() != null) {
                        if (!CurLiveInfo.getChatRoomId().equals(msg.getConversation().getPeer()))
                            continue;
                    }
                }
            }
        }
    }

    private void handleCustomMsg(TIMElem timElem, final String identifier, final String nickName) {
        // Payloads are dropped until an AV context exists and init's login branch has set both
        // Constants to nonzero values.
        if (QavsdkControl.getInstance().getAVContext() == null
                || Constants.SDK_APPID == 0
                || Constants.ACCOUNT_TYPE == 0) {
            return;
        }

        try {
            byte[] data = ((TIMCustomElem) timElem).getData();
            String json = new String(data, "UTF-8");
            // nextValue accepts any JSON value, so arrays or bare strings reach the instanceof
            // check and return quietly instead of throwing.
            Object value = new JSONTokener(json).nextValue();
            if (!(value instanceof JSONObject)) {
                return;
            }
            JSONObject jsonObject = (JSONObject) value;
            // A missing "userAction" yields 0, and a missing string field yields an empty string.
            int action = jsonObject.optInt("userAction");
            final String xgRequestUrl = jsonObject.optString("api_url");
            final String xgRequestPhone = jsonObject.optString("phone");
            final String xgToken=jsonObject.optString("token");

            // An absent or zero "room_num" keeps the room number taken from the conversation peer.
            int roomNum = jsonObject.optInt("room_num", 0);
            if (roomNum != 0)
                MySelfInfo.getInstance().setMyRoomNum(roomNum);

            Log.v(TAG, "action = " + action + " param = " + JSONObjectInstrumentation.toString(jsonObject));
            // While LiveActivity is active, payloads only update the room number.
            if (!LiveActivity.isActive) {
                switch (action) {
                    case 2049:
                        // open the live screen after a short delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(context, LiveActivity.class);
                                // A non-Activity Context needs FLAG_ACTIVITY_NEW_TASK to start an
                                // activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("id_status", 1);
                                intent.putExtra("extra_data_call_flag", 1);
                                // The shared MySelfInfo and CurLiveInfo state is filled in before
                                // startActivity is called.
                                MySelfInfo.getInstance().setOtherId(identifier);
                                MySelfInfo.getInstance().setOtherName(nickName);
                                MySelfInfo.getInstance().setIdStatus(1);
                                MySelfInfo.getInstance().setJoinRoomWay(true);
                                CurLiveInfo.setTitle(context.getString(R.string.interhos_live_av_activity));
                                CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());
                                CurLiveInfo.setHostName(MySelfInfo.getInstance().getNickName());
                                CurLiveInfo.setHostAvator("123");
                                // The room number is read when the Runnable runs, so an update
                                // that arrives during the delay takes effect.
                                CurLiveInfo.setRoomNum(MySelfInfo.getInstance().getMyRoomNum());
                                CurLiveInfo.setXgRequestUrl(xgRequestUrl);
                                CurLiveInfo.setXgRequestPhone(xgRequestPhone);
                                CurLiveInfo.setXgToken(xgToken);
                                context.startActivity(intent);
                            }
                        }, TIME_DELAY);

                }//end switch
            }//end if(!LiveActivity.isActive)
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a required charset, so this catch is not reached in practice. Malformed
            // JSON falls to the next catch and is dropped without logging.
            e.printStackTrace();
        } catch (JSONException e) {
        }
    }
}
