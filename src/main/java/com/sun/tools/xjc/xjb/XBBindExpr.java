package com.sun.tools.xjc.xjb;

/**
 * A bind or convert; allowed among an element's attributes and as the child of a content.
 */
public interface XBBindExpr extends XBAttributeOrBindExpr, XBContentExpr
{
}
