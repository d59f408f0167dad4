/*
 * Declares an empty abstract class with no members or behaviour.
 */
package com.jalnoria.eber.driver.components;

public abstract class PlaceholderBase {
}
