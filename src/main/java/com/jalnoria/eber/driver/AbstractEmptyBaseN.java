/*
 * Empty abstract class whose sole member is a no-argument constructor.
 */
package com.jalnoria.eber.driver;

public abstract class AbstractEmptyBaseN {

    public AbstractEmptyBaseN() {
    }
}
