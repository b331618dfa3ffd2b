package com.sybelio.monitor.bean;

/**
 * A camera's alarm mail settings.
 */
public class EmailBean {
    private final String smtpAddress;
    private final String receiver;
    private final String addreser;
    private final int port;
    private final String smtpCode;

    public EmailBean(String smtpAddress, String receiver, String sender, int port, String smtpCode) {
        this.smtpAddress = smtpAddress;
        this.receiver = receiver;
        this.addreser = sender;
        this.port = port;
        this.smtpCode = smtpCode;
    }

    public String getSmtpAddress() {
        return smtpAddress;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getAddreser() {
        return addreser;
    }

    public int getPort() {
        return port;
    }

    public String getSmtpCode() {
        return smtpCode;
    }
}
