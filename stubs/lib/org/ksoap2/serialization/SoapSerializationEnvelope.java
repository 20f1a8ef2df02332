// Stand-in for ksoap2, which no registry here serves (see the README).
package org.ksoap2.serialization;

import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Stand-in for ksoap2 (not served by any registry reachable here): writes the request envelope
 * around the output SoapObject, and reads an answer's body into bodyIn as a SoapObject of text
 * properties, or as a SoapFault. Uses the XmlPull parser and serializer that Android ships.
 */
public class SoapSerializationEnvelope {

	/**
	 * dotNet is never read here, while ksoap2 uses it to write the body element's namespace in the
	 * form .NET services expect.
	 */
	public boolean dotNet;
	public String xsd;
	public String xsi;
	public String enc;
	public Object bodyIn;

	private final String env;
	private Object bodyOut;
	MarshalHashtable mapMarshal;

	/** version: 100 or 110 for SOAP 1.1 envelopes, 120 for SOAP 1.2 */
	public SoapSerializationEnvelope(int version) {
		// Unlike ksoap2, whose constructor fills xsi, xsd and enc from the version, this stub
		// leaves them null until the caller sets them.
		env = version >= 120 ? "http://www.w3.org/2003/05/soap-envelope" : "http://schemas.xmlsoap.org/soap/envelope/";
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public byte[] createRequestData() throws IOException, XmlPullParserException {
		SoapObject request = (SoapObject) bodyOut;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XmlSerializer writer = XmlPullParserFactory.newInstance().newSerializer();
		writer.setOutput(out, "UTF-8");
		writer.startDocument("UTF-8", null);
		writer.setPrefix("i", xsi);
		writer.setPrefix("d", xsd);
		writer.setPrefix("c", enc);
		writer.setPrefix("v", env);
		writer.startTag(env, "Envelope");
		writer.startTag(env, "Header").endTag(env, "Header");
		writer.startTag(env, "Body");
		writer.setPrefix("n0", request.namespace);
		writer.startTag(request.namespace, request.name);
		for (int i = 0; i < request.propertyNames.size(); i++) {
			writeProperty(writer, request.propertyNames.get(i), request.propertyValues.get(i));
		}
		writer.endTag(request.namespace, request.name);
		writer.endTag(env, "Body");
		writer.endTag(env, "Envelope");
		writer.endDocument();
		return out.toByteArray();
	}

	void writeProperty(XmlSerializer writer, String name, Object value) throws IOException {
		writer.startTag("", name);
		if (value == null) {
			writer.attribute(xsi, "nil", "true");
		} else if (value instanceof Map && mapMarshal != null) {
			mapMarshal.writeInstance(writer, (Map<?, ?>) value, this);
		} else {
			// Every other value, nested SoapObjects included, goes out as d:string text from
			// toString, whereas ksoap2 picks the xsi type from the value and writes nested objects
			// as child elements.
			writer.attribute(xsi, "type", "d:string");
			writer.text(value.toString());
		}
		writer.endTag("", name);
	}

	public void parseBody(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, null);
		while (parser.next() != XmlPullParser.START_TAG || !"Body".equals(parser.getName())) {
			if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("no SOAP Body in the answer");
			}
		}
		parser.nextTag();
		if ("Fault".equals(parser.getName())) {
			SoapFault fault = new SoapFault();
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				String text = parser.nextText();
				if ("faultcode".equals(name)) {
					fault.faultcode = text;
				} else if ("faultstring".equals(name)) {
					fault.faultstring = text;
				}
			}
			bodyIn = fault;
		} else {
			SoapObject result = new SoapObject(parser.getNamespace(), parser.getName());
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				// Only one level of text children is kept; a child with elements inside makes
				// nextText throw, whereas ksoap2 builds nested SoapObjects and SoapPrimitives.
				result.addProperty(parser.getName(), parser.nextText());
			}
			bodyIn = result;
		}
	}
}
