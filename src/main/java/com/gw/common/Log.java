/*
 * Static error and info logging through one SLF4J logger named after this class.
 */
package com.gw.common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Log {
	
	private static final Logger LOG = LoggerFactory.getLogger(Log.class);
	
	public static void error(String msg){
		LOG.error(msg);
	}
	
	public static void info(String msg){
		LOG.info(msg);
	}
}
