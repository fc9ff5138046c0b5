/*
 * Declares an empty generic interface whose type parameter T no member uses.
 */
package com.rallevel.agencyplus.module.http;

public interface BaseHttpService<T> {
}
