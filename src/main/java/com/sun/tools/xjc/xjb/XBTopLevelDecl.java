package com.sun.tools.xjc.xjb;

/**
 * A declaration allowed directly under the xml-java-binding root.
 */
public interface XBTopLevelDecl
{
}
