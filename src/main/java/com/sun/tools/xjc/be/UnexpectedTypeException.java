/*
 * Reports a value of the wrong runtime class by its class name; null is written as "null", so
 * building the message never fails, e.g. unexpected null, expected java.lang.String.
 */
package com.sun.tools.xjc.be;

/**
 * An internal error: the generator met an object of a type it does not handle at that place.
 */
public class UnexpectedTypeException extends RuntimeException {

    public UnexpectedTypeException(Object o) {
        super("unexpected " + className(o));
    }

    public UnexpectedTypeException(Object o, java.lang.Class expected) {
        super("unexpected " + className(o) + ", expected " + expected.getName());
    }

    private static String className(Object o) {
        return o == null ? "null" : o.getClass().getName();
    }
}
