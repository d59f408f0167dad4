package com.jalnoria.eber.driver.utils;

import java.net.URI;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * Holds the one Socket.IO connection of the app, opened to the API URL setting
 * ({@link ServerUrls#apiUrl}) when it is first asked for.
 */
public class SocketHelper {

    /**
     * Event the location service emits, with an ack, to report the driver's position.
     */
    public static final String UPDATE_LOCATION = "update_location";

    private static SocketHelper socketHelper;
    private final Socket socket;

    private SocketHelper() {
        // IO.socket only builds the client, so nothing connects until connect() is called. A
        // malformed URL makes URI.create throw here, which leaves the instance null so the next
        // getInstance call tries again.
        socket = IO.socket(URI.create(ServerUrls.apiUrl));
    }

    public static synchronized SocketHelper getInstance() {
        if (socketHelper == null) {
            socketHelper = new SocketHelper();
        }
        return socketHelper;
    }

    public Socket getSocket() {
        return socket;
    }

    public void connect() {
        socket.connect();
    }

    public void disconnect() {
        socket.disconnect();
    }

    public boolean isConnected() {
        return socket.connected();
    }
}
