/*
 * Type-safe enumeration for a declaration's mode: two fixed instances, parse maps text to one of
 * them, and toString gives the text back.
 */
package com.sun.tools.xjc.xjb;

/** 
  *
  * A possible value for mode: the Java access of a generated declaration
  *
  * <br>
  * <i>&LT;added by xjc specific XML Schema customization element&GT;
  *
  */
public final class XBMode
                 
{



    /**
     * The external text; also what parse matched to pick this instance.
     */
    private String _Mode;

    /**
     * The constructor is private, so these two are the only instances and values returned by
     * parse can be compared with ==.
     */
    public final  static XBMode PUBLIC = new XBMode("public");
    public final  static XBMode PACKAGE = new XBMode("package");

    /** 
      *
      * Parses a String and returns
      * the corresponding enumeration value.
      *
      * @param text
      *        must not be null.
      */
    public static XBMode parse(String text) {
        // Matching is exact and case-sensitive. Any other text throws, and null fails on the
        // equals call.
        if (text.equals("public"))
            return PUBLIC;
        if (text.equals("package"))
            return PACKAGE;
        throw new javax.xml.bind.InvalidEnumerationValueException(text); 
    }

    /**
     * Only the two constants above call this.
     */
    private  XBMode(String _V) {
        _Mode = _V;
    }

    /** 
      *
      * Prints the external form of the enumeration value.
      *
      */
    public String toString() {
        // Round-trips with parse: parse(PACKAGE.toString()) returns PACKAGE itself.
        return _Mode;
    }

}
