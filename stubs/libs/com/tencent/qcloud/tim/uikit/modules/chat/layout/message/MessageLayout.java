/*
 * Stand-in for TUIKit's MessageLayout (not served here): the chat's message list (a RecyclerView
 * fed by MessageListAdapter). It holds the listeners the chat screen sets, shows the long-press
 * menu (copy, delete, resend) and asks for older messages when the list is scrolled to its top.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMMessageType;

/**
 * A RecyclerView with a LinearLayoutManager that calls the load-more handler whenever scrolling
 * stops with the list unable to scroll further up. The item menu offers copy for text, delete
 * always and resend for failed messages, and it opens only when a pop-action listener is set. Any
 * item other than copy or delete is treated as resend.
 */
public class MessageLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, TIMMessage message);

        void onUserIconClick(View view, int position, TIMMessage message);
    }

    public interface OnPopActionClickListener {
        void onSendMessageClick(TIMMessage msg, boolean retry);

        void onDeleteMessageClick(int position, TIMMessage msg);

        void onCopyClick(int position, TIMMessage msg);
    }

    public interface OnLoadMoreHandler {
        void loadMore();
    }

    private OnItemClickListener onItemClickListener;
    private OnPopActionClickListener onPopActionClickListener;
    private OnLoadMoreHandler loadMoreHandler;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && loadMoreHandler != null && !canScrollVertically(-1)) {
                    loadMoreHandler.loadMore();
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setPopActionClickListener(OnPopActionClickListener listener) {
        onPopActionClickListener = listener;
    }

    public OnPopActionClickListener getPopActionClickListener() {
        return onPopActionClickListener;
    }

    public void setLoadMoreMessageHandler(OnLoadMoreHandler handler) {
        loadMoreHandler = handler;
    }

    /** position is the message's index in the data source (adapter position - 1). */
    public void showItemPopMenu(final int position, final TIMMessage msg, View anchor) {
        if (onPopActionClickListener == null) return;
        PopupMenu popup = new PopupMenu(getContext(), anchor);
        Menu menu = popup.getMenu();
        if (msg.getType() == TIMMessageType.Text) menu.add(0, 1, 0, "复制");
        menu.add(0, 2, 1, "删除");
        if (msg.getStatus() == TIMMessageStatus.SendFail) menu.add(0, 3, 2, "重发");
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) onPopActionClickListener.onCopyClick(position, msg);
            else if (item.getItemId() == 2) onPopActionClickListener.onDeleteMessageClick(position, msg);
            else onPopActionClickListener.onSendMessageClick(msg, true);
            return true;
        });
        popup.show();
    }

    public void scrollToEnd() {
        if (getAdapter() != null && getAdapter().getItemCount() > 0) scrollToPosition(getAdapter().getItemCount() - 1);
    }
}
