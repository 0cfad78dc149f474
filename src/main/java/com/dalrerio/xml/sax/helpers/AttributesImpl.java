package com.dalrerio.xml.sax.helpers;

/**
 * The attribute list JabberInputHandler builds for a packet: the JDK's SAX helper does the job
 * (its getValue(qName) works with the null local names the handler passes).
 */
public class AttributesImpl extends org.xml.sax.helpers.AttributesImpl {
}
