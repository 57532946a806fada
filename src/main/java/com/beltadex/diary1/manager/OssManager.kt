/*
 * Uploads a local file to one fixed OSS bucket through the injected OSSClient and reports the
 * outcome through lambdas supplied by the caller. The object key and the file are checked first,
 * on the calling thread. If either check fails, onFailure is called at once and no request is
 * sent. Otherwise a PutObjectRequest with CRC64 checking is handed to asyncPutObject, and the SDK
 * callback later calls either onSuccess or onFailure.
 */
package com.beltadex.diary1.manager

import android.util.Log
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import java.io.File

class OssManager(private val mOss: OSSClient) {
    /**
     * Every upload goes to this single bucket, and only the object key changes from call to call.
     */
    val mBucket: String = "qmkj-diary"

    fun asyncPutImage(
        `object`: String, // 填写objectKey表示文件上传成功后在OSS中的名称。
        localFile: String, // 手机内存文件的绝对路径，如Environment.getExternalStorageDirectory()+"/oss/example.jpg"。
        onSuccess: (PutObjectResult) -> Unit,
        onFailure: (String) -> Unit
    ) {

        // 文件上传计时（耗时测试），可按照如下方法。
        val startUpload = System.currentTimeMillis()

        OSSLog.logDebug("upload start")


        // Only the empty string is rejected here; any other key is passed on unchecked.
        if (`object` == "") {
            Log.w("AsyncPutImage", "ObjectNull")
            onFailure("object is null")
            return
        }
        // 判断文件是否存在。
        if (!File(localFile).exists()) {
            Log.w("AsyncPutImage", "FileNotExist")
            Log.w("LocalFile", localFile)
            onFailure("file not exist")
            return
        }

        // 创建上传请求。
        OSSLog.logDebug("create PutObjectRequest ")
        // The request is built from the file path, not from the file's contents.
        val put = PutObjectRequest(mBucket, `object`, localFile)

        // 配置上传文件的相关属性，如是否启用CRC校验等。

        // 如果需要开启CRC64校验，可以在PutObjectRequest请求中进行如下配置。
        put.setCRC64(OSSRequest.CRC64Config.YES)

        // 设置回调方法，根据需求实现异步方法中的回调方法。
        OSSLog.logDebug(" asyncPutObject ")
        // The call returns at once, and one of the callback methods below runs when the upload
        // ends.
        mOss.asyncPutObject(
            put,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                    Log.d("PutObject", "UploadSuccess")
                    Log.d("ETag", result.eTag)
                    Log.d("RequestId", result.requestId)

                    // 获取文件上传耗时，单位为秒。
                    val endUpload = System.currentTimeMillis()
                    // The start time is taken before validation, so this also counts the checks.
                    // Milliseconds become seconds, so 2500 ms gives 2.5.
                    val cost = (endUpload - startUpload) / 1000.0f
                    OSSLog.logDebug("upload cost: $cost")
                    onSuccess(result)
                }

                override fun onFailure(
                    request: PutObjectRequest,
                    clientExcepion: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // 请求异常。
                    var message = ""
                    if (clientExcepion != null) {
                        // 本地异常，如网络异常等。
                        clientExcepion.printStackTrace()
                        message = clientExcepion.toString()
                    }
                    // If both exceptions are present, the service exception's text replaces the
                    // client exception's. If neither is present, onFailure gets an empty string.
                    if (serviceException != null) {
                        // 服务异常。

                        Log.e("ErrorCode", serviceException.errorCode)
                        Log.e("RequestId", serviceException.requestId)
                        Log.e("HostId", serviceException.hostId)
                        Log.e("RawMessage", serviceException.rawMessage)

                        message = serviceException.toString()
                    }
                    onFailure(message)
                }
            }
        )
    }
}
