/*
 * Runs a TCP server bound to the loopback address that keeps an in-memory instance count for
 * processes on the same machine. Each connection sends one line: INC increments, DEC decrements
 * with a floor of zero, and GET or any other text leaves the count unchanged. The server then
 * replies with the current count. Clients are served one at a time on the thread running run().
 * stop() ends the loop by closing the socket and then reports the user as inactive through
 * MLinkAPI.
 */
package com.qualevex.mlink.tot;

import com.qualevex.mlink.shop.mlink.MLinkAPI;
import com.qualevex.mlink.tot.common.YDMAStringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class InstanceSocketServer implements Runnable {
    private ServerSocket serverSocket;
	private int port;
	private volatile boolean running = true;

    public InstanceSocketServer(int port) throws IOException {
    	this.port = port;
        // Backlog 0 makes ServerSocket use its default queue length; construction throws
        // IOException if the port is already bound.
        this.serverSocket = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
    }

    @Override
    public void run() {
        YDMAStringUtil.Print("Socket server started on port " + port);
        while (running) {
            try {
                // accept blocks until a client connects; closing the socket in stop makes it
                // throw, and with running false that trace is suppressed.
                Socket client = serverSocket.accept();
                handleClient(client);
            } catch (IOException e) {
                if (running) {
                    e.printStackTrace();
                }
            }
        }
    }

    private int instanceCount = 0;  // 인스턴스 카운트를 추적
    
    private void handleClient(Socket client) {
        try (Socket socket = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
            PrintWriter out = new PrintWriter(client.getOutputStream(), true);
            
            // 클라이언트로부터 명령 읽기
            String command = in.readLine();
            if (command != null) {
                if ("INC".equalsIgnoreCase(command)) {
                    instanceCount++;
                    YDMAStringUtil.Print("Received INC command. New count: " + instanceCount);
                } else if("GET".equalsIgnoreCase(command)) {
                    YDMAStringUtil.Print("Received GET command. Current count: " + instanceCount);
                } else if ("DEC".equalsIgnoreCase(command)) {
                	// Clamped so a DEC at zero leaves the count at 0 instead of going negative.
                	instanceCount = Math.max(0, instanceCount - 1);
                    YDMAStringUtil.Print("Received DEC command. New count: " + instanceCount);

                } else {
                    YDMAStringUtil.Print("Unknown command received: " + command);
                }
            }
            
            // 현재 인스턴스 카운트를 클라이언트에 전송
            out.println(instanceCount);
            client.close();
        } catch (IOException e) {
            if (running) {
                e.printStackTrace();
            }
        }
    }

    // 서버 종료 메서드
    public void stop() {
        running = false;
        try {
            // Cleanup runs only when this call actually closes an open socket, so a second stop
            // does nothing more.
            if (serverSocket != null && !serverSocket.isClosed()) {
                serverSocket.close();
                performCleanup();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void performCleanup() {
        YDMAStringUtil.Print("마지막 인스턴스 종료. 최종 클린업 작업을 수행합니다.");
        
        MLinkAPI.get().setUserCountPermitAPI("InActive");
    }


}
