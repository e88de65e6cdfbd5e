// Stand-in for the Star SDK's PortInfo (no registry serves the SDK): one printer found by StarIOPort.searchPrinter.
package com.starmicronics.stario;

public class PortInfo {
    private final String portName;

    PortInfo(String portName) {
        this.portName = portName;
    }

    public String getPortName() {
        return portName;
    }

    @Override
    public String toString() {
        return portName;
    }
}
