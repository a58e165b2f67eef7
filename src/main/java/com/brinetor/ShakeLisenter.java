/*
 * Declares an empty public class with no fields or methods.
 */
package com.brinetor;

public class ShakeLisenter {
}
