/*
 * Builds outgoing TIMMessage instances for text, image and audio, each marked as sent by self and
 * stamped with the current time in milliseconds.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import android.net.Uri;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageType;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.ImageUtil;

/**
 * 生成消息model实例
 */
public class MessageUtil {

    private static final String TAG = MessageUtil.class.getSimpleName();

    public static TIMMessage buildTextMessage(String text){
        TIMMessage message = new TIMMessage();
        message.setType(TIMMessageType.Text);
        message.setText(text);
        message.setSelf(true);
        message.setTimestamp(System.currentTimeMillis());
        return message;
    }

    public static TIMMessage buildImageMessage(Uri uri, boolean isOriginal){
        TIMMessage message = new TIMMessage();
        message.setType(TIMMessageType.Image);
        // Width is taken from index 0 and height from index 1, so the array needs at least two
        // entries.
        int[] size = ImageUtil.getImageSize(uri);
        String path = FileUtil.getPathFromUri(uri);
        message.setPath(path);
        message.setWidth(size[0]);
        message.setHeight(size[1]);
        message.setTimestamp(System.currentTimeMillis());
        message.setSelf(true);
        return message;
    }

    public static TIMMessage buildAudioMessage(String path, int duration){
        TIMMessage message = new TIMMessage();
        message.setType(TIMMessageType.Sound);
        // Integer division by 1000 truncates, e.g. 2500 becomes 2 and any value under 1000 becomes
        // 0.
        message.setDuration(duration / 1000);
        message.setPath(path);
        message.setTimestamp(System.currentTimeMillis());
        message.setSelf(true);
        return message;
    }

    /**
     * Wraps text in a font tag with a fixed color and adds literal double quotes outside the tag.
     */
    private static String wrapperColor(String text){
        return "\"<font color=\"#338BFF\">" +  text + "</font>\"";
    }

}
