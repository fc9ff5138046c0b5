/*
 * Marker interface for popup windows; it declares no methods.
 */
package com.rallevel.agencyplus.widget.other;

public interface IPopWindow {
}
