/*
 * JUnit test of the DZHDURLParser matcher path. It registers one URLMatcher for the base URL,
 * built from a parameter map with "obj" mapped to null and an output set holding "obj". It then
 * parses a URL carrying obj=SH600000.stk. The value must show the parameter as "***", the output
 * must keep "obj=SH600000.stk", and the key must equal a fixed constant.
 */
package com.gw.logparse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import junit.framework.TestCase;

import org.junit.Assert;
import org.junit.Test;

/**
 * DZHURL的单元测试
 *
 */
@SuppressWarnings("nls")
public class TestDZHParser extends TestCase {
	
	@Override
	protected void setUp(){
		
	}	
	
	@Test
	public void test_normal()throws Exception{
		
		final String url = "dzhd://DZH2/cmdty/SeasonalAnalysis.dzh.ui?obj=SH600000.stk";
		// Compared verbatim with parser.key after the parse.
		final String expectedkey = "8C816FE13420B8415FDA14A4BCE5006E";
		final String expectval = "dzhd://DZH2/cmdty/SeasonalAnalysis.dzh.ui?obj=***";
		final String expectedoutput = "obj=SH600000.stk";
		
		Map<String,Set<URLMatcher>> urlmatchers = new HashMap<String,Set<URLMatcher>>();
		String baseurl = "dzhd://DZH2/cmdty/SeasonalAnalysis.dzh.ui";
		Set<URLMatcher> matchers = new HashSet<URLMatcher>();
		TreeMap<String,String> mappara = new TreeMap<String,String>();
		mappara.put("obj",null);
		Set<String> paraset = new HashSet<String>();
		paraset.add("obj");
		matchers.add(new URLMatcher(baseurl,mappara,paraset));
		// The map key must equal the text before '?' that Parse extracts; otherwise Parse falls
		// back to defaultOutput and the assertions fail.
		urlmatchers.put(baseurl, matchers);		
		
		DZHDURLParser parser = new DZHDURLParser(urlmatchers);
		// Parse returns true even on the fallback path, so the value and output checks are what
		// prove the matcher was used.
		Assert.assertTrue(parser.Parse(url));
		Assert.assertEquals(expectval,parser.value);
		Assert.assertEquals(expectedkey, parser.key);		
		Assert.assertEquals(expectedoutput, parser.output);
	}
	
}
