/*
 * An IOException subtype carrying only a message, so callers catching IOException also catch it.
 */
package com.gw.logparse;

import java.io.IOException;

public class UnSupportException extends IOException{
	public UnSupportException(String msg)
	{
		super(msg);
	}
}
