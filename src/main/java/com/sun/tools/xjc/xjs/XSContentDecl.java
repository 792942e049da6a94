/*
 * Gives shared access to property and collection on any content declaration, such as XSChoice.
 */
package com.sun.tools.xjc.xjs;

public interface XSContentDecl
{
    public abstract String property();

    public abstract void property(String s);

    public abstract XSCollection collection();

    public abstract void collection(XSCollection xscollection);
}
