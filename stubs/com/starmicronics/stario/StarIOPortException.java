// Stand-in for the Star SDK's StarIOPortException: a port that cannot be found, opened, written or read.
package com.starmicronics.stario;

public class StarIOPortException extends Exception {
    public StarIOPortException(String message) {
        super(message);
    }
}
