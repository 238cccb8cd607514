/*
 * Pulls version, url and scription entries from an update XML stream into an UpdateData. One
 * method picks entries by the first five characters of a groupid name. The other picks them by a
 * vendor name and then a device name inside that vendor. Both track the match state while walking
 * the events in document order, and both close the stream before returning.
 */
package com.norvedex.utils;

import android.util.Xml;

import com.norvedex.core.model.UpdateData;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class UpdateXmlParser {

	public static UpdateData getAppEnryData(InputStream inStream,String key) {
		XmlPullParser parser = Xml.newPullParser();
		UpdateData updateData = null;
		try {
			parser.setInput(inStream, "utf-8");
			String vendorCode = "";
			String keyN;
			// The first event is START_DOCUMENT, which creates updateData, so the setters below
			// have an object to fill; later matching groups overwrite earlier values.
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				String tagName;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					updateData = new UpdateData();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("groupid".equals(tagName)) {
						keyN = parser.getAttributeValue(null, "name");
						// Only the first five characters are compared with key, e.g. "AB123-x"
						// gives "AB123"; a shorter or missing name throws and ends the parse
						// early.
						vendorCode = keyN.substring(0, 5);
					} else if ("version".equals(tagName)) {
						if (vendorCode.equals(key)) {
							updateData.setVersion(parser.nextText());
						}
					} else if ("url".equals(tagName)) {
						if (vendorCode.equals(key)) {
							updateData.setUrl(parser.nextText());
						}
					} else if ("scription".equals(tagName)) {
						if (vendorCode.equals(key)) {
							updateData.setScription(parser.nextText());
						}
					}
					break;
				}
			}
			// The stream is closed in every case; after an exception the partly filled
			// object is still returned.
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return updateData;
	}
	
	/**
	 * Fields are set only for a device tag whose name equals deviceCode inside a vendor tag whose
	 * name equals key; otherwise the returned object holds none of them.
	 */
	public static UpdateData getDevEnryData(InputStream inStream,String key,String deviceCode) {
		XmlPullParser parser = Xml.newPullParser();
		UpdateData updateData = null;
		try {
			parser.setInput(inStream, "utf-8");
			String vendorKey = "";
			String deviceName = "";
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				String tagName;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					updateData = new UpdateData();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("vendor".equals(tagName)) {
						vendorKey = parser.getAttributeValue(null, "name");
						if(vendorKey.equals(key)){
							updateData.setVendorName(vendorKey);
						}	
					}else if ("device".equals(tagName)) {
						 
						if(vendorKey.equals(key)){
							// deviceName is updated only inside a matching vendor, so a vendor
							// that does not match keeps the previous name, but the vendorKey check
							// below still fails.
							deviceName = parser.getAttributeValue(null, "name");
							if(deviceName.equals(deviceCode)){
								updateData.setDeviceName(deviceName);
							}
						}
						
					}else if ("version".equals(tagName)) {
						if (vendorKey.equals(key) && deviceName.equals(deviceCode)) {
							updateData.setVersion(parser.nextText());
						}
					} else if ("url".equals(tagName)) {
						if (vendorKey.equals(key) && deviceName.equals(deviceCode)) {
							updateData.setUrl(parser.nextText());
						}
					} else if ("scription".equals(tagName)) {
						if (vendorKey.equals(key) && deviceName.equals(deviceCode)) {
							updateData.setScription(parser.nextText());
						}
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return updateData;
	}
}
