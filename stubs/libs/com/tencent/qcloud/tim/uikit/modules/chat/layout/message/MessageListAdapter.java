/*
 * Stand-in for TUIKit's MessageListAdapter (not served here): shows the ChatProvider's messages,
 * position 0 being the loading row above them. Each message row has the sender's avatar and name
 * (from the provider's self or peer TIMUserProfile), the text, image or voice content, a time label
 * when more than five minutes passed since the previous message, and a sending / failed mark.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMMessageType;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

/**
 * Adapter position p shows data index p - 1, and position 0 is an empty 8dp row, so each provider
 * callback adds one before notifying. A time label shows on the first message and wherever more
 * than 300000 ms passed since the previous one. Clicks on the avatar or failed mark and
 * long-presses reach the list's listeners only once the adapter is attached to a MessageLayout.
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_LOADING = 0;
    private static final int TYPE_SELF = 1;
    private static final int TYPE_PEER = 2;
    private static final long TIME_GAP = 5 * 60 * 1000;

    private ChatProvider provider;
    private MessageLayout messageLayout;

    public void setDataSource(ChatProvider provider) {
        this.provider = provider;
        provider.setAdapter(this);
        notifyDataSetChanged();
    }

    public ChatProvider getChatProvider() {
        return provider;
    }

    /** The message at an adapter position; null for the loading row or past the end. */
    public TIMMessage getItem(int position) {
        if (provider == null || position < 1 || position > provider.getDataSource().size()) return null;
        return provider.getDataSource().get(position - 1);
    }

    @Override
    public int getItemCount() {
        return provider == null ? 1 : provider.getDataSource().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        TIMMessage msg = getItem(position);
        return msg == null ? TYPE_LOADING : msg.isSelf() ? TYPE_SELF : TYPE_PEER;
    }

    /** Called by ChatProvider after it changed count messages starting at data index index. */
    public void onDataInserted(int index, int count) {
        notifyItemRangeInserted(index + 1, count);
        // the message after the inserted ones may gain or lose its time label
        if (index + count < provider.getDataSource().size()) notifyItemChanged(index + count + 1);
        if (messageLayout != null) {
            // An insert at index 0 that is not the whole list, such as 20 older messages above 30,
            // scrolls to position 20, the last of the new page, just above the old first message;
            // any other insert scrolls to the end.
            if (index == 0 && count < provider.getDataSource().size()) messageLayout.scrollToPosition(count);
            else messageLayout.scrollToEnd();
        }
    }

    public void onDataRemoved(int index) {
        notifyItemRemoved(index + 1);
        // The message that followed the removed one now sits at data index index, so it is redrawn
        // for its time label.
        if (index < provider.getDataSource().size()) notifyItemChanged(index + 1);
    }

    public void onDataChanged(int index) {
        notifyItemChanged(index + 1);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (recyclerView instanceof MessageLayout) messageLayout = (MessageLayout) recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(parent.getContext(), 8)));
            return new RecyclerView.ViewHolder(row) { };
        }
        return new Holder(parent.getContext(), viewType == TYPE_SELF);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof Holder)) return;
        final Holder holder = (Holder) viewHolder;
        final TIMMessage msg = getItem(position);
        TIMMessage previous = getItem(position - 1);
        boolean showTime = previous == null || msg.getTimestamp() - previous.getTimestamp() > TIME_GAP;
        holder.time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        holder.time.setText(DateTimeUtil.getTimeFormatText(msg.getTimestamp()));

        TIMUserProfile profile = msg.isSelf() ? provider.getSelfProfile() : provider.getPeerProfile();
        holder.name.setText(profile == null ? "" : profile.getNickName());
        Glide.with(holder.avatar).load(profile == null ? null : profile.getFaceUrl()).into(holder.avatar);

        String source = msg.getUrl() != null ? msg.getUrl() : msg.getPath();
        holder.image.setVisibility(msg.getType() == TIMMessageType.Image ? View.VISIBLE : View.GONE);
        holder.text.setVisibility(msg.getType() == TIMMessageType.Image ? View.GONE : View.VISIBLE);
        holder.content.setOnClickListener(null);
        if (msg.getType() == TIMMessageType.Image) {
            int max = dp(holder.image.getContext(), 150);
            int w = msg.getWidth(), h = msg.getHeight();
            ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
            // Images keep their ratio within the 150dp box: 300 by 600 gets half the width and the
            // full height.
            lp.width = w >= h || h == 0 ? max : max * w / h;
            lp.height = h >= w || w == 0 ? max : max * h / w;
            holder.image.setLayoutParams(lp);
            Glide.with(holder.image).load(source).into(holder.image);
        } else if (msg.getType() == TIMMessageType.Sound) {
            holder.text.setText("\uD83D\uDD0A " + msg.getDuration() + "\u2033");
            holder.content.setOnClickListener(v -> AudioPlayer.getInstance().startPlay(source));
        } else if (msg.getType() == TIMMessageType.Text) {
            holder.text.setText(msg.getText());
        } else {
            holder.text.setText("[不支持的消息类型]");
        }

        holder.sending.setVisibility(msg.getStatus() == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        holder.failed.setVisibility(msg.getStatus() == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
        holder.failed.setOnClickListener(v -> {
            if (messageLayout != null && messageLayout.getPopActionClickListener() != null)
                messageLayout.getPopActionClickListener().onSendMessageClick(msg, true);
        });
        holder.avatar.setOnClickListener(v -> {
            if (messageLayout != null && messageLayout.getOnItemClickListener() != null)
                messageLayout.getOnItemClickListener().onUserIconClick(v, holder.getAdapterPosition(), msg);
        });
        holder.content.setOnLongClickListener(v -> {
            if (messageLayout == null || messageLayout.getOnItemClickListener() == null) return false;
            messageLayout.getOnItemClickListener().onMessageLongClick(v, holder.getAdapterPosition(), msg);
            return true;
        });
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final ImageView avatar;
        final TextView name;
        final FrameLayout content;
        final TextView text;
        final ImageView image;
        final ProgressBar sending;
        final TextView failed;

        Holder(Context context, boolean self) {
            super(new LinearLayout(context));
            int pad = dp(context, 8);
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad / 2, pad, pad / 2);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            time = new TextView(context);
            time.setTextColor(Color.GRAY);
            time.setTextSize(12);
            LinearLayout.LayoutParams timeLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            timeLp.gravity = Gravity.CENTER_HORIZONTAL;
            root.addView(time, timeLp);

            LinearLayout line = new LinearLayout(context);
            line.setGravity(self ? Gravity.END : Gravity.START);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(self ? Gravity.END : Gravity.START);
            column.setPadding(pad, 0, pad, 0);
            name = new TextView(context);
            name.setTextColor(Color.GRAY);
            name.setTextSize(12);
            column.addView(name);
            content = new FrameLayout(context);
            content.setBackgroundColor(self ? 0xFFB2E281 : 0xFFFFFFFF);
            content.setPadding(pad, pad, pad, pad);
            text = new TextView(context);
            text.setTextColor(Color.BLACK);
            text.setTextSize(15);
            content.addView(text);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            content.addView(image, new FrameLayout.LayoutParams(dp(context, 150), dp(context, 150)));
            column.addView(content);
            sending = new ProgressBar(context);
            failed = new TextView(context);
            failed.setText("!");
            failed.setTextColor(Color.RED);
            failed.setTextSize(18);
            failed.setPadding(pad, 0, pad, 0);
            int size = dp(context, 40);
            LinearLayout.LayoutParams statusLp = new LinearLayout.LayoutParams(dp(context, 20), dp(context, 20));
            statusLp.gravity = Gravity.CENTER_VERTICAL;
            if (self) {
                line.addView(sending, statusLp);
                line.addView(failed);
                line.addView(column);
                line.addView(avatar, new LinearLayout.LayoutParams(size, size));
            } else {
                line.addView(avatar, new LinearLayout.LayoutParams(size, size));
                line.addView(column);
            }
        }
    }
}
