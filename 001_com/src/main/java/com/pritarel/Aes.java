package com.pritarel;

import android.content.Context;

/**
 * Every method here is a static native call or forwards to one, so nothing works until the "aes"
 * library has loaded.
 */
public class Aes {
    /*
     * 下面是加载相应的so文件
     */
    static {
        // A load failure is only printed. The class still initialises, and each native call later
        // throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("aes");
        } catch (UnsatisfiedLinkError e) {
            System.out.println("loadLibrary ses: " + e.getMessage());
        }
    }

    /**
     * Forwards the context unchanged to the private native method.
     */
    public static void signature(Context context){
        native_signature(context);
    }
    /*
     * aes解密
     */
    public static native String aesDecrypt(String src);

    /**
     * aes 解密
     * @param src
     * @return
     */
    public static native String aesDecrypt1(String src);

    public static native String aesDecrypt3(String src);
    /*
     * aes加密
     */
    public static native String aesEncrypt(String src);

    /**
     * aes加密
     * @param str
     * @return
     */
    public static native String aesEncrypt2(String str);
    /**
     * 通过开发人员生成的密码和key，进行AES解密
     * @param src key
     * @param psd 密码
     * @return
     */
    public static native String aesDecryptKey(String src,String psd);

    /**
     *通过开发人员生成的密码和key，进行AES加密
     * @param src key
     * @param psd 密码
     * @return
     */
    public static native String aesEncryptKey(String src,String psd);

    private static native void native_signature(Context context);
}
