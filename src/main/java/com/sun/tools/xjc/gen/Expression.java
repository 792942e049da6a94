/*
 * Marks a generable usable where a value is expected; it adds no methods.
 */
package com.sun.tools.xjc.gen;

public interface Expression extends Generable {
}
