package com.sun.tools.xjc.xjb;

/**
 * Anything a bind or convert may wrap.
 */
public interface XBExpr
{
}
