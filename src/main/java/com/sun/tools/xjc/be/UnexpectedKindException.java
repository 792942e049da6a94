/*
 * Unchecked, so generator methods throw it without declaring it; the message quotes the kind.
 */
package com.sun.tools.xjc.be;

/**
 * An internal error: a property kind other than 0 to 4.
 */
public class UnexpectedKindException extends RuntimeException {

    public UnexpectedKindException(int kind) {
        super("unexpected property kind " + kind);
    }
}
