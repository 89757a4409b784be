/*
 * Tests HTTPURLParser with one matcher for an HTTP base URL whose four parameters are all fixed
 * except obj, which is captured.
 */
package com.gw.logparse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.junit.Test;

public class TestHTTPParser extends TestCase{
	
	
	protected void setUp()
	{
	}
	
	@Test
	public void test_httpnormal() throws Exception
	{
		String url = "http://quote-data.example/f9.php?o=a&b=c&obj=SH600000.stk&sfs=psf";
		String expectedkey = "E9A9A56BBC946F6F667AB17DEC8F8C00";
		// The input lists o, b, obj, sfs, but the expected value lists b, o, obj, sfs, because
		// URLMatcher builds it by walking its sorted TreeMap; only obj is masked.
		String expectval = "http://quote-data.example/f9.php?b=c&o=a&obj=***&sfs=psf";
		// Output holds just obj, the only name in paraset.
		String expectedoutput = "obj=SH600000.stk";
		Map<String,Set<URLMatcher>> urlmatchers = new HashMap<String,Set<URLMatcher>>();
		String baseurl = "http://quote-data.example/f9.php";
		Set<URLMatcher> matchers = new HashSet<URLMatcher>();
		TreeMap<String,String> mappara = new TreeMap<String,String>();
		mappara.put("obj", null);
		mappara.put("o", "a");
		mappara.put("b", "c");
		mappara.put("sfs", "psf");
		Set<String> paraset = new HashSet<String>();
		paraset.add("obj");
		matchers.add(new URLMatcher(baseurl,mappara,paraset));
		urlmatchers.put(baseurl, matchers);
		HTTPURLParser parser = new HTTPURLParser(urlmatchers);
		Assert.assertTrue(parser.Parse(url));
		Assert.assertEquals( expectval, parser.value);
		Assert.assertEquals( expectedkey, parser.key);
		Assert.assertEquals(expectedoutput, parser.output);
	}

}
