// Stand-in for the Star SDK's IConnectionCallback: the outcome of StarIoExtManager.connect and the loss of a connection.
package com.starmicronics.starioextension;

public interface IConnectionCallback {
    enum ConnectResult { Success, Failure }

    void onConnected(ConnectResult connectResult);

    void onDisconnected();
}
