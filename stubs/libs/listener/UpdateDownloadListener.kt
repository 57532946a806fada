/*
 * Stand-in for UpdateAppUtils' UpdateDownloadListener (package listener; updateapputilsx is not
 * served here): hears the apk download's start, progress (0-100), end and failure, on the main thread.
 */
package listener

interface UpdateDownloadListener {
    fun onStart()
    fun onDownload(progress: Int)
    fun onFinish()
    fun onError(e: Throwable)
}
