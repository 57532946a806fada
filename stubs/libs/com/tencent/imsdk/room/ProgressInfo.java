/* Stand-in for the Tencent IM SDK's ProgressInfo: a download's progress out of its total. */
package com.tencent.imsdk.room;

public class ProgressInfo {
    private final long currentSize;
    private final long totalSize;

    public ProgressInfo(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

}
