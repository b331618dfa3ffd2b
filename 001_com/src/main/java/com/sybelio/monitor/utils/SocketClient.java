/*
 * Wraps one UDP socket bound to local port 60002 for sending datagrams and for blocking reads. The
 * constructor fails if that port is taken, and close nulls the socket, so getSocket returns null
 * afterwards.
 */
package com.sybelio.monitor.utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SocketClient {
    private byte[] buffer = new byte[1024];
    private DatagramSocket datagramSocket = null;

    public SocketClient() throws Exception {
        datagramSocket = new DatagramSocket(60002);
    }

    /**
     * 设置接收消息超时
     *
     * @param msec
     */
    public void setSoTimeout(int msec) throws Exception {
        // Bounds how long receive blocks; with a timeout set, receive throws a
        // SocketTimeoutException when no datagram arrives in time.
        datagramSocket.setSoTimeout(msec);
    }

    public final int getSoTimeout() throws Exception {
        return datagramSocket.getSoTimeout();
    }


    /**
     * 发送
     * @param ip
     * @param port
     * @param msg
     * @return
     * @throws IOException
     */
    public DatagramPacket send(String ip,int port,byte[] msg) throws IOException
    {
        DatagramPacket dp = new DatagramPacket(msg,msg.length,InetAddress.getByName(ip),port);
        datagramSocket.send(dp);
        return dp;
    }


    /**
     * 接收
     * @return byte[]
     * @throws Exception
     */
    public byte[] receive() throws Exception {
        byte[] buffer  = new byte[1024];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        // Blocks until a datagram arrives; any bytes past 1024 are cut off.
        datagramSocket.receive(packet);
        int length = packet.getLength();
        DebugUtils.warn("收到数据长度" + length);
        // Logs the bytes between the first 12 and the last one, so a 13-byte packet logs an empty
        // string.
        if (length >= 13) {
            DebugUtils.debug(new String(packet.getData(),12,length-13));
        }
        byte received[] = new byte[length];


        // Copies only the received length, so the caller gets an array sized to the datagram.
        System.arraycopy(packet.getData(),0, received,0, length);
        return received;
    }

    /**
     * 关闭Socket连接
     */
    public void close()
    {
        try {
            this.datagramSocket.close();
            this.datagramSocket = null;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public final DatagramSocket getSocket(){
        return this.datagramSocket;
    }


}
