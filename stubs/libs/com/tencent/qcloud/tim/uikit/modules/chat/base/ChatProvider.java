/*
 * Stand-in for TUIKit's ChatProvider (not served here): the chat's list of TIMMessage, oldest
 * first, with the self and peer profiles shown beside them. Every change is passed on to the
 * MessageListAdapter showing it.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatProvider {
    private final List<TIMMessage> messages = new ArrayList<>();
    private TIMUserProfile selfProfile;
    private TIMUserProfile peerProfile;
    private MessageListAdapter adapter;

    public List<TIMMessage> getDataSource() {
        return messages;
    }

    public void setAdapter(MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    public TIMUserProfile getSelfProfile() { return selfProfile; }
    public void setSelfProfile(TIMUserProfile selfProfile) { this.selfProfile = selfProfile; }
    public TIMUserProfile getPeerProfile() { return peerProfile; }
    public void setPeerProfile(TIMUserProfile peerProfile) { this.peerProfile = peerProfile; }

    /** Appends a new message at the end (the newest). */
    public void addTIMMessage(TIMMessage msg) {
        messages.add(msg);
        if (adapter != null) adapter.onDataInserted(messages.size() - 1, 1);
    }

    /** Adds a page of older messages above those shown. */
    public void addMessageList(List<TIMMessage> msgs) {
        addMessageList(msgs, true);
    }

    /** Adds msgs, in their order, above the messages shown when front is true, else below them. */
    public void addMessageList(List<TIMMessage> msgs, boolean front) {
        if (msgs == null || msgs.isEmpty()) return;
        int index = front ? 0 : messages.size();
        messages.addAll(index, msgs);
        if (adapter != null) adapter.onDataInserted(index, msgs.size());
    }

    public void deleteTIMMessage(TIMMessage msg) {
        int index = indexOf(msg);
        if (index < 0) return;
        messages.remove(index);
        if (adapter != null) adapter.onDataRemoved(index);
    }

    /** Replaces the latest message whose msgId equals msgId (null matches null) with msg. */
    public void updateTIMMessage(String msgId, TIMMessage msg) {
        if (msg == null) return;
        for (int i = messages.size() - 1; i >= 0; i--) {
            String id = messages.get(i).getMsgId();
            if (msgId == null ? id == null : msgId.equals(id)) {
                messages.set(i, msg);
                if (adapter != null) adapter.onDataChanged(i);
                return;
            }
        }
    }

    /** Redraws msg after its fields (such as its status) were changed. */
    public void updateTIMMessage(TIMMessage msg) {
        int index = indexOf(msg);
        if (index >= 0 && adapter != null) adapter.onDataChanged(index);
    }

    private int indexOf(TIMMessage msg) {
        int index = messages.indexOf(msg);
        if (index >= 0 || msg == null || msg.getMsgId() == null) return index;
        for (int i = 0; i < messages.size(); i++) {
            if (msg.getMsgId().equals(messages.get(i).getMsgId())) return i;
        }
        return -1;
    }
}
