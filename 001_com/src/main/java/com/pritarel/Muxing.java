/*
 * Wraps a native muxer that writes timestamped audio and video byte buffers to one output at a
 * URL. The order is create, open, write and close, and destroy is left to finalization. Every
 * native method is synchronized, so calls on one instance run one at a time.
 */
package com.pritarel;

public class Muxing {


    private long mNativeContext;

    public Muxing(){
        native_MuxingCreate();
    }

    public void open(String url, boolean hasAuido){
        native_MuxingOpen(url, hasAuido);
    }
    public void close(){
        native_MuxingClose();
    }
    public void write(byte[] data, boolean isAudio, long timeStamp) {
        // isAudio tells native which stream the buffer belongs to. The timestamp is passed through
        // unchanged.
        Native_MuxingWrite(data, isAudio, timeStamp);
    }
    @Override
    protected void finalize() throws Throwable {
        native_MuxingDestroy();
        super.finalize();
    }
    private native synchronized void native_MuxingCreate();
    private native synchronized void native_MuxingOpen(String url, boolean hasAuido);
    private native synchronized void native_MuxingClose();

    private native synchronized void Native_MuxingWrite(byte[] data, boolean isAudio, long timeStamp);

    private native synchronized void native_MuxingDestroy();
    static {
        try {
            System.loadLibrary("muxing");
        } catch (UnsatisfiedLinkError e) {
            System.out.println("loadLibrary video_decoder: " + e.getMessage());
        }
    }
}
