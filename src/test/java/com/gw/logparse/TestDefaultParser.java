/*
 * Checks that DefaultURLParser accepts a plain path with no query, yields a fixed key, echoes the
 * input as value and leaves output null.
 */
package com.gw.logparse;

import junit.framework.TestCase;

import org.junit.Assert;
import org.junit.Test;

public class TestDefaultParser extends TestCase{
	protected void setUp()
	{
	}
	
	@Test
	public void test_defaultnormal() throws Exception
	{
		String url = "00jqll/近期浏览/近期浏览";
		String expectedkey = "2A97E5BE72B768C94D5DA3FBDFCCFBE9";
		String expectvalue = "00jqll/近期浏览/近期浏览";
		DefaultURLParser parser = new DefaultURLParser();
		Assert.assertTrue(parser.Parse(url));
		Assert.assertEquals(expectedkey, parser.key);
		Assert.assertEquals( expectvalue, parser.value);
		Assert.assertNull(parser.output);
	}

}
