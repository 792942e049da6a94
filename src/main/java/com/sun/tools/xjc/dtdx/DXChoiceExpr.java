package com.sun.tools.xjc.dtdx;

/**
 * Anything a choice may hold; every content particle is one.
 */
public interface DXChoiceExpr
{
}
