// Stand-in for the Tencent IM SDK (TIM; see IMCloud): groups as the logged-in account sees them:
// create, look up, list members, join.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /** What a new group is made of; built with getInstance().new CreateGroupParam(). */
    public class CreateGroupParam {
        final IMCloud.Group group = new IMCloud.Group();
        String groupId;
        final List<String> members = new ArrayList<String>();

        public void setGroupType(String type) {
            group.type = type;
        }

        public void setGroupName(String name) {
            group.name = name;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setAddOption(TIMGroupAddOpt option) {
            group.addOption = option;
        }

        public void setIntroduction(String introduction) {
            group.introduction = introduction;
        }

        public void setMembers(List<TIMGroupMemberInfo> infos) {
            members.clear();
            for (TIMGroupMemberInfo info : infos) {
                members.add(info.getUser());
            }
        }
    }

    /** Creates the group with the logged-in account as its owner and first member; gives its id. */
    public void createGroup(final CreateGroupParam param, final TIMValueCallBack<String> callback) {
        final String user = TIMManager.getInstance().user;
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                int code = IMCloud.ERR_NOT_LOGGED_IN;
                if (user != null) {
                    param.group.owner = user;
                    code = IMCloud.get().create(param.groupId, param.group, param.members);
                }
                TIMManager.reply(callback, code, param.groupId);
            }
        });
    }

    /** The public information of each group; an error when one of them doesn't exist. */
    public void getGroupPublicInfo(final List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> callback) {
        final String user = TIMManager.getInstance().user;
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                List<TIMGroupDetailInfo> infos = new ArrayList<TIMGroupDetailInfo>();
                int code = user == null ? IMCloud.ERR_NOT_LOGGED_IN : 0;
                for (int i = 0; code == 0 && i < groupIds.size(); i++) {
                    IMCloud.Group group = IMCloud.get().group(groupIds.get(i));
                    if (group == null) {
                        code = IMCloud.ERR_NO_GROUP;
                    } else {
                        infos.add(new TIMGroupDetailInfo(group.owner, group.introduction));
                    }
                }
                TIMManager.reply(callback, code, infos);
            }
        });
    }

    /** The members of a group the logged-in account belongs to. */
    public void getGroupMembers(final String groupId, final TIMValueCallBack<List<TIMGroupMemberInfo>> callback) {
        final String user = TIMManager.getInstance().user;
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                List<TIMGroupMemberInfo> infos = new ArrayList<TIMGroupMemberInfo>();
                int code = user == null ? IMCloud.ERR_NOT_LOGGED_IN : 0;
                synchronized (IMCloud.get()) {
                    IMCloud.Group group = IMCloud.get().group(groupId);
                    if (code == 0 && group == null) {
                        code = IMCloud.ERR_NO_GROUP;
                    } else if (code == 0 && !group.members.contains(user)) {
                        code = IMCloud.ERR_NOT_MEMBER;
                    } else if (code == 0) {
                        for (String member : group.members) {
                            TIMGroupMemberInfo info = new TIMGroupMemberInfo();
                            info.setUser(member);
                            infos.add(info);
                        }
                    }
                }
                TIMManager.reply(callback, code, infos);
            }
        });
    }

    /** Joins the logged-in account to a group that anyone may join. */
    public void applyJoinGroup(final String groupId, String reason, final TIMCallBack callback) {
        // In this stub the reason is never used and the account joins at once when the group
        // exists, while the real SDK sends the reason along with the join request.
        String user = TIMManager.getInstance().user;
        TIMManager.answer(callback, user == null ? IMCloud.ERR_NOT_LOGGED_IN : IMCloud.get().join(groupId, user));
    }
}
