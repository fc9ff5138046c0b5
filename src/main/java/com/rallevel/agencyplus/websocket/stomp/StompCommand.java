/*
 * String constants naming STOMP frame commands: client frames, the CONNECTED and MESSAGE server
 * frames, and an UNKNOWN value.
 */
package com.rallevel.agencyplus.websocket.stomp;

public class StompCommand {
	public static final String CONNECT = "CONNECT";
	public static final String SEND = "SEND";
	public static final String SUBSCRIBE = "SUBSCRIBE";
	public static final String UNSUBSCRIBE = "UNSUBSCRIBE";
	public static final String CONNECTED = "CONNECTED";
	public static final String MESSAGE = "MESSAGE";
	public static final String UNKNOWN = "UNKNOWN";
}
