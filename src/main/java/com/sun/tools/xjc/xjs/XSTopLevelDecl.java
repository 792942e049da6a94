package com.sun.tools.xjc.xjs;

/**
 * A declaration allowed directly under the xml-java-binding-schema root.
 */
public interface XSTopLevelDecl
{
}
