/*
 * Empty marker class; any meaning comes from its type alone.
 */
package com.rallevel.agencyplus.bean;

public class GetuiRegisterListenerEvent {
}
