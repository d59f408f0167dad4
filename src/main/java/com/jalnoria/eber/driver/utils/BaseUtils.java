/*
 * Empty abstract class that declares no members and cannot be instantiated.
 */
package com.jalnoria.eber.driver.utils;

public abstract class  BaseUtils {

}
