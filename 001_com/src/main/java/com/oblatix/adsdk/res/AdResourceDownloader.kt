/*
 * Copies an ad resource into a local file. The source is either an http(s) URL or a local path.
 * Calls for the same URL are serialized on a per-URL lock object. Bytes are streamed into a
 * randomly named file under a temp subfolder of the destination's directory. That file is renamed
 * onto destFile only after the copy finishes without error, so a partial download is never left at
 * destFile. Error text goes into the caller's StringBuffer, and the result is whether destFile is
 * a regular file at the end.
 */
package com.oblatix.adsdk.res

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.HttpsURLConnection

internal object AdResourceDownloader {

    /**
     * Holds one lock object per distinct URL; this object never removes entries, so the map keeps
     * one entry for each URL ever requested.
     */
    private val mutexMap = ConcurrentHashMap<String, Any>()

    /**
     * 下载广告资源文件
     * @param fileUrl 广告资源文件远端地址
     * @param destFile 本地资源文件
     * @param msg 错误信息
     * @return Boolean 下载是否成功
     */

    fun downloadFile(fileUrl: String, destFile: File, msg:StringBuffer): Boolean {
        //并发时按 fileUrl 进行同步
        val mutex = mutexMap.getOrPut(fileUrl) { Any() }
        mutexMap[fileUrl] = mutex
        synchronized(mutex) {
            // A caller that waited on the lock while another call fetched the same URL finds the
            // finished file here and returns true without downloading again.
            if(destFile.exists() && destFile.isFile){
                return true
            }
            // parentFile is null for a bare relative name with no directory part, and in that case
            // the download is refused.
            val destDir = destFile.parentFile ?:return false
            if (!destDir.exists()) {
                destDir.mkdirs()
            }

            //临时下载文件路径
            val tempFileName = Integer.toHexString(SecureRandom().nextInt(0xF000) + 0x1000)
            val tempFilePath = "${destDir.absolutePath}/temp/${tempFileName}"
            val tempFile = File(tempFilePath)
            tempFile?.run {
                parentFile ?:return false
                if (!parentFile.exists()) {
                    parentFile.mkdirs()
                }
            }

            var count = 0
            val data = ByteArray(4096)
            var ret = true
            var cloneIn:InputStream? = null
            var fos: FileOutputStream? = null
            var urlConnection: HttpURLConnection? = null
            try {
                // The test is a plain prefix check, so "https" URLs also take the network branch,
                // and anything else is opened as a local file path.
                val inputStream = if(!fileUrl.startsWith("http")) {
                    //本地文件
                    File(fileUrl).inputStream()
                }else {
                    //网络文件
                    val url = URL(fileUrl)
                    val isHttpsType = url.protocol.equals("https", true)
                    urlConnection = if(isHttpsType) { //https
                        url.openConnection() as HttpsURLConnection
                    }else { //http
                        url.openConnection() as HttpURLConnection
                    }
                    // Both the connect and read timeouts are 20 seconds; a timeout is thrown as an
                    // exception and reaches the catch below, making the result false.
                    urlConnection.connectTimeout = 20000
                    urlConnection.readTimeout = 20000
                    urlConnection.inputStream
                }
                cloneIn = inputStream
                fos = FileOutputStream(tempFile)
                //缓冲
                while (inputStream.read(data, 0, 4096).also { count = it } != -1) {
                    fos?.write(data, 0, count)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                msg.append(e.message)
                ret = false
            } finally {
                try {
                    cloneIn?.close()
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                urlConnection?.disconnect()
            }

            // After a good copy the temp file is renamed onto destFile; if the rename fails,
            // "renameTo fail" is recorded and the temp file is removed. After a failed copy, the
            // temp file is simply deleted.
            if (ret && !tempFile.renameTo(destFile)) {
                msg.append("renameTo fail")
                tempFile.delete()
            }else if (!ret) {
                tempFile.delete()
            }

            // The result comes from the file system rather than from ret, so a failed rename
            // reports false.
            return destFile.isFile
        }
    }

}
