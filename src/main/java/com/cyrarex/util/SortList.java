/*
 * Declares an empty generic class with no fields or methods of its own.
 */
package com.cyrarex.util;

public class SortList<E> {
}
