package com.sun.tools.xjc.dtdx;

import javax.xml.bind.InvalidEnumerationValueException;

/**
 * Extent of element/group replication.
 *
 * <P><EM>This class should marshal to clean XML:</EM>
 *
 * Enumeration    Marshalling<BR>
 * value          value<BR>
 * ========       ===========================================<BR>
 * ONE            1           (#PCDATA)<BR>
 * <BR>
 * ONE_OR_MORE    +           (#PCDATA)<BR>
 * <BR>
 * ZERO_OR_ONE    ?           (#PCDATA)<BR>
 * <BR>
 * ZERO_OR_MORE   *           (#PCDATA)<BR>
 * <BR>
 */
public final class DXRepeat {

    // -- Enumeration values ------------------------------------

    public static final DXRepeat ONE          = new DXRepeat("1");
    /**
     * Each symbol has exactly one instance, and parse returns these, so identity comparison is
     * enough.
     */
    public static final DXRepeat ZERO_OR_ONE  = new DXRepeat("?");
    public static final DXRepeat ZERO_OR_MORE = new DXRepeat("*");
    public static final DXRepeat ONE_OR_MORE  = new DXRepeat("+");


    // -- Fields ------------------------------------------------

    private String _Repeat;


    // -- Constructors ------------------------------------------

    /**
     * Constructor.
     */
    private DXRepeat(String s) {
        _Repeat = s;
    }


    // -- Operations ----------------------------------------------

    /**
     * Parse a String and return a unique instance of this enumeration.
     */

    public static DXRepeat parse(String s) {
        // Matching is exact. Any other symbol throws InvalidEnumerationValueException, and a null
        // argument throws NullPointerException.
        if (s.equals("1"))
            return ONE;
        else if (s.equals("?"))
            return ZERO_OR_ONE;
        else if (s.equals("*"))
            return ZERO_OR_MORE;
        else if (s.equals("+"))
            return ONE_OR_MORE;
        else
            throw new InvalidEnumerationValueException(s);
    }


    // -- Object Method Overrides --------------------------------------

    
    public String toString() {
        return _Repeat;
    }

    
    public int hashCode() {
        // Hashing the symbol stays consistent with identity equality, because each symbol has one
        // instance.
        return _Repeat.hashCode();
    }

    
    public boolean equals(Object o) {
        // The constructor is private, so only the four constants can exist.
        return (o == this);
    }
}
