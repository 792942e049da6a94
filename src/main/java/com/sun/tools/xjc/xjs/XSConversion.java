/*
 * Maps a "conversion" XML element with five attributes (name, type, parse, print, whitespace) to a
 * Java object, and reads and writes it through the javax.xml.marshal scanner and writer. Every
 * setter stores its value and calls invalidate() when given null, while validateThis() requires
 * only name. The instance unmarshal walks the attributes one at a time, and the static unmarshal
 * overloads pass a scanner to a dispatcher obtained from XJS. The nested Whitespace class limits
 * that attribute to three shared instances, and the getter falls back to collapse when it is
 * unset. equals, hashCode and toString all read the same five fields.
 */
package com.sun.tools.xjc.xjs;

public class XSConversion extends javax.xml.bind.MarshallableObject implements javax.xml.bind.Element , XSTopLevelDecl, XSInternalDecl{

    public XSConversion() {
        super();
    }

    public XSConversion(String Name) {
        super();
        // Goes through the setter rather than the field, so a null name also triggers
        // invalidate().
        name(Name);
    }

    /**
     * <p>Property Name of the contained value.
     * 
     * <p>The value of this property shall be an instance of {@link String}.
     * 
     */ 
    private java.lang.String _Name;

    public java.lang.String name() {
        return _Name;
    }

    public void name(java.lang.String value) {
        _Name = value;
        // A null value marks the object invalid through the inherited invalidate(); a non-null
        // value stores the field and calls nothing else.
        if ( _Name == null )
            invalidate();
    }

    /**
     * <p>Property Type of the contained value.
     * 
     * <p>The value of this property shall be an instance of {@link String}.
     * 
     */ 
    private java.lang.String _Type;

    public java.lang.String type() {
        return _Type;
    }

    public void type(java.lang.String value) {
        _Type = value;
        if ( _Type == null )
            invalidate();
    }

    /**
     * <p>Property Parse of the contained value.
     * 
     * <p>The value of this property shall be an instance of {@link String}.
     * 
     */ 
    private java.lang.String _Parse;

    public java.lang.String parse() {
        return _Parse;
    }

    public void parse(java.lang.String value) {
        _Parse = value;
        if ( _Parse == null )
            invalidate();
    }

    /**
     * <p>Property Print of the contained value.
     * 
     * <p>The value of this property shall be an instance of {@link String}.
     * 
     */ 
    private java.lang.String _Print;

    public java.lang.String print() {
        return _Print;
    }

    public void print(java.lang.String value) {
        _Print = value;
        if ( _Print == null )
            invalidate();
    }

    /**
     * <p>Property Whitespace of the contained value.
     * 
     * <p>The value of this property shall be an instance of {@link Whitespace}.
     * 
     */ 
    private Whitespace _Whitespace;

    /**
     * Built once when the class initializes; because parse hands back the shared constant, this is
     * the same instance as Whitespace.COLLAPSE.
     */
    private static final Whitespace DEFAULTED_WHITESPACE = Whitespace.parse("collapse");

    public Whitespace whitespace() {
        // Never returns null: an unset field yields COLLAPSE, so callers that need to tell "unset"
        // from "explicitly collapse" must use defaultedWhitespace().
        return _Whitespace != null ? _Whitespace : DEFAULTED_WHITESPACE;
    }

    public void whitespace(Whitespace value) {
        // Passing null clears any explicit choice, and whitespace() then reports the collapse
        // default again.
        _Whitespace = value;
        if ( _Whitespace == null )
            invalidate();
    }

    /**
     * Returns true only when whitespace is unset and the "collapse" default is in use.
     */
    public boolean defaultedWhitespace() {
        return _Whitespace == null;
    }

    public void validateThis()
        throws javax.xml.bind.LocalValidationException
    {
        // Only name is mandatory here; type, parse, print and whitespace may all stay null.
        if ( _Name == null )
            throw new javax.xml.bind.MissingAttributeException("name");
    }

