/*
 * Tracks whether the device has a network through one process-wide instance that registers a
 * ConnectivityManager callback. register must run before connected can change; the flag starts
 * false and the callback updates it on each availability change, also passing gains and losses to
 * the single Listener if one is set.
 */
package com.jalnoria.eber.driver.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

public class NetworkMonitor {

    public interface Listener {
        void onConnectivityChanged(boolean isConnected);
    }

    private static final NetworkMonitor instance = new NetworkMonitor();
    private final NetworkRequest networkRequest = new NetworkRequest.Builder().build();
    private final NetworkCallback networkCallback = new NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            connected = true;
            if (listener != null) {
                listener.onConnectivityChanged(true);
            }

        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            connected = false;
            if (listener != null) {
                listener.onConnectivityChanged(false);
            }

        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            // No network matched the request, so only the flag is cleared and the listener is not
            // told.
            connected = false;
        }
    };
    private ConnectivityManager connectivityManager;
    // Written on a system thread by the callback and read on others.
    private volatile boolean connected = false;
    private Listener listener;

    private NetworkMonitor() {

    }

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public void register(Context contextRef) {
        // Registration happens only once; later calls, even with another context, change nothing.
        if (connectivityManager == null) {
            connectivityManager =
                    (ConnectivityManager) contextRef.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // From API 24 the callback follows the system default network; earlier versions
                // use a request with default capabilities.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    connectivityManager.registerDefaultNetworkCallback(networkCallback);
                } else {
                    connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
                }
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

}
