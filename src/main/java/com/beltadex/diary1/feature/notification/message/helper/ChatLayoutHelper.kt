/*
 * Sets two background colors on a ChatLayout from the app's color resources: the light background
 * for the message list and white for the input bar. It holds no state, so it can be called for any
 * layout.
 */
package com.beltadex.diary1.feature.notification.message.helper

import android.content.Context
import androidx.core.content.ContextCompat
import com.beltadex.diary1.R
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout

/**
 * Gives the chat panel the app's look, after ChatLayout.initDefault has set it up.
 */
object ChatLayoutHelper {

    fun customizeChatLayout(context: Context, layout: ChatLayout) {
        // 消息列表背景
        layout.messageLayout.setBackgroundColor(
            ContextCompat.getColor(context, R.color.color_background_light)
        )
        // 输入栏背景
        layout.inputLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white))
    }
}
