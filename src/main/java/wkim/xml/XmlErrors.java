/*
 * Throws a declared, checked XmlPullParserException whose message joins the text, position and
 * parser event in order.
 */
package wkim.xml;

import org.xmlpull.v1.XmlPullParserException;

public final class XmlErrors {

    public static void throwXmlParseError(final String message, final Object position, final Object parserEvent) throws XmlPullParserException {

        throw new XmlPullParserException(message + position + parserEvent);
    }
}
