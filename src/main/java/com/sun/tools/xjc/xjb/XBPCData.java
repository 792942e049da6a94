package com.sun.tools.xjc.xjb;

/** 
  *
  * Local XJC specific customization element to indicate that
  * the xml schema can contain PC data
  *
  * <br>
  * <i>&LT;added by xjc specific XML Schema customization element&GT;
  *
  * @see com.sun.tools.xjc.xjb.XJB
  */
public class XBPCData
                extends javax.xml.bind.MarshallableObject
                implements javax.xml.bind.Element 
                , XBContentParticle
 {



    /** 
      * Generates element content for marshalling. 
      *
      */
    public void marshal(javax.xml.bind.Marshaller marshaller)
        throws java.io.IOException
    {
            javax.xml.marshal.XMLWriter _w = marshaller.writer();

            // The element carries no attributes and no content, so it is written as an empty
            // pcdata element.
            _w.start("pcdata");

            _w.end("pcdata");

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


            _sc.takeStart("pcdata");

            // Any attribute is an error. Only the first name is read before throwing.
            if (_sc.atAttribute()) {
                String a = _sc.takeAttributeName();
                throw new javax.xml.bind.InvalidAttributeException(a);
            }

            _sc.takeEnd("pcdata");

    }

    /** 
      * XBPCData.unmarshal with no dispatcher argument
      * creates a new dispatcher instance.
      *
      */
    public static XBPCData unmarshal(java.io.InputStream _inputStream)
        throws javax.xml.bind.UnmarshalException
    {
        return unmarshal(javax.xml.marshal.XMLScanner.open(_inputStream));
    }

    /** 
      * Reads element data from the scanner using a new dispatcher.
      *
      */
    public static XBPCData unmarshal(javax.xml.marshal.XMLScanner _sc)
        throws javax.xml.bind.UnmarshalException
    {
        return unmarshal(_sc, newDispatcher());
    }

    /** 
      * Reads element data from input stream using caller-supplied dispatcher.
      *
      */
    public static XBPCData unmarshal(javax.xml.marshal.XMLScanner _sc, javax.xml.bind.Dispatcher _d)
        throws javax.xml.bind.UnmarshalException
    {
        return 
            (XBPCData) _d.unmarshal(_sc, XBPCData.class);
    }

    public static javax.xml.bind.Dispatcher newDispatcher() { return XJB.newDispatcher(); }
    public void validate(javax.xml.bind.Validator _v)
        throws javax.xml.bind.StructureValidationException { 
    }

    public void validateThis()
        throws javax.xml.bind.LocalValidationException { 
    }

    /**
     * The class has no state, so every XBPCData equals every other. This agrees with hashCode
     * always returning 0.
     */
    public boolean equals(Object _obj) {
        if (this == _obj) return true;

        if (!(_obj instanceof XBPCData)) return false;

            XBPCData _x = (XBPCData) _obj;

        return true;
    }

    public String toString() {
        StringBuffer _s = new StringBuffer();
        _s.append("<<pcdata");
        _s.append(">>");
        return _s.toString();
    }

    /**
     * Always 0, matching equals, which treats all instances as equal.
     */
    public int hashCode() {
        int _h = 0;

        return _h;
    }

}
