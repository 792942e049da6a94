package com.sun.tools.xjc.xjb;

/** 
  *
  * Global xjc options
  *
  * <br>
  * <i>&LT;added by xjc specific XML Schema customization element&GT;
  *
  * @see com.sun.tools.xjc.xjb.XJB
  */
public class XBOptions
                extends javax.xml.bind.MarshallableObject
                implements javax.xml.bind.Element 
 {


    /**
     * Null means the attribute is absent. The setter calls invalidate() when given null, and
     * marshal omits a null value.
     */
    private String _DefaultPackage;
    private XBMode _DefaultMode;
    private boolean _AccessMethodGetSetPrefixes;
    /**
     * A primitive boolean cannot be null, so this flag records whether the attribute was given.
     * When it is false, the value field is ignored and the default applies.
     */
    private boolean has_AccessMethodGetSetPrefixes = false;
    private boolean _Marshallable;
    private boolean has_Marshallable = false;
    private boolean _Unmarshallable;
    private boolean has_Unmarshallable = false;

    /** 
      *
      * @return
      *     package name to put generated classes into.
      *
      * <br>Required attribute.
      *
      * <br>
      * <i>&LT;added by xjc specific XML Schema customization element&GT;
      *
      */
    public String defaultPackage() {
        return _DefaultPackage;
    }

    /** 
      *
      * @param x
      *     package name to put generated classes into.
      *
      * <br>Required attribute.
      *
      * <br>
      * <i>&LT;added by xjc specific XML Schema customization element&GT;
      *
      */
    public void defaultPackage(String x) {
        _DefaultPackage = x;
        if (x == null) {
            invalidate();
        }
    }
    /**
     * Returned in place of a null _DefaultMode. It is never stored in the field, so marshal still
     * omits default-mode when it was not given.
     */
    static final private XBMode DEFAULTED_DEFAULTMODE = XBMode.parse("public");

    /** 
      *
      * @return
      *     default mode for xmlElement declarations with no
      *     explicit (mode).
      *
      * <br>Value defaults to "public".
      *
      */
    public XBMode defaultMode() {
        XBMode v = _DefaultMode;
        // Callers get the default, not null, but defaultedDefaultMode() still reports true.
        return (v == null)? DEFAULTED_DEFAULTMODE: v;
    }

    /** 
      *
      * @param x
      *     default mode for xmlElement declarations with no
      *     explicit (mode).
      *
      * <br>Value defaults to "public".
      *
      */
    public void defaultMode(XBMode x) {
        _DefaultMode = x;
        if (x == null) {
            invalidate();
        }
    }

    /** 
      *
      * @return
      *     true if attribute has been defaulted.
      */
    public boolean defaultedDefaultMode() {
        return _DefaultMode == null;
    }
    static final private boolean DEFAULTED_ACCESSMETHODGETSETPREFIXES = true;

    /** 
      *
      * @return
      *     whether accessor methods use the 'get'/'set' prefixes.
      *
      * <br>Value defaults to true.
      *
      * <br>
      * <i>&LT;added by xjc specific XML Schema customization element&GT;
      *
      */
    public boolean accessMethodGetSetPrefixes() {
        // When the flag is unset, the default true is returned whatever
        // _AccessMethodGetSetPrefixes holds.
        if (has_AccessMethodGetSetPrefixes) { 
            return _AccessMethodGetSetPrefixes;
        } else {
            return DEFAULTED_ACCESSMETHODGETSETPREFIXES;
        }
    }

    /** 
      *
      * @param x
      *     whether accessor methods use the 'get'/'set' prefixes.
      *
      * <br>Value defaults to true.
      *
      * <br>
      * <i>&LT;added by xjc specific XML Schema customization element&GT;
      *
      */
    public void accessMethodGetSetPrefixes(boolean x) {
        _AccessMethodGetSetPrefixes = x;
        has_AccessMethodGetSetPrefixes = true;
    }

    /** 
      *
      * @return
      *     true if attribute has content.
      */
    public boolean hasAccessMethodGetSetPrefixes() {
        return has_AccessMethodGetSetPrefixes;
    }

    /** 
      *
      * Deletes attribute content.
      *
      */
    public void deleteAccessMethodGetSetPrefixes() {
        // Only the flag is cleared and the old value stays in the field. The getter, marshal,
        // equals and hashCode all check the flag first, so the old value has no effect.
        has_AccessMethodGetSetPrefixes = false;
        invalidate();
    }

    /** 
      *
      * @return
      *     true if attribute has been defaulted.
      */
    public boolean defaultedAccessMethodGetSetPrefixes() {
        return !has_AccessMethodGetSetPrefixes;
    }
    static final private boolean DEFAULTED_MARSHALLABLE = true;

    /** 
      *
      * @return
      *     if false, do not generate marshaller methods.
      *
      * <br>Value defaults to true.
      *
      * <br>
      * <i>&LT;added by xjc specific XML Schema customization element&GT;
      *
      */
    public boolean marshallable() {
        if (has_Marshallable) { 
            return _Marshallable;
        } else {
            return DEFAULTED_MARSHALLABLE;
        }
    }

    /** 
      *
      * @param x
      *     if false, do not generate marshaller methods.
      *
      * <br>Value defaults to true.
      *
      * <br>
      * <i>&LT;added by xjc specific XML Schema customization element&GT;
      *
      */
    public void marshallable(boolean x) {
        _Marshallable = x;
        has_Marshallable = true;
    }

    /** 
      *
      * @return
      *     true if attribute has content.
      */
    public boolean hasMarshallable() {
        return has_Marshallable;
    }

    /** 
      *
      * Deletes attribute content.
      *
      */
    public void deleteMarshallable() {
        has_Marshallable = false;
        invalidate();
    }

    /** 
      *
      * @return
      *     true if attribute has been defaulted.
      */
    public boolean defaultedMarshallable() {
        return !has_Marshallable;
    }
    static final private boolean DEFAULTED_UNMARSHALLABLE = true;

    /** 
      *
      * @return
      *     if false, do not generate unmarshaller methods.
      *
      * <br>Value defaults to true.
      *
      * <br>
      * <i>&LT;added by xjc specific XML Schema customization element&GT;
      *
      */
    public boolean unmarshallable() {
        if (has_Unmarshallable) { 
            return _Unmarshallable;
        } else {
            return DEFAULTED_UNMARSHALLABLE;
        }
    }

    /** 
      *
      * @param x
      *     if false, do not generate unmarshaller methods.
      *
      * <br>Value defaults to true.
      *
      * <br>
      * <i>&LT;added by xjc specific XML Schema customization element&GT;
      *
      */
    public void unmarshallable(boolean x) {
        _Unmarshallable = x;
        has_Unmarshallable = true;
    }

    /** 
      *
      * @return
      *     true if attribute has content.
      */
    public boolean hasUnmarshallable() {
        return has_Unmarshallable;
    }

    /** 
      *
      * Deletes attribute content.
      *
      */
    public void deleteUnmarshallable() {
        has_Unmarshallable = false;
        invalidate();
    }

    /** 
      *
      * @return
      *     true if attribute has been defaulted.
      */
    public boolean defaultedUnmarshallable() {
        return !has_Unmarshallable;
    }
    /** 
      * Generates element content for marshalling. 
      *
      */
    public void marshal(javax.xml.bind.Marshaller marshaller)
        throws java.io.IOException
    {
            javax.xml.marshal.XMLWriter _w = marshaller.writer();

            _w.start("options");

            // Only attributes that were explicitly set are written. Defaulted ones are left out,
            // so a round trip keeps them defaulted rather than turning them into explicit values.
            if (_DefaultPackage != null) {
                _w.attribute("default-package", _DefaultPackage.toString());
            }
            if (_DefaultMode != null) {
                _w.attribute("default-mode", _DefaultMode.toString());
            }
            if (has_AccessMethodGetSetPrefixes) {
                _w.attribute("access-method-get-set-prefixes", _AccessMethodGetSetPrefixes?"true":"false");
            }
            if (has_Marshallable) {
                _w.attribute("marshallable", _Marshallable?"true":"false");
            }
            if (has_Unmarshallable) {
                _w.attribute("unmarshallable", _Unmarshallable?"true":"false");
            }

            _w.end("options");

    }

    /** 
      * Reads element data from the unmarshaller's scanner.
      *
      */
    public void unmarshal(javax.xml.bind.Unmarshaller unmarshaller)
        throws javax.xml.bind.UnmarshalException
    {
            javax.xml.marshal.XMLScanner _sc = unmarshaller.scanner();
            unmarshaller.validator();


            _sc.takeStart("options");

            while (_sc.atAttribute()) {
                String a = _sc.takeAttributeName();
                                if (a.equals("default-package")) { 
                    // Duplicates are found through the field already being non-null or the flag
                    // already being set. An instance that already holds a value rejects that
                    // attribute even on its first appearance in this element.
                    if (_DefaultPackage != null)
                        throw new javax.xml.bind.DuplicateAttributeException(a);
                    _DefaultPackage = _sc.takeAttributeValue(javax.xml.marshal.XMLScanner.WS_PRESERVE);
                } else if (a.equals("default-mode")) { 
                    if (_DefaultMode != null)
                        throw new javax.xml.bind.DuplicateAttributeException(a);
                    try { 
                        // Any parse failure is reported as a ConversionException naming the
                        // attribute.
                        _DefaultMode = XBMode.parse(_sc.takeAttributeValue(javax.xml.marshal.XMLScanner.WS_PRESERVE));
                    } catch (Exception e) {
                        throw new javax.xml.bind.ConversionException(a, e);
                    }
                } else if (a.equals("access-method-get-set-prefixes")) { 
                    if (has_AccessMethodGetSetPrefixes)
                        throw new javax.xml.bind.DuplicateAttributeException(a);
                    try { 
                        _AccessMethodGetSetPrefixes = readBoolean(_sc.takeAttributeValue(javax.xml.marshal.XMLScanner.WS_PRESERVE));
                    } catch (Exception e) {
                        throw new javax.xml.bind.ConversionException(a, e);
                    }

                    // The flag is set only after the value has parsed, so a bad value never counts
                    // as set.
                    has_AccessMethodGetSetPrefixes = true;
                } else if (a.equals("marshallable")) { 
                    if (has_Marshallable)
                        throw new javax.xml.bind.DuplicateAttributeException(a);
                    try { 
                        _Marshallable = readBoolean(_sc.takeAttributeValue(javax.xml.marshal.XMLScanner.WS_PRESERVE));
                    } catch (Exception e) {
                        throw new javax.xml.bind.ConversionException(a, e);
                    }

                    has_Marshallable = true;
                } else if (a.equals("unmarshallable")) { 
                    if (has_Unmarshallable)
                        throw new javax.xml.bind.DuplicateAttributeException(a);
                    try { 
                        _Unmarshallable = readBoolean(_sc.takeAttributeValue(javax.xml.marshal.XMLScanner.WS_PRESERVE));
                    } catch (Exception e) {
                        throw new javax.xml.bind.ConversionException(a, e);
                    }

                    has_Unmarshallable = true;
                } else {
                    // Any attribute other than the five known names fails the whole unmarshal.
                    throw new javax.xml.bind.InvalidAttributeException(a);
                }
            }

            _sc.takeEnd("options");

    }

    /**
     * Only the exact strings "true" and "false" are accepted. "1", "0" and "TRUE" throw. Callers
     * wrap the exception with the attribute name.
     */
    private boolean readBoolean(String _s) throws javax.xml.bind.ConversionException {
        if (_s.equals("true")) {
            return true;
        } else if (_s.equals("false")) { 
            return false;
        } else
            throw new javax.xml.bind.ConversionException(_s);
    }

    /** 
      * XBOptions.unmarshal with no dispatcher argument
      * creates a new dispatcher instance.
      *
      */
    public static XBOptions unmarshal(java.io.InputStream _inputStream)
        throws javax.xml.bind.UnmarshalException
    {
        return unmarshal(javax.xml.marshal.XMLScanner.open(_inputStream));
    }

    /** 
      * Reads element data from the scanner using a new dispatcher.
      *
      */
    public static XBOptions unmarshal(javax.xml.marshal.XMLScanner _sc)
        throws javax.xml.bind.UnmarshalException
    {
        return unmarshal(_sc, newDispatcher());
    }

    /** 
      * Reads element data from input stream using caller-supplied dispatcher.
      *
      */
    public static XBOptions unmarshal(javax.xml.marshal.XMLScanner _sc, javax.xml.bind.Dispatcher _d)
        throws javax.xml.bind.UnmarshalException
    {
        return 
            (XBOptions) _d.unmarshal(_sc, XBOptions.class);
    }

    public static javax.xml.bind.Dispatcher newDispatcher() { return XJB.newDispatcher(); }
    public void validate(javax.xml.bind.Validator _v)
        throws javax.xml.bind.StructureValidationException { 
    }

    public void validateThis()
        throws javax.xml.bind.LocalValidationException { 
    }

    /**
     * This compares explicit state, not effective values. An instance with marshallable explicitly
     * set to true is not equal to one where it defaults to true.
     */
    public boolean equals(Object _obj) {
        if (this == _obj) return true;

        if (!(_obj instanceof XBOptions)) return false;

            XBOptions _x = (XBOptions) _obj;

            if (_DefaultPackage != null) {
                if (_x._DefaultPackage == null) {
                  return false;
                } else if (! _DefaultPackage.equals(_x._DefaultPackage)) {
                    return false;
                }
            } else if (_x._DefaultPackage != null) {
                return false;
            }
            if (_DefaultMode != null) {
                if (_x._DefaultMode == null) {
                  return false;
                } else if (! _DefaultMode.equals(_x._DefaultMode)) {
                    return false;
                }
            } else if (_x._DefaultMode != null) {
                return false;
            }
            if (has_AccessMethodGetSetPrefixes) {
                if (! _x.has_AccessMethodGetSetPrefixes)
                    return false;
                if (_AccessMethodGetSetPrefixes != _x._AccessMethodGetSetPrefixes)
                    return false;
            } else if (_x.has_AccessMethodGetSetPrefixes)
                return false;
            if (has_Marshallable) {
                if (! _x.has_Marshallable)
                    return false;
                if (_Marshallable != _x._Marshallable)
                    return false;
            } else if (_x.has_Marshallable)
                return false;
            if (has_Unmarshallable) {
                if (! _x.has_Unmarshallable)
                    return false;
                if (_Unmarshallable != _x._Unmarshallable)
                    return false;
            } else if (_x.has_Unmarshallable)
                return false;

        return true;
    }

    public String toString() {
        StringBuffer _s = new StringBuffer();
        _s.append("<<options");
            if (_DefaultPackage != null) {
                _s.append(" default-package=");
                _s.append(_DefaultPackage.toString());
            }
            // Unlike the other attributes, default-mode is always printed, using the defaulted
            // value when none was set. Output therefore differs from what marshal writes.
            _s.append(" default-mode=");
            _s.append(defaultMode().toString());
            if (has_AccessMethodGetSetPrefixes) {
                _s.append(" access-method-get-set-prefixes=");
                _s.append(_AccessMethodGetSetPrefixes);
            }
            if (has_Marshallable) {
                _s.append(" marshallable=");
                _s.append(_Marshallable);
            }
            if (has_Unmarshallable) {
                _s.append(" unmarshallable=");
                _s.append(_Unmarshallable);
            }
        _s.append(">>");
        return _s.toString();
    }

    /**
     * Only the fields equals compares are used, so equal objects hash equally. An unset boolean
     * adds 0, false adds 1 and true adds 7. Example: with only marshallable=true set, the hash is
     * 7*71 = 497. Large values wrap silently in int arithmetic.
     */
    public int hashCode() {
        int _h = 0;

        if (_DefaultPackage != null) {
            _h += _DefaultPackage.hashCode();
        }
        _h *= 127;
        if (_DefaultMode != null) {
            _h += _DefaultMode.hashCode();
        }
        _h *= 71;
        if (has_AccessMethodGetSetPrefixes) {
            _h += (_AccessMethodGetSetPrefixes? 7: 1);
        }
        _h *= 71;
        if (has_Marshallable) {
            _h += (_Marshallable? 7: 1);
        }
        _h *= 71;
        if (has_Unmarshallable) {
            _h += (_Unmarshallable? 7: 1);
        }
        return _h;
    }

}
