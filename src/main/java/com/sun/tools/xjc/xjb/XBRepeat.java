package com.sun.tools.xjc.xjb;

/** 
  *
  * A possible value for property-repeats
  *
  * <br>
  * <i>&LT;added by xjc specific XML Schema customization element&GT;
  *
  */
public final class XBRepeat
                 
{



    private String _Repeat;

    /**
     * The constructor is private, so these four are the only instances and values returned by
     * parse can be compared with ==.
     */
    public final  static XBRepeat ONE = new XBRepeat("1");
    public final  static XBRepeat ZERO_OR_ONE = new XBRepeat("?");
    public final  static XBRepeat ZERO_OR_MORE = new XBRepeat("*");
    public final  static XBRepeat ONE_OR_MORE = new XBRepeat("+");

    /** 
      *
      * Parses a String and returns
      * the corresponding enumeration value.
      *
      * @param text
      *        must not be null.
      */
    public static XBRepeat parse(String text) {
        // Matching is exact and case-sensitive. Any other text throws, and null fails on the
        // equals call.
        if (text.equals("1"))
            return ONE;
        if (text.equals("?"))
            return ZERO_OR_ONE;
        if (text.equals("*"))
            return ZERO_OR_MORE;
        if (text.equals("+"))
            return ONE_OR_MORE;
        throw new javax.xml.bind.InvalidEnumerationValueException(text); 
    }

    private  XBRepeat(String _V) {
        _Repeat = _V;
    }

    /** 
      *
      * Prints the external form of the enumeration value.
      *
      */
    public String toString() {
        return _Repeat;
    }

}
