package com.sun.tools.xjc.xjb;

/**
 * Anything a choice may hold; every content particle is one.
 */
public interface XBChoiceExpr extends XBContentExpr
{
}
