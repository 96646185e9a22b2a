/*
 * Holds one public connectivity flag that the constructor sets and any code may overwrite.
 */
package com.ixbezo.paigd.event;

public class NetworkChangeEvent {
    public boolean isConnected;

    public NetworkChangeEvent(boolean isConnected) {
        this.isConnected = isConnected;

    }
}
