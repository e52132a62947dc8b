package com.telderia.util;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WebAPIRequest
{
	/**
	 * GETs the URL and parses the body as XML; null when the request or the parse fails.
	 */
	public Document performGet_XML(String url)
	{
		try {
			InputStream in = new URL(url).openStream();
			try {
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			System.out.println("performGet_XML " + url + ": " + e);
			return null;
		}
	}

	/**
	 * Text of the first element with the given tag; empty if it is missing.
	 */
	public String getValueFromNode(Element childNode, String tagName)
	{
		Element node = (Element) childNode.getElementsByTagName(tagName).item(0);
		return node == null ? "" : node.getTextContent();
	}
}
