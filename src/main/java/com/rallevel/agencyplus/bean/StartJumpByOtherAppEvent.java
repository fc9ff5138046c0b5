/*
 * Empty marker class with no state; only its type carries meaning.
 */
package com.rallevel.agencyplus.bean;

public class StartJumpByOtherAppEvent {
}
