/*
 * Holds values fixed by its constructor; with no setters, a PropertyInfo never changes once built.
 */
package com.sun.tools.xjc.be;

import com.sun.tools.xjc.xjb.XBConversion;

/**
 * What the class-property registry keeps of a property: its name, the conversion in effect (null
 * if none) and its kind.
 */
public class PropertyInfo {
    private String propName;
    private XBConversion conversion;
    private int kind;

    public PropertyInfo(String propName, XBConversion conversion, int kind) {
        this.propName = propName;
        this.conversion = conversion;
        this.kind = kind;
    }
}
