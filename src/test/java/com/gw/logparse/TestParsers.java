/*
 * Each test builds one parser by hand, with no database, parses one logged string and checks the
 * three fields the parse leaves behind: value, the 32-digit upper-case hex key, and output; false
 * marks a string the parser does not take.
 */
package com.gw.logparse;

import com.gw.common.DelimitDecoder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import junit.framework.TestCase;

import org.junit.Assert;

/**
 * The parsers that have no test class of their own, and the record split the mapper rests on.
 */
public class TestParsers extends TestCase{
	
	public void test_root() throws Exception
	{
		String baseurl = "root://fund/365index/index.html";
		TreeMap<String,String> mappara = new TreeMap<String,String>();
		// The matcher is keyed by its base url and lists obj as the parameter to mask; the asserts
		// expect obj masked as *** in value and copied to output.
		mappara.put("obj", null);
		Set<String> paraset = new HashSet<String>();
		paraset.add("obj");
		Set<URLMatcher> matchers = new HashSet<URLMatcher>();
		matchers.add(new URLMatcher(baseurl,mappara,paraset));
		Map<String,Set<URLMatcher>> urlmatchers = new HashMap<String,Set<URLMatcher>>();
		urlmatchers.put(baseurl, matchers);
		ROOTURLParser parser = new ROOTURLParser(urlmatchers);
		// The url adds a query to the base url the matcher was keyed by.
		Assert.assertTrue(parser.Parse(baseurl + "?obj=SH600000.stk"));
		Assert.assertEquals("root://fund/365index/index.html?obj=***", parser.value);
		Assert.assertEquals("C157CC4E943328F8636C0C81C94A44F6", parser.key);
		Assert.assertEquals("obj=SH600000.stk", parser.output);
	}
	
	public void test_localfile() throws Exception
	{
		LOCALFileURLParser parser = new LOCALFileURLParser();
		Assert.assertTrue(parser.Parse("C:\\dzh3\\sfsg\\flexiblescreen\\sfg\\clzs.xml"));
		// The drive and the directories before flexiblescreen are dropped; the path from
		// flexiblescreen on is kept.
		Assert.assertEquals("flexiblescreen\\sfg\\clzs.xml", parser.value);
		Assert.assertEquals("AB7E30E21BB22C869B7B96BCAB2103F6", parser.key);
		// without a drive the path is not passed on to the next parser but rejected
		try {
			parser.Parse("sfsg\\flexiblescreen\\clzs.xml");
			fail("a path without a drive must throw");
		} catch (UnSupportException e) {
		}
	}
	
	public void test_opt() throws Exception
	{
		OPTURLParser parser = new OPTURLParser();
		// Text before the ampersand goes to output and text after it to value; without an
		// ampersand Parse returns false.
		Assert.assertTrue(parser.Parse("SH600000&close"));
		Assert.assertEquals("SH600000", parser.output);
		Assert.assertEquals("close", parser.value);
		Assert.assertEquals("716F6B30598BA30945D84485E61C1027", parser.key);
		Assert.assertFalse(new OPTURLParser().Parse("SH600000"));
	}
	
	public void test_stock() throws Exception
	{
		StockURLParser parser = new StockURLParser();
		// Same split as the OPT parser, here with a DATATYPE parameter after the code.
		Assert.assertTrue(parser.Parse("SH600000&DATATYPE=min"));
		Assert.assertEquals("SH600000", parser.output);
		Assert.assertEquals("DATATYPE=min", parser.value);
		Assert.assertEquals("5D3CC3DBEF1BA286E099ED5233477045", parser.key);
		Assert.assertFalse(new StockURLParser().Parse("SH600000"));
	}
	
	public void test_record_split()
	{
		// the comma inside the quoted url does not split it, and the quotes are dropped
		String[] cols = new DelimitDecoder(",", "\"").split("\"20131203092455\",\"9\",\"a,b\"");
		Assert.assertArrayEquals(new String[]{"20131203092455", "9", "a,b"}, cols);
	}
}
