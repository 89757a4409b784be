/*
 * Subclasses implement Parse to fill the public key, value and output fields that callers read
 * afterward.
 */
package com.gw.logparse;

import java.io.IOException;

public abstract class URLParser {
	public URLParser()
	{
		
	}
	
	public abstract boolean Parse(String url) throws IOException;
	
	public String key = null;
	public String value = null;
	public String output = null;
}
