/*
 * Stand-in for the Tencent IM SDK's TIMMessage, in the bean form the app and its TUIKit fork call:
 * a plain chat message held in memory; the app stores and sends it through its own server.
 */
package com.tencent.imsdk;

import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong LOCAL_IDS = new AtomicLong(-System.currentTimeMillis() * 1000);
    /** A new message has its own local id from the start; the app's local ids are negative. */
    private String msgId = String.valueOf(LOCAL_IDS.decrementAndGet());
    private TIMMessageStatus status = TIMMessageStatus.SendSucc;
    private String sender;
    private long timestamp;
    private TIMMessageType type = TIMMessageType.Invalid;
    private String text;
    private String uuid;
    private String path;
    private String url;
    private int imageFormat;
    private long duration;
    private boolean self;
    private int width;
    private int height;

    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public TIMMessageStatus getStatus() { return status; }
    public void setStatus(int status) { this.status = TIMMessageStatus.getByStatus(status); }
    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public TIMMessageType getType() { return type; }
    public void setType(TIMMessageType type) { this.type = type; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getImageFormat() { return imageFormat; }
    public void setImageFormat(int imageFormat) { this.imageFormat = imageFormat; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public boolean isSelf() { return self; }
    public void setSelf(boolean self) { this.self = self; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
