/*
 * Stand-in for the Tencent IM SDK (TIM), a cloud IM service that can't be had here. The TIM* classes
 * beside this one carry the members the app calls; IMCloud is the service behind them, in this
 * process: the accounts' nicknames, the groups with their members, and each group conversation's
 * messages, kept in order with their status and elements (files are taken in when sent).
 *
 * This process is one device: TIMManager's logged-in account sends, reads history and gets new
 * messages. A message that another member sends (send below: the doctor, from the doctor's own
 * device) is kept the same way and reaches this device's message listeners when its account is a
 * member, or its offline push listener when that account has logged out. The SDK's calls answer on
 * the main thread after they return. Error codes are the ERR_ constants.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class IMCloud {

    public static final int ERR_NO_FILE = 6004;
    public static final int ERR_NOT_INITIALIZED = 6013;
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_BAD_ACCOUNT = 6017;
    public static final int ERR_NOT_MEMBER = 10007;
    public static final int ERR_NO_GROUP = 10010;
    public static final int ERR_ALREADY_MEMBER = 10013;
    public static final int ERR_GROUP_ID_USED = 10021;

    private static final IMCloud instance = new IMCloud();

    private final Map<String, String> nicknames = new HashMap<String, String>();
    private final Map<String, Group> groups = new HashMap<String, Group>();

    /** One group: who owns it, its members (in joining order) and its conversation. */
    static final class Group {
        String type;
        String name;
        String owner;
        String introduction;
        TIMGroupAddOpt addOption;
        final LinkedHashSet<String> members = new LinkedHashSet<String>();
        final List<TIMMessage> messages = new ArrayList<TIMMessage>();
        /** How many of the messages each member has read. */
        final Map<String, Integer> read = new HashMap<String, Integer>();
    }

    private IMCloud() {
    }

    public static IMCloud get() {
        return instance;
    }

    static String describe(int code) {
        switch (code) {
            case ERR_NO_FILE:
                return "file can't be read";
            case ERR_NOT_INITIALIZED:
                return "sdk not initialized";
            case ERR_NOT_LOGGED_IN:
                return "not logged in";
            case ERR_BAD_ACCOUNT:
                return "bad account, app id or signature";
            case ERR_NOT_MEMBER:
                return "not a member of the group";
            case ERR_NO_GROUP:
                return "group not found";
            case ERR_ALREADY_MEMBER:
                return "already a member";
            default:
                return "group id in use";
        }
    }

    /** The account's nickname, or null when none is set. */
    synchronized String nickname(String account) {
        return nicknames.get(account);
    }

    synchronized void nickname(String account, String nickname) {
        nicknames.put(account, nickname);
    }

    synchronized Group group(String id) {
        return groups.get(id);
    }

    /** Creates a group of the owner and the members: 0, or ERR_GROUP_ID_USED. */
    synchronized int create(String id, Group group, List<String> members) {
        if (groups.containsKey(id)) {
            return ERR_GROUP_ID_USED;
        }
        group.members.add(group.owner);
        group.members.addAll(members);
        groups.put(id, group);
        return 0;
    }

    /** Adds the account to a group anyone may join: 0, or why not. */
    synchronized int join(String id, String account) {
        Group group = groups.get(id);
        if (group == null) {
            return ERR_NO_GROUP;
        }
        if (group.members.contains(account)) {
            return ERR_ALREADY_MEMBER;
        }
        group.members.add(account);
        return 0;
    }

    /**
     * Another member's message to a group, e.g. the doctor's from the doctor's device: kept like
     * one sent here, then handed to this device. Returns 0, or an ERR_ code.
     */
    public int send(String sender, String groupId, TIMMessage message) {
        message.sending(sender, new TIMConversation(TIMConversationType.Group, groupId));
        int code = store(message);
        if (code != 0) {
            message.status = TIMMessageStatus.SendFail;
            return code;
        }
        TIMManager.getInstance().receive(group(groupId).members, message);
        return 0;
    }

    /** Keeps a message in its group's conversation: 0, or why not. */
    synchronized int store(TIMMessage message) {
        Group group = groups.get(message.getConversation().getPeer());
        if (group == null) {
            return ERR_NO_GROUP;
        }
        if (!group.members.contains(message.getSender())) {
            return ERR_NOT_MEMBER;
        }
        for (int i = 0; i < message.getElementCount(); i++) {
            if (!message.getElement(i).upload()) {
                return ERR_NO_FILE;
            }
        }
        message.status = TIMMessageStatus.SendSucc;
        group.messages.add(message);
        return 0;
    }

    /** Up to count messages of a group before last (before none: the newest), newest first. */
    synchronized List<TIMMessage> page(String groupId, int count, TIMMessage last) {
        List<TIMMessage> page = new ArrayList<TIMMessage>();
        Group group = groups.get(groupId);
        if (group != null) {
            int end = last == null ? group.messages.size() : group.messages.indexOf(last);
            for (int i = end - 1; i >= 0 && i >= end - count; i--) {
                page.add(group.messages.get(i));
            }
        }
        return page;
    }

    synchronized void markRead(String groupId, String account) {
        Group group = groups.get(groupId);
        if (group != null) {
            group.read.put(account, group.messages.size());
        }
    }

    synchronized boolean remove(TIMMessage message) {
        Group group = message.getConversation() == null ? null : groups.get(message.getConversation().getPeer());
        return group != null && group.messages.remove(message);
    }
}
