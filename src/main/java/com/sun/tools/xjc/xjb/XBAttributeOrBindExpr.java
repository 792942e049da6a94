package com.sun.tools.xjc.xjb;

/**
 * An attribute, bind or convert child of an element.
 */
public interface XBAttributeOrBindExpr
{
}
