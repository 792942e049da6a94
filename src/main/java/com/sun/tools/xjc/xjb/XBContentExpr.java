package com.sun.tools.xjc.xjb;

/**
 * Anything a content element may hold.
 */
public interface XBContentExpr extends XBExpr
{
}
