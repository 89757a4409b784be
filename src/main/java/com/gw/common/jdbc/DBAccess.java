/*
 * Runs SQL queries on a connection it is given and never closes, returning each row as an ordered
 * map of column label to text.
 */
package com.gw.common.jdbc;

import com.gw.common.Log;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DBAccess {
	
	private Connection conn;
	
	public DBAccess(Connection conn){
		this.conn = conn;
	}
	
	/**
	 * One map a row, column label to value as text, in column order; null when the query fails.
	 */
	public List<LinkedHashMap<String,String>> getArrayList(String sql){
		List<LinkedHashMap<String,String>> rows = new ArrayList<LinkedHashMap<String,String>>();
		// Statement and result set close on leaving the block, also when the query throws.
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			ResultSetMetaData meta = rs.getMetaData();
			while(rs.next()){
				LinkedHashMap<String,String> row = new LinkedHashMap<String,String>();
				for(int i = 1; i <= meta.getColumnCount(); ++i){
					// Labels honour SQL aliases; a repeated label overwrites the earlier column,
					// and SQL NULL becomes a null value.
					row.put(meta.getColumnLabel(i), rs.getString(i));
				}
				rows.add(row);
			}
		} catch (SQLException e) {
			Log.error("sql[" + sql + "] failed: " + e.getMessage());
			return null;
		}
		return rows;
	}
}
