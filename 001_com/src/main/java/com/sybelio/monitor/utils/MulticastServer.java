package com.sybelio.monitor.utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Waits for the message a camera multicasts once it is on the network after being set up
 * ({"uid":..,"account":..,"type":..,"capability":..}). The group and port are settings
 * (monitor.multicastGroup, monitor.multicastPort); a datagram sent straight to the port counts
 * too.
 */
public class MulticastServer {
    public static final String GROUP = System.getProperty("monitor.multicastGroup", "239.255.255.250");
    public static final int PORT = Integer.getInteger("monitor.multicastPort", 9527);
    /** How long recieveData waits, in milliseconds. */
    private static final int WAIT = Integer.getInteger("monitor.multicastWait", 120_000);

    private MulticastSocket socket;
    private volatile boolean released;

    /** The next message's text, or "" when none came in time or the server was released. */
    public String recieveData() {
        try {
            synchronized (this) {
                if (released) return "";
                socket = new MulticastSocket(PORT);
                socket.setSoTimeout(WAIT);
                try {
                    socket.joinGroup(InetAddress.getByName(GROUP));
                } catch (IOException ignored) {
                    // no multicast route: only datagrams sent to the port arrive
                }
            }
            byte[] buffer = new byte[2048];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            socket.receive(packet);
            return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
        } catch (SocketTimeoutException | SocketException e) {
            return "";
        } catch (IOException e) {
            return "";
        } finally {
            release();
        }
    }

    /** Stops waiting; a blocked recieveData returns "". */
    public synchronized void release() {
        released = true;
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
