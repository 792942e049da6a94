package com.sun.tools.xjc.xjb;

/**
 * A declaration allowed inside a class: constructor, or any XBDecl.
 */
public interface XBInternalDecl
{
}
