// Stand-in for ksoap2, which no registry here serves (see the README).
package org.ksoap2.serialization;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for ksoap2 (not served by any registry reachable here): once registered, a map value
 * is written as item elements, each with a key and a value.
 */
public class MarshalHashtable {

	public void register(SoapSerializationEnvelope envelope) {
		// register here only sets envelope.mapMarshal, where ksoap2 adds a type mapping for
		// Hashtable through addMapping.
		envelope.mapMarshal = this;
	}

	void writeInstance(XmlSerializer writer, Map<?, ?> map, SoapSerializationEnvelope envelope) throws IOException {
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			writer.startTag("", "item");
			envelope.writeProperty(writer, "key", entry.getKey());
			envelope.writeProperty(writer, "value", entry.getValue());
			writer.endTag("", "item");
		}
	}
}
