/*
 * Adds to URLParser a store of URLMatchers grouped by base URL, which the factory fills through
 * addMatcher. It also adds helpers that subclasses use to set the inherited key, value and output
 * fields: formatOutput turns captured parameters into a query string, and defaultOutput fills the
 * fields from a bare URL.
 */
package com.gw.logparse;

import com.gw.common.MD5;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class URLParserWithMatcher extends URLParser{
	protected Map<String,Set<URLMatcher>> matchers = new HashMap<String,Set<URLMatcher>>();
	public URLParserWithMatcher()
	{
		super();
	}
	/**
	 * Null arguments are ignored. URLMatcher does not override equals, so the set drops only the
	 * same instance added twice; two matchers with identical patterns are both kept.
	 */
	public void addMatcher(String baseurl,URLMatcher matcher)
	{
		if (baseurl == null || matcher == null)
		{
			return ;
		}
		if ( matchers == null)
		{
			matchers = new HashMap<String,Set<URLMatcher>>();
		}
		Set<URLMatcher> matcherset = matchers.get(baseurl);
		if (matcherset == null)
		{
			matcherset = new HashSet<URLMatcher>();
			matchers.put(baseurl, matcherset);
		}
		matcherset.add(matcher);
		
	}
	
	/**
	 * Joins entries in the map's iteration order, e.g. {obj=SH600000.stk} gives
	 * "obj=SH600000.stk"; an empty map gives "".
	 */
	protected String formatOutput(Map<String,String> para)
	{
		if ( para == null)
		{
			return null;
		}
		String str="";
		String delimiter = "";
		for (String obj : para.keySet())
		{
			str  += delimiter + obj + "=" + para.get(obj);
			delimiter = "&";
		}
		return str;
	}
	
	/**
	 * Key is the MD5 of the URL itself and value is the URL unchanged; output is cleared so no
	 * capture from an earlier Parse remains.
	 */
	protected void defaultOutput(String baseurl)
	{
		key =  MD5.getMD5(baseurl);
		output = null;
		value = baseurl;
	}

}
