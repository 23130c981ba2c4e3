package com.ixtezo.utils;

/**
 * Constants shared by the screens: network time-outs and request codes.
 */
public class Keys {
    public static final int CONNECTION_TIMEOUT = 30000;
    public static final int SOCKET_TIMEOUT = 30000;
    public static final int CAMERA_INTENT = 100;
}
