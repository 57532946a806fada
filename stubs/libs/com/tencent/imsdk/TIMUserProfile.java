/*
 * Stand-in for the Tencent IM SDK's TIMUserProfile, in the bean form the app calls: the nick name
 * and avatar url the chat list shows beside each message.
 */
package com.tencent.imsdk;

public class TIMUserProfile {
    private String nickName;
    private String faceUrl;

    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getFaceUrl() { return faceUrl; }
    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; }
}
