/*
 * Empty marker interface; it declares no methods, so implementing it adds nothing.
 */
package com.rallevel.agencyplus.common;

public interface NoProGuard {
}
