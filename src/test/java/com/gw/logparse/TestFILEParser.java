/*
 * Tests FILEURLParser with one matcher, registered under a file base URL, that requires cnt=0,
 * accepts any obj and captures obj. The first test gives a URL carrying that query and the second
 * gives the same path without one. In both, the drive-and-folder prefix of the input is absent
 * from the expected value.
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

public class TestFILEParser extends TestCase{
	
	@Test
	public void test_filenormal() throws Exception
	{
		// The expected value is the matcher template, with parameters in sorted order and obj
		// masked as ***, while the real obj value appears only in output.
		String url = "file:///F:/A112.4/ui/stk/themes/ThemeInvest.dzh.ui?cnt=0&obj=SZ000726.stk";
		String expectedkey = "8BB88101274DF6AC9C273D4F964DBB5D";
		String expectval = "file:///ui/stk/themes/ThemeInvest.dzh.ui?cnt=0&obj=***";
		String expectedoutput = "obj=SZ000726.stk";
		Map<String,Set<URLMatcher>> urlmatchers = new HashMap<String,Set<URLMatcher>>();
		String baseurl = "file:///ui/stk/themes/ThemeInvest.dzh.ui";
		Set<URLMatcher> matchers = new HashSet<URLMatcher>();
		TreeMap<String,String> mappara = new TreeMap<String,String>();
		// A null value lets obj take any value; putting obj in paraset is what makes it appear in
		// output.
		mappara.put("obj", null);
		mappara.put("cnt", "0");
		Set<String> paraset = new HashSet<String>();
		paraset.add("obj");
		matchers.add(new URLMatcher(baseurl,mappara,paraset));
		urlmatchers.put(baseurl, matchers);
		FILEURLParser parser = new FILEURLParser(urlmatchers);
		Assert.assertTrue(parser.Parse(url));
		Assert.assertEquals( expectval, parser.value);
		Assert.assertEquals( expectedkey, parser.key);
		Assert.assertEquals(expectedoutput, parser.output);
	}
	
	public void test_filenormal2() throws Exception
	{
		String url = "file:///F:/A112.4/ui/stk/themes/ThemeInvest.dzh.ui";
		String expectedkey = "E63AE7B4E3B9EA8B849C9ECE419D586C";
		// Without a query, the expected value is the stripped path itself and output is null, the
		// same field shape that defaultOutput produces.
		String expectval = "file:///ui/stk/themes/ThemeInvest.dzh.ui";
		Map<String,Set<URLMatcher>> urlmatchers = new HashMap<String,Set<URLMatcher>>();
		String baseurl = "file:///ui/stk/themes/ThemeInvest.dzh.ui";
		Set<URLMatcher> matchers = new HashSet<URLMatcher>();
		TreeMap<String,String> mappara = new TreeMap<String,String>();
		mappara.put("obj", null);
		mappara.put("cnt", "0");
		Set<String> paraset = new HashSet<String>();
		paraset.add("obj");
		matchers.add(new URLMatcher(baseurl,mappara,paraset));
		urlmatchers.put(baseurl, matchers);
		FILEURLParser parser = new FILEURLParser(urlmatchers);
		Assert.assertTrue(parser.Parse(url));
		Assert.assertEquals( expectval, parser.value);
		Assert.assertEquals( expectedkey, parser.key);
		Assert.assertNull(parser.output);
	}

}
