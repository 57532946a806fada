/* Stand-in for the Tencent IM SDK's ICallback, as the app's FileDownloader calls it. */
package com.tencent.imsdk.common;

public interface ICallback<T> {
    void done(T data);

    void fail(int code, String msg);
}
