/*
 * Wraps a native audio engine that records and plays raw byte buffers. The constructor creates it
 * with a sample rate and channel count. RecordStart/RecordStop and PlayStart/PlayStop switch each
 * direction on and off. Read pulls captured bytes, Write pushes bytes to play, and Release
 * destroys the engine. No method here takes a lock.
 */
package com.pritarel;

public class KhjAudio {

    /**
     * Native instance handle. No Java method in this class reads or writes it.
     */
    private long mNativeContext;

    /**
     * 构造函数
     * @param inSampleRate 录音的采样率
     * @param inChanelCount 录音的采样位数
     */
    public KhjAudio(int inSampleRate, int inChanelCount){
        // The int returned by native create is discarded, so the caller cannot see a failed
        // create.
        native_KhjAudioCreate(inSampleRate, inChanelCount);
    }

    public void Release(){
        native_KhjAudioDestory();
    }

    public boolean RecordIsStarted(){
        return native_KhjAudioRecordIsStarted();
    }

    public boolean PlayIsStarted(){
        return native_KhjAudioPlayIsStarted();
    }

    public boolean RecordStart(){
        return native_KhjAudioRecordStart();
    }

    public boolean PlayStart(){
        return native_KhjAudioPlayStart();
    }

    public boolean RecordStop(){
        return native_KhjAudioRecordStop();
    }

    public boolean PlayStop(){
        return native_KhjAudioPlayStop();
    }

    public int Read(byte[] outPutData, int readSize){
        // The caller's array and size go to native unchanged, and the returned int is the native
        // result.
        return native_KhjAudioRead(outPutData, readSize);
    }

    public int Write(byte[] needPlayData){
        return native_KhjAudioWrite(needPlayData);
    }

    private native int native_KhjAudioCreate(int recordSampleRate, int recordChanelCount);

    private native void native_KhjAudioDestory();

    private native boolean native_KhjAudioRecordIsStarted();

    private native boolean native_KhjAudioPlayIsStarted();

    private native boolean native_KhjAudioRecordStart();

    private native boolean native_KhjAudioPlayStart();

    private native boolean native_KhjAudioRecordStop();

    private native boolean native_KhjAudioPlayStop();

    private native int native_KhjAudioRead(byte[] outPutData, int readSize);

    private native int native_KhjAudioWrite(byte[] needPlayData);


    static {
        try {
            // On failure the error is printed and the class still loads, so the constructor's
            // native call throws UnsatisfiedLinkError.
            System.loadLibrary("khjaudio");
        } catch (UnsatisfiedLinkError e) {
            System.out.println("loadLibrary khjaudio: " + e.getMessage());
        }
    }

}
