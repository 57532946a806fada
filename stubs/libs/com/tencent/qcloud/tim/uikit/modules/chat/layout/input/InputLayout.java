/*
 * Stand-in for TUIKit's InputLayout (not served here): the chat's input bar. "发送" turns the typed
 * text into a text message and "图片" lets the user pick an image that becomes an image message;
 * both are built with MessageUtil and handed to the MessageHandler.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.activity.result.contract.ActivityResultContracts;

import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageUtil;

/**
 * Send passes the text as a text message and clears the field, skipping blank text or no handler.
 * The image button finds an ActivityResultRegistryOwner through the context's wrappers and
 * registers a one-off GetContent launcher under a new key. It unregisters the launcher when a
 * result comes, and a cancelled pick sends nothing.
 */
public class InputLayout extends LinearLayout {

    public interface MessageHandler {
        void sendMessage(TIMMessage msg);
    }

    private static int pickCount;
    private final EditText input;
    private MessageHandler messageHandler;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TextView image = button("图片", pad);
        image.setOnClickListener(v -> pickImage());
        input = new EditText(context);
        input.setMaxLines(4);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView send = button("发送", pad);
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (text.trim().isEmpty() || messageHandler == null) return;
            messageHandler.sendMessage(MessageUtil.buildTextMessage(text));
            input.setText("");
        });
    }

    private TextView button(String label, int pad) {
        TextView view = new TextView(getContext());
        view.setText(label);
        view.setPadding(pad, pad, pad, pad);
        addView(view);
        return view;
    }

    public void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

    private void pickImage() {
        Context context = getContext();
        while (!(context instanceof ActivityResultRegistryOwner) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof ActivityResultRegistryOwner)) return;
        @SuppressWarnings("unchecked")
        final ActivityResultLauncher<String>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ActivityResultRegistryOwner) context).getActivityResultRegistry().register(
                "tuikit.input.image." + (++pickCount), new ActivityResultContracts.GetContent(), uri -> {
                    launcher[0].unregister();
                    if (uri != null && messageHandler != null) {
                        messageHandler.sendMessage(MessageUtil.buildImageMessage(uri, true));
                    }
                });
        launcher[0].launch("image/*");
    }
}
