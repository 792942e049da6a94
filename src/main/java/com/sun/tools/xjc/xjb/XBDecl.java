/*
 * Declaration type that is both internal and top-level, with a name.
 */
package com.sun.tools.xjc.xjb;

public 
   interface
XBDecl
	extends XBInternalDecl, XBTopLevelDecl
{
	public String name();
	public void name(String _Name);
}
