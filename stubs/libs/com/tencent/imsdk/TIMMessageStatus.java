/*
 * Stand-in for the Tencent IM SDK's TIMMessageStatus (the served SDK does not match the app's calls).
 * The app stores a status both as this enum's ordinal and as its code, so each code equals its ordinal.
 */
package com.tencent.imsdk;

public enum TIMMessageStatus {
    Sending(0),
    SendSucc(1),
    SendFail(2);

    private final int status;

    TIMMessageStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public static TIMMessageStatus getByStatus(int status) {
        for (TIMMessageStatus s : values()) {
            if (s.status == status) return s;
        }
        return SendSucc;
    }
}
