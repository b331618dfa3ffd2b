/*
 * A checked exception that carries only a text message.
 */
package com.quadalio.utils.myoaid.impl.huawei;

public class AdIdVerifyException extends Exception {
    public AdIdVerifyException(String message) {
        super(message);
    }
}
