/*
 * Writes parser registrations and rules into url_parse_reg and function_url_main with plain JDBC,
 * then checks what URLParserFactory.makeParsers builds: per client type, a TreeMap of parsers
 * keyed by parser order, each rule handed to the parser it names.
 */
package com.gw.logparse;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import junit.framework.TestCase;

import org.junit.Assert;

/**
 * Against the database of scripts/start-db.sh; the tests own the client types 900 to 999 and
 * remove their rows.
 */
public class TestURLParserFactory extends TestCase{
	
	/**
	 * Read at class load from -Dmysql.url, -Dmysql.user and -Dmysql.pwd; TestLogPipeline passes
	 * the same values to its jobs.
	 */
	static final String URL = System.getProperty("mysql.url");
	static final String USER = System.getProperty("mysql.user");
	static final String PWD = System.getProperty("mysql.pwd");
	static final String REG = "INSERT INTO url_parse_reg (client_type,parser_name,parser_order) VALUES (?,?,?)";
	static final String RULE = "INSERT INTO function_url_main (client_type,parser_name,base_url,params,params_get) VALUES (?,?,?,?,?)";
	
	/**
	 * Opens one connection per call and binds values by position, so their count and order must
	 * match the placeholders; a new connection auto-commits, so the row is visible when the call
	 * returns.
	 */
	static void Exec(String sql, Object... values) throws Exception
	{
		try (Connection conn = DriverManager.getConnection(URL, USER, PWD);
				PreparedStatement st = conn.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				st.setObject(i + 1, values[i]);
			}
			st.executeUpdate();
		}
	}
	
	static void Clean() throws Exception
	{
		// BETWEEN includes both bounds, so types 900 and 999 are removed too.
		Exec("DELETE FROM url_parse_reg WHERE client_type BETWEEN ? AND ?", 900, 999);
		Exec("DELETE FROM function_url_main WHERE client_type BETWEEN ? AND ?", 900, 999);
	}
	
	protected void tearDown() throws Exception
	{
		Clean();
	}
	
	public void test_makeparsers() throws Exception
	{
		// Rows go in with orders 9, 2, 1; the map below yields them 1, 2, 9.
		Exec(REG, 901, "com.gw.logparse.DefaultURLParser", 9);
		Exec(REG, 901, "com.gw.logparse.HTTPURLParser", 2);
		Exec(REG, 901, "com.gw.logparse.StockURLParser", 1);
		Exec(RULE, 901, "com.gw.logparse.HTTPURLParser", "http://quote-data.example/f9.php", "m=index&obj", "obj");
		TreeMap<Integer,URLParser> parsers = URLParserFactory.makeParsers(URL, USER, PWD).get(901);
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (URLParser parser : parsers.values()) {
			classes.add(parser.getClass());
		}
		Assert.assertEquals(Arrays.asList(StockURLParser.class, HTTPURLParser.class, DefaultURLParser.class), classes);
		// the function_url_main row reached the HTTP parser as its matcher
		URLParser http = parsers.get(2);
		Assert.assertTrue(http.Parse("http://quote-data.example/f9.php?obj=SH600000.stk&m=index"));
		// The rule's parameter order, m then obj, is kept, though the url lists obj first.
		Assert.assertEquals("http://quote-data.example/f9.php?m=index&obj=***", http.value);
		Assert.assertEquals("obj=SH600000.stk", http.output);
	}
	
	public void test_unknown_parser() throws Exception
	{
		// A class name that cannot be loaded makes makeParsers throw IOException.
		Exec(REG, 902, "com.gw.logparse.NoSuchParser", 1);
		try {
			URLParserFactory.makeParsers(URL, USER, PWD);
			fail("a parser_name that names no class must throw");
		} catch (IOException e) {
		}
	}
}
