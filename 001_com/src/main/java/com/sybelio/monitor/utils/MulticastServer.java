package com.sybelio.monitor.utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Hears the message a newly configured camera multicasts on the local network (JSON with its uid).
 * The group and port are the settings monitor.multicastGroup and monitor.multicastPort.
 */
public class MulticastServer {
    private static final String GROUP = System.getProperty("monitor.multicastGroup", "239.255.1.1");
    private static final int PORT = Integer.getInteger("monitor.multicastPort", 9688);
    private static final int WAIT_MS = 60 * 1000;

    private MulticastSocket socket;
    private volatile boolean released;

    /** Blocks until a message arrives; "" after a minute, on release() or on an error. */
    public String recieveData() {
        try {
            MulticastSocket listening;
            synchronized (this) {
                if (released) {
                    return "";
                }
                socket = new MulticastSocket(PORT);
                socket.joinGroup(InetAddress.getByName(GROUP));
                socket.setSoTimeout(WAIT_MS);
                listening = socket;
            }
            byte[] buffer = new byte[4096];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            listening.receive(packet);
            return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
        } catch (SocketTimeoutException e) {
            return "";
        } catch (IOException e) {
            if (!released) {
                DebugUtils.error("multicast: " + e.getMessage());
            }
            return "";
        } finally {
            release();
        }
    }

    /** Stops listening; a waiting recieveData returns "". */
    public synchronized void release() {
        released = true;
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
