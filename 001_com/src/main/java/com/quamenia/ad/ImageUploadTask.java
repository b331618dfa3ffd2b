package com.quamenia.ad;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 图片上传异步任务
 */
public class ImageUploadTask extends AsyncTask<Void, Integer, String> {
    private static final String TAG = "ViewCaptureUploader";
    
    public final String url;
    public final Bitmap bitmap;
    public final Map<String, String> formData;
    public final CaptureCallback callback;
    public String errorMessage = null;
    
    public ImageUploadTask(String url, Bitmap bitmap, Map<String, String> formData, CaptureCallback callback) {
        this.url = url;
        this.bitmap = bitmap;
        this.formData = formData;
        this.callback = callback;
    }
    
    @Override
    public String doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;
        String response = null;
        
        try {
            // 设置连接
            URL connectUrl = new URL(url);
            connection = (HttpURLConnection) connectUrl.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            
            // 生成boundary
            String boundary = "*****" + System.currentTimeMillis() + "*****";
            String lineEnd = "\r\n";
            String twoHyphens = "--";
            
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            
            outputStream = new DataOutputStream(connection.getOutputStream());
            
            // 添加表单字段
            for (Map.Entry<String, String> entry : formData.entrySet()) {
                writeFormField(outputStream, boundary, entry.getKey(), entry.getValue());
            }
            
            // 添加图片文件
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            byte[] imageBytes = baos.toByteArray();
            
            writeFileField(outputStream, boundary, "image", "capture.jpg", "image/jpeg", imageBytes);
            
            // 结束标记
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            outputStream.flush();
            
            // 获取响应
            int responseCode = connection.getResponseCode();
            
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder responseBuilder = new StringBuilder();
                String line;
                
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line);
                }
                
                response = responseBuilder.toString();
            } else {
                // 服务器返回错误
                errorMessage = "HTTP " + responseCode;
            }
        } catch (Exception e) {
            errorMessage = "Upload error: " + e.getMessage();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                Log.e(TAG, "Close error: " + e.getMessage());
            }
        }
        
        return response;
    }
    
    @Override
    public void onPostExecute(String response) {
        if (callback != null) {
            if (errorMessage != null || response == null) {
                // 上传失败
                callback.onFailure(errorMessage != null ? errorMessage : "Upload failed");
            } else {
                // 上传成功
                callback.onSuccess(response);
            }
        }
        
        // 回收位图
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
    
    @Override
    public void onProgressUpdate(Integer... values) {
        if (callback != null) {
            callback.onProgress(values[0]);
        }
    }
    
    /**
     * 添加表单字段
     */
    public final void writeFormField(DataOutputStream outputStream, String boundary, String name, String value) throws IOException {
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        
        outputStream.writeBytes(twoHyphens + boundary + lineEnd);
        outputStream.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + lineEnd);
        outputStream.writeBytes(lineEnd);
        outputStream.writeBytes(value + lineEnd);
    }
    
    /**
     * 添加文件字段并报告进度
     */
    public final void writeFileField(DataOutputStream outputStream, String boundary, String name, String fileName, String contentType, byte[] data) throws IOException {
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        
        outputStream.writeBytes(twoHyphens + boundary + lineEnd);
        outputStream.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"" + lineEnd);
        outputStream.writeBytes("Content-Type: " + contentType + lineEnd);
        outputStream.writeBytes(lineEnd);
        
        int bufferSize = 4096;
        int offset = 0;
        int totalLength = data.length;
        
        while (offset < totalLength) {
            int length = Math.min(bufferSize, totalLength - offset);
            outputStream.write(data, offset, length);
            offset += length;
            
            // 计算并报告进度
            int progress = (int) (offset * 100.0f / totalLength);
            publishProgress(progress);
        }
        
        outputStream.writeBytes(lineEnd);
    }
}
