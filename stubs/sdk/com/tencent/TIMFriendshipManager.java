// Stand-in for the Tencent IM SDK (TIM; see IMCloud): the logged-in account's profile.
package com.tencent;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void setNickName(String nickName, TIMCallBack callback) {
        String user = TIMManager.getInstance().user;
        if (user != null) {
            IMCloud.get().nickname(user, nickName);
        }
        TIMManager.answer(callback, user == null ? IMCloud.ERR_NOT_LOGGED_IN : 0);
    }
}
