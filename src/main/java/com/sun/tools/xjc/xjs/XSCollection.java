/*
 * A closed two-value enumeration: ARRAY and LIST are the only instances, and each keeps its XML
 * text. parse maps text to an instance and toString gives the text back.
 */
package com.sun.tools.xjc.xjs;

import javax.xml.bind.InvalidEnumerationValueException;

public final class XSCollection
{
    public static final XSCollection ARRAY;
    public static final XSCollection LIST;

    private String _Collection;

    private XSCollection(String collection)
    {
        _Collection = collection;
    }

    public String toString()
    {
        return _Collection;
    }

    /**
     * The match is exact and case-sensitive, so "Array" throws InvalidEnumerationValueException.
     */
    public static XSCollection parse(String name)
    {
        if (name.equals("array")) 
            return ARRAY;
        if (name.equals("list")) 
            return LIST;
        throw new InvalidEnumerationValueException(name);
    }

    static 
    {
        ARRAY = new XSCollection("array");
        LIST = new XSCollection("list");
    }
}
