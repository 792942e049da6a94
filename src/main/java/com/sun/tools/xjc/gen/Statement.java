/*
 * Contract for statements written out through a Formatter.
 */
package com.sun.tools.xjc.gen;

/**
 * A statement; state writes it with its terminator and the line end.
 */
public interface Statement {
    void state(Formatter f);
}
