/*
 * The one method every node implements; Formatter.g calls it and returns the Formatter for
 * chaining.
 */
package com.sun.tools.xjc.gen;

/**
 * Anything that writes itself to a Formatter as a piece of source: a type, modifiers, an
 * expression, a block.
 */
public interface Generable {
    void generate(Formatter f);
}
