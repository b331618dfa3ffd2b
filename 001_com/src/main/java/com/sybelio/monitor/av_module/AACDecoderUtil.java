/*
 * Decodes AAC frames with a MediaCodec and plays the resulting PCM, and separately plays raw PCM
 * chunks through a bounded queue drained by a worker thread. The codec is configured lazily from
 * the first frame's ADTS header. Decoded AAC output is written to the player on the caller's
 * thread, while decodePCM chunks are played by the worker. Playback starts paused: replay()
 * enables it, pause() disables it and empties the queue, and stop() ends the worker and releases
 * the player and the codec.
 */
package com.sybelio.monitor.av_module;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.sybelio.monitor.utils.DebugUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

public class AACDecoderUtil {
    private static final String TAG = "AACDecoderUtil";
    
    private MediaCodec mDecoder;
    private static final int KEY_SAMPLE_RATE = 8000;
    private static final int KEY_CHANNEL_COUNT =  1;

    private MyAudioTrack mPlayer;

    private int count;
    public  volatile boolean isPausing;
    private boolean initCSD;
    /**
     * Holds at most 50 chunks. decodePCM uses offer, so a chunk is dropped rather than blocking
     * the caller when the queue is full.
     */
    public LinkedBlockingQueue<byte[]> pcmQueue = new LinkedBlockingQueue<>(50);

    private volatile boolean running;
    private Thread mPlayThread;
    public AACDecoderUtil() {
        // Starting paused means nothing is played until replay() is called.
        isPausing = true;
        initCSD = false;
        count = 0;

        mPlayer = new MyAudioTrack(KEY_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mPlayer.init();


        running = true;
        // 播放 PCM 队列中的数据
        mPlayThread = new Thread(() -> {
            while (running) {
                try {
                    // Blocks until a chunk arrives or stop() interrupts the thread.
                    byte[] bytes = pcmQueue.take();
                    // Shares this lock with stop(), so once stop() nulls the player the worker
                    // exits instead of writing to a released track.
                    synchronized (AACDecoderUtil.this) {
                        if (mPlayer == null) {
                            break;
                        }
                        mPlayer.playAudioTrack(bytes,0,bytes.length);
                    }
                } catch (InterruptedException e) {
                    break;
                }
            }
        });
        mPlayThread.start();
    }
    /**
     * Returns false when creating or configuring the codec throws IOException. initCSD then stays
     * false and the next frame retries.
     */
    private boolean prepare(byte[] out) {
        try {
            mDecoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, KEY_CHANNEL_COUNT);
            //采样率：
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE,KEY_SAMPLE_RATE);
            //码率：
            format.setInteger(MediaFormat.KEY_BIT_RATE, 14500);
            format.setInteger(MediaFormat.KEY_IS_ADTS, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

            // 由 ADTS 头生成 AudioSpecificConfig (csd-0)
            byte  data0 =  out[2];
            int freq_octet3 = data0 & 0x3C;
            int sampleFreqIndex = freq_octet3 >> 2;
            int channelCode = (data0 & 0x01) << 2;
            byte data1 = out[3];
            channelCode = channelCode | ((data1 & 0xC0) >> 6);
            int audioObjectType = ((data0 & 0xC0) >> 6)+1;
            byte[] csd = new byte[2];
            csd[0] = (byte) ((audioObjectType << 3) | (sampleFreqIndex >> 1));
            csd[1] = (byte) (((sampleFreqIndex << 7) & 0x80) | (channelCode << 3));
            // Absolute puts leave the position at 0, so the codec reads both bytes.
            ByteBuffer sd = ByteBuffer.allocate(csd.length);
            sd.put(0,csd[0]);
            sd.put(1,csd[1]);
            format.setByteBuffer("csd-0", sd);
            mDecoder.configure(format, null, null, 0);
        } catch (IOException e) {
            e.printStackTrace();
            DebugUtils.error("初始化失败");
            return false;
        }
        if (mDecoder == null) {
            return false;
        }
        mDecoder.start();
        return true;
    }

    
    /**
     * The first successful call only configures the codec and returns true, and that frame itself
     * is not decoded.
     */
    public boolean decodeAAC(byte[] data,int offset,int len) {
        if (!initCSD){
            initCSD = prepare(data);// 初始化

            if (initCSD){
                return true;
            }else {
                return false;
            }
        }
        ByteBuffer[] pInputBuffers = mDecoder.getInputBuffers();
        ByteBuffer[] pOutputBuffers = mDecoder.getOutputBuffers();

        try {
            // The timeout is 100 microseconds. If no input buffer is free, this frame is not
            // queued.
            int index = mDecoder.dequeueInputBuffer(100);
            if (index >= 0) {
                ByteBuffer inputBuffers = pInputBuffers[index];
                inputBuffers.clear();
                inputBuffers.put(data,offset,len);
                mDecoder.queueInputBuffer(index, 0, len, 0,0);
            }

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int outputIndex = mDecoder.dequeueOutputBuffer(bufferInfo, 100);

            // Counts calls with no decoded output ready; getCount exposes this number.
            if (outputIndex < 0){
                count ++;
            }

            // Drains all ready output. Each buffer must be released back to the codec, or the
            // codec runs out of output buffers. While paused, the output is decoded but discarded.
            while (outputIndex >= 0){
                ByteBuffer outputBuffer = pOutputBuffers[outputIndex];
                byte[] pcm = new byte[bufferInfo.size];
                outputBuffer.get(pcm);

                outputBuffer.clear();
                if (!isPausing){
                    mPlayer.playAudioTrack(pcm,0,bufferInfo.size);
                }
                mDecoder.releaseOutputBuffer(outputIndex, false);

                outputIndex = mDecoder.dequeueOutputBuffer(bufferInfo, 100);

            }

        } catch (Exception e) {
            Log.e(TAG,e.toString());
            DebugUtils.error("解码出错啦");
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    public void pause(){
        DebugUtils.debug("AACDecode Pause");
        isPausing = true;
        if (pcmQueue !=null) {
            pcmQueue.clear();
        }

    }

    /**
     * Offset and len are ignored and the whole array is queued. The method always returns true,
     * even when the chunk is dropped.
     */
    public boolean decodePCM(byte[] data ,int offset,int len) {
        if (mPlayer != null && !isPausing){
            pcmQueue.offer(data);

        }
        return true;
    }
    
    /**
     * Interrupting wakes the worker from take() so it exits. Exceptions are printed, not rethrown.
     */
    public void stop() {
        DebugUtils.debug("decoderStop");
        try {
            running = false;
            mPlayThread.interrupt();
            synchronized (this) {
                if (mPlayer != null){
                    mPlayer.release();
                    mPlayer = null;
                }
            }

            if (mDecoder != null) {
                mDecoder.stop();
                mDecoder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCount() {
        return count;
    }

    public void replay() {
        isPausing = false;
    }
}
