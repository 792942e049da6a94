/*
 * Implemented by Var, which Formatter.b and Formatter.d write in the two forms.
 */
package com.sun.tools.xjc.gen;

/**
 * A declared variable: bind writes it without a terminator (a parameter, a for-loop variable),
 * declare writes it as a statement.
 */
public interface Declaration {
    void bind(Formatter f);
    void declare(Formatter f);
}
