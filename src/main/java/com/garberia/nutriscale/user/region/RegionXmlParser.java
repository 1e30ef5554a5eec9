/*
 * Reads a region XML stream with an XML pull parser into a list of Region objects. A "region"
 * start tag creates a new Region. The id, name, regex and code tags then fill it from the text
 * event that follows each tag, and the closing "region" tag adds it to the list.
 */
package com.garberia.nutriscale.user.region;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 地区XML解析器
 *
 */
public final class RegionXmlParser {
    /**
     * The stream is read as UTF-8; the id, name, regex and code tags must sit inside a region
     * element, because they write to the Region that its start tag created.
     */
    public static List parseRegions(InputStream region) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(region, "UTF-8");
        List regionList = null;
        Region currentregion = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    regionList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("region")) {
                        currentregion = new Region();
                    } else if (parser.getName().equals("id")) {
                        // Step onto the tag's text event so getText returns its content; the
                        // loop's own next() then moves on to the closing tag.
                        eventType = parser.next();
                        // parseInt throws NumberFormatException if the id text is not a plain
                        // integer, including text with surrounding whitespace.
                        currentregion.setRegionId(Integer.parseInt(parser.getText()));
                    } else if (parser.getName().equals("name")) {
                        eventType = parser.next();
                        currentregion.setRegionName(parser.getText());
                    } else if (parser.getName().equals("regex")) {
                        eventType = parser.next();
                        currentregion.setRegionRegex(parser.getText());
                    } else if (parser.getName().equals("code")) {
                        eventType = parser.next();
                        currentregion.setRegionCode(parser.getText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // A Region joins the list only at its closing tag, so an element left unclosed
                    // at end of input is never added.
                    if (parser.getName().equals("region")) {
                        regionList.add(currentregion);
                        currentregion = null;
                    }
                    break;
            }
            
            eventType = parser.next();
        }

        // The list is created at the first event, so input without region elements gives an empty
        // list.
        return regionList;
    }
}