    public void marshal(javax.xml.bind.Marshaller _m)
        throws java.io.IOException
    {
        javax.xml.marshal.XMLWriter _w = _m.writer();

   		// Writes only non-null fields, so an unset whitespace is left out rather than written as
   		// "collapse"; reading the output back keeps defaultedWhitespace() true.
   		_w.start("conversion");
        java.lang.Object inst;
        if ((inst = _Name) != null)
            _w.attribute("name", inst.toString());
        if ((inst = _Type) != null)
            _w.attribute("type", inst.toString());
        if ((inst = _Parse) != null)
            _w.attribute("parse", inst.toString());
        if ((inst = _Print) != null)
            _w.attribute("print", inst.toString());
        if ((inst = _Whitespace) != null)
            _w.attribute("whitespace", inst.toString());
        _w.end("conversion");
    }

    public void unmarshal(javax.xml.bind.Unmarshaller _u)
        throws javax.xml.bind.UnmarshalException
    {
        javax.xml.marshal.XMLScanner _xr = _u.scanner();
        _u.validator();

        // The element must be named "conversion"; the loop then consumes attributes until none
        // remain, and takeEnd expects the element to close with no child content.
        _xr.takeStart("conversion");
        // Each attribute name must be one of the five handled here; any other name ends the loop
        // with InvalidAttributeException.
        while ( _xr.atAttribute() ) {
            java.lang.String an = _xr.takeAttributeName();
            if ( an.equals("name") ) {
                // The duplicate check uses the field itself, so unmarshalling into an object whose
                // name is already set throws on the first name attribute, even if the input holds
                // it only once.
                if ( _Name != null )
                    throw new javax.xml.bind.DuplicateAttributeException(an);
                // WS_PRESERVE takes the value verbatim, with no trimming or collapsing.
                _Name = _xr.takeAttributeValue(javax.xml.marshal.XMLScanner.WS_PRESERVE);
            } else
            if ( an.equals("type") ) {
                if ( _Type != null )
                    throw new javax.xml.bind.DuplicateAttributeException(an);
                _Type = _xr.takeAttributeValue(javax.xml.marshal.XMLScanner.WS_PRESERVE);
            } else
            if ( an.equals("parse") ) {
                if ( _Parse != null )
                    throw new javax.xml.bind.DuplicateAttributeException(an);
                _Parse = _xr.takeAttributeValue(javax.xml.marshal.XMLScanner.WS_PRESERVE);
            } else
            if ( an.equals("print") ) {
                if ( _Print != null )
                    throw new javax.xml.bind.DuplicateAttributeException(an);
                _Print = _xr.takeAttributeValue(javax.xml.marshal.XMLScanner.WS_PRESERVE);
            } else
            if ( an.equals("whitespace") ) {
                if ( _Whitespace != null )
                    throw new javax.xml.bind.DuplicateAttributeException(an);
                try {
                    // With whitespace preserved, a value such as " collapse" with a leading space
                    // fails parse; that failure, or any other exception from the scanner or parse,
                    // is rethrown as ConversionException naming the attribute.
                    _Whitespace = Whitespace.parse(_xr.takeAttributeValue(javax.xml.marshal.XMLScanner.WS_PRESERVE));
                } catch ( java.lang.Exception ex ) {
                    throw new javax.xml.bind.ConversionException(an,ex);
                }
            } else
                throw new javax.xml.bind.InvalidAttributeException(an);
        }

        _xr.takeEnd("conversion");
    }

    public static XSConversion unmarshal(java.io.InputStream input)
        throws javax.xml.bind.UnmarshalException
    {
        // Opens a scanner on the stream and then follows the same path as the scanner overload,
        // using a dispatcher from newDispatcher().
        return unmarshal(javax.xml.marshal.XMLScanner.open(input));
    }

    public static XSConversion unmarshal(javax.xml.marshal.XMLScanner _xs)
        throws javax.xml.bind.UnmarshalException
    {
        return unmarshal(_xs, newDispatcher());
    }

    public static XSConversion unmarshal(javax.xml.marshal.XMLScanner _xs, javax.xml.bind.Dispatcher _d)
        throws javax.xml.bind.UnmarshalException {
        // The dispatcher is asked for an XSConversion and its result is cast to that type.
        return ( XSConversion ) _d.unmarshal(_xs, XSConversion.class); 
    }

    public static javax.xml.bind.Dispatcher newDispatcher() {
        return XJS.newDispatcher();
    }

