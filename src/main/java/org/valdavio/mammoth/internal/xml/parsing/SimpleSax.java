/*
 * Parses XML from a stream or a string with a namespace-aware SAX parser and forwards its events
 * to a SimpleSaxHandler. Each element start goes out with a name made of namespace URI and local
 * name, plus an attribute map keyed the same way. Element ends go out without a name, and text
 * goes out as character runs. Both entry points wrap their input in an InputSource and share
 * parseInputSource, which switches off external entities where the parser allows it. I/O failures
 * surface as PassThroughException, and parser setup or SAX failures as RuntimeException.
 */
package org.valdavio.mammoth.internal.xml.parsing;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.valdavio.mammoth.internal.util.PassThroughException;

class SimpleSax {
  static void parseStream(InputStream inputStream, SimpleSaxHandler handler) {
    parseInputSource(new InputSource(inputStream), handler);
  }

  static void parseString(String string, SimpleSaxHandler handler) {
    parseInputSource(new InputSource(new StringReader(string)), handler);
  }

  private static void parseInputSource(InputSource inputSource, SimpleSaxHandler handler) {
    // A new factory is built on every call, so no parser state is shared between parses.
    var parserFactory = SAXParserFactory.newInstance();
    // Needed so that uri and localName are filled in; without namespace awareness, localName may
    // arrive empty.
    parserFactory.setNamespaceAware(true);
    // Keep external entities out of the parsed documents
    disableFeature(parserFactory, "http://xml.org/sax/features/external-general-entities");
    disableFeature(parserFactory, "http://xml.org/sax/features/external-parameter-entities");
    try {
      var parser = parserFactory.newSAXParser();
      XMLReader xmlReader = parser.getXMLReader();
      xmlReader.setContentHandler(new DefaultHandler() {
        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
          var elementName = new ElementName(uri, localName);
          // Walks attribute indexes 0 to getLength()-1, and keys each value by URI and local name
          // rather than by the prefixed qName.
          var attributeValues = IntStream.range(0, attributes.getLength())
            .boxed()
            .collect(Collectors.toMap(
              index -> new ElementName(attributes.getURI(index), attributes.getLocalName(index)),
              index -> attributes.getValue(index)
            ));
          handler.startElement(elementName, attributeValues);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
          // The end event carries no name, so the handler has to track nesting from its own start
          // events.
          handler.endElement();
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
          // SAX may split one text node across several calls, so the handler can receive a single
          // text in pieces.
          handler.characters(new String(ch, start, length));
        }
      });
      xmlReader.parse(inputSource);
    } catch (IOException error) {
      // I/O errors get their own wrapper, kept apart from the parse and configuration errors
      // below.
      throw new PassThroughException(error);
    } catch (ParserConfigurationException | SAXException error) {
      throw new RuntimeException(error);
    }
  }

  private static void disableFeature(SAXParserFactory parserFactory, String feature) {
    try {
      // A parser that rejects the feature keeps its default, and parsing goes on without error.
      parserFactory.setFeature(feature, false);
    } catch (ParserConfigurationException | SAXException error) {
      // the parser does not support this feature
    }
  }
}
