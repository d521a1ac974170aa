package com.rallarix.robotrs20.constant;

/**
 * The content service's address, set from the "server_url" setting at start.
 */
public class Api {
    public static String BASE_URL = "http://localhost:8080";
}