    /**
     * Compares raw fields rather than getters, so an unset whitespace is not equal to an explicit
     * COLLAPSE even though both report collapse; the Whitespace comparison works because parse
     * only ever yields the three shared constants.
     */
    public boolean equals(java.lang.Object obj) {
        if ( this == obj ) return true;
        if ( !(obj instanceof XSConversion) ) return false;
        XSConversion that = (XSConversion) obj;
        if( this._Name != null ) {
            if( that._Name == null )
                return false;
            if( !(this._Name.equals(that._Name)) )
                return false;
        } else
        if( that._Name != null )
            return false;
        if( this._Type != null ) {
            if( that._Type == null )
                return false;
            if( !(this._Type.equals(that._Type)) )
                return false;
        } else
        if( that._Type != null )
            return false;
        if( this._Parse != null ) {
            if( that._Parse == null )
                return false;
            if( !(this._Parse.equals(that._Parse)) )
                return false;
        } else
        if( that._Parse != null )
            return false;
        if( this._Print != null ) {
            if( that._Print == null )
                return false;
            if( !(this._Print.equals(that._Print)) )
                return false;
        } else
        if( that._Print != null )
            return false;
        if( this._Whitespace != null ) {
            if( that._Whitespace == null )
                return false;
            if( !(this._Whitespace.equals(that._Whitespace)) )
                return false;
        } else
        if( that._Whitespace != null )
            return false;
        return true;
    }

    public int hashCode() {
        int i = 0;
        // Polynomial hash with base 127, where a null field adds 0 and int overflow wraps
        // silently; for example, with only print set to "a" (hashCode 97), the result is 127*97 =
        // 12319.
        i = 127*i + ((_Name == null) ? 0 : _Name.hashCode());
        i = 127*i + ((_Type == null) ? 0 : _Type.hashCode());
        i = 127*i + ((_Parse == null) ? 0 : _Parse.hashCode());
        i = 127*i + ((_Print == null) ? 0 : _Print.hashCode());
        i = 127*i + ((_Whitespace == null) ? 0 : _Whitespace.hashCode());
        return i;
    }

    public java.lang.String toString() {
        java.lang.Object inst;
        java.lang.StringBuffer buffer = new java.lang.StringBuffer();
        buffer.append("<<");
        buffer.append("conversion");
        if ((inst = _Name) != null) {
            buffer.append(" name=");
            buffer.append(inst.toString());
        }
        if ((inst = _Type) != null) {
            buffer.append(" type=");
            buffer.append(inst.toString());
        }
        if ((inst = _Parse) != null) {
            buffer.append(" parse=");
            buffer.append(inst.toString());
        }
        if ((inst = _Print) != null) {
            buffer.append(" print=");
            buffer.append(inst.toString());
        }
        // Unlike marshal, this always prints a whitespace value, using the default when unset: new
        // XSConversion("x") gives "<<conversion name=x whitespace=collapse>>".
        buffer.append(" ");
        buffer.append("whitespace");
        buffer.append("=");
        buffer.append(whitespace().toString());
        buffer.append(">>");
        return buffer.toString();
    }

    public void validate(javax.xml.bind.Validator v)
        throws javax.xml.bind.StructureValidationException
    {
    }

    /**
     * The private constructor and three static constants mean only these instances exist, so
     * identity comparison is enough to tell them apart.
     */
    public final static class Whitespace {

        public final static Whitespace PRESERVE = new Whitespace("preserve");

        public final static Whitespace NORMALIZE = new Whitespace("normalize");

        public final static Whitespace COLLAPSE = new Whitespace("collapse");

        private java.lang.String _Whitespace;

        private Whitespace(java.lang.String value) {
            _Whitespace = value;
        }

        /**
         * Matching is exact and case-sensitive; a null argument throws NullPointerException from
         * value.equals, and any other unknown string throws InvalidEnumerationValueException.
         */
        public static Whitespace parse(java.lang.String value) {
            if (value.equals("preserve")) {
                return PRESERVE;
            }
            if (value.equals("normalize")) {
                return NORMALIZE;
            }
            if (value.equals("collapse")) {
                return COLLAPSE;
            }
            throw new javax.xml.bind.InvalidEnumerationValueException(value);
        }

        public java.lang.String toString() {
            // Returns the same word that parse accepts, so a value written by marshal is read back
            // to the same constant.
            return _Whitespace;
        }

    }

}
