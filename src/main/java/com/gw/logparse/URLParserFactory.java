/*
 * Builds the URL parser registry from two database queries. The first creates one parser per
 * registered row by reflective class loading, grouped by client type and keyed by parser order.
 * The second builds URL matchers from each row's base URL and parameter spec and attaches them to
 * the parser already created for that client type and order. A row with no registered parser
 * aborts with IOException, so the first step must run first. Once the connection opens, it is
 * closed on every exit.
 */
package com.gw.logparse;

import com.gw.common.Log;
import com.gw.common.jdbc.DBAccess;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class URLParserFactory {

	/**
	 * Returns client type → (order → parser); rows sharing a client type and order keep only the
	 * last parser created, and a non-numeric client_type or parser_order throws
	 * NumberFormatException rather than IOException.
	 */
	public static Map<Integer, TreeMap<Integer, URLParser>> makeParsers(
			String mysqlurl, String mysqluser, String mysqlpwd)
			throws IOException {
		Connection conn = null;
		try {
			// A driver or connection failure is rethrown as IOException before the try whose
			// finally closes conn, so no close is attempted in that case.
			Class.forName("com.mysql.jdbc.Driver").newInstance();
			conn = DriverManager.getConnection(mysqlurl, mysqluser,
					mysqlpwd);

		} catch (Exception e) {
			System.out.println("Error " + e.getMessage());
			e.printStackTrace();
			throw new IOException("com.mysql.jdbc.Driver加载失败!");
		}
		try {
			String sql_reg = "select client_type,parser_name,parser_order from url_parse_reg;";
			DBAccess dbopr = new DBAccess(conn);
			List<LinkedHashMap<String, String>> fileList = dbopr
					.getArrayList(sql_reg);
			// An empty registry is treated as a configuration error, not as an empty result.
			if (fileList == null || fileList.size() == 0) {
				throw new IOException("sql[" + sql_reg + "]" + "返回结果集为空！实例化URL解析规则失败!");
			}
			Map<Integer, TreeMap<Integer, URLParser>> Parsers = new HashMap<Integer, TreeMap<Integer, URLParser>>();
			for (LinkedHashMap<String, String> obj : fileList) {
				int client_type = Integer.parseInt(obj.get("client_type"));
				int parser_order = Integer.parseInt(obj.get("parser_order"));
				String classname = obj.get("parser_name");
				URLParser parser = Instance(classname);
				TreeMap<Integer, URLParser> parsermap = Parsers.get(client_type);
				if (parsermap == null) {
					parsermap = new TreeMap<Integer, URLParser>();
				}
				parsermap.put(parser_order, parser);
				Parsers.put(client_type, parsermap);
			}
			String sql = "SELECT  b.client_type,a.parser_order,a.parser_name,b.base_url,b.params,b.params_get "
					+ "FROM url_parse_reg a INNER JOIN function_url_main b ON a.client_type = b.client_type AND a.parser_name = b.parser_name";

			fileList = dbopr.getArrayList(sql);
			if (fileList == null || fileList.size() == 0) {
				throw new IOException("sql[" + sql + "]" + "返回结果集为空！实例化URL解析规则失败!");
			}
			for (LinkedHashMap<String, String> obj : fileList) {
				int client_type = Integer.parseInt(obj.get("client_type"));
				int parser_order = Integer.parseInt(obj.get("parser_order"));
				String baseurl = obj.get("base_url");
				String para_name = obj.get("params");
				String para_get = obj.get("params_get");
				URLMatcher newmatcher = makeMatcher(para_name, para_get, baseurl);
				TreeMap<Integer, URLParser> parsermap = Parsers.get(client_type);
				if (parsermap == null) {
					throw new IOException("读取client_type:" + client_type
							+ "的parser配置数据不一致！");
				} else {
					// Parsers that receive matchers must extend URLParserWithMatcher; any other
					// registered class fails here with ClassCastException.
					URLParserWithMatcher parser = (URLParserWithMatcher) parsermap
							.get(parser_order);
					if (parser == null) {
						throw new IOException("读取client:" + client_type + " order:"
								+ parser_order + "的parser配置数据不一致！");
					}
					parser.addMatcher(baseurl,newmatcher);
				}

			}
			return Parsers;
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Turns a spec like "cnt=0&obj" into {cnt="0", obj=null}, where null means any value. "a="
	 * gives an empty required value, "=x" throws, and a repeated name keeps its last value.
	 * para_get lists, split on "&", the names whose values Match should capture.
	 */
	private static URLMatcher makeMatcher(String para_name, String para_get,
			String baseurl) throws IOException {
		if (baseurl == null) {
			throw new IOException("baseurl不可以为空!");
		}
		// An empty spec splits into one empty record, which yields a single parameter named ""
		// with a null value.
		String[] records = para_name.split("&");
		TreeMap<String, String> mappara = new TreeMap<String, String>();
		String key;
		String value;
		Set<String> setpara = new HashSet<String>();
		if (para_get != null) {
			String[] para_names = para_get.split("&");
			for (int i = 0; i < para_names.length; i++) {
				setpara.add(para_names[i]);
			}
		}
		for (int i = 0; i < records.length; i++) {
			int index = records[i].indexOf("=");
			if (index == 0) {
				throw new IOException("非法的参数列表!" + records[i]);
			} else {
				// no "=" marks a parameter whose value is not fixed
				if (index < 0) {
					value = null;
					key = records[i];
				} else if (index == records[i].length() - 1) {
					value = "";
					key = records[i].substring(0, index);
				} else {
					value = records[i].substring(index + 1, records[i]
							.length());
					key = records[i].substring(0, index);
				}
			}
			mappara.put(key, value);
		}
		return new URLMatcher(baseurl, mappara, setpara);
	}

	/**
	 * The class needs a public no-argument constructor; any reflection failure is logged and
	 * turned into IOException.
	 */
	private static URLParser Instance(String classname) throws IOException {
		try {
			return (URLParser) Class.forName(classname).newInstance();
		} catch (Exception e) {
			Log.error("Error " + e.getMessage());
			e.printStackTrace();
			throw new IOException("实例化配置url解析类失败!");
		}

	}

	public static void main(String[] args) throws IOException {
		// The settings mysql.url, mysql.user and mysql.pwd point it at another database.
		Map<Integer, TreeMap<Integer, URLParser>> parsers = URLParserFactory.makeParsers(
				System.getProperty("mysql.url", "jdbc:mysql://db.example:3306/uba?useUnicode=true&characterEncoding=utf8"),
				System.getProperty("mysql.user", "root"), System.getProperty("mysql.pwd", "<password>"));
		// Client types print in HashMap order, while the orders within each type print ascending
		// because the inner map is a TreeMap.
		for (Integer client_type : parsers.keySet()) {
			System.out.println("client_type:" + client_type);
			TreeMap<Integer, URLParser> mappar = parsers.get(client_type);
			for (Integer order : mappar.keySet()) {
				System.out.println("order:" + order + " parser name:"
						+ mappar.get(order).getClass().getSimpleName());
			}
		}

	}

}
