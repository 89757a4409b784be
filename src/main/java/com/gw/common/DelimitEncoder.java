package com.gw.common;

/**
 * Joins fields with a delimiter, each between quotes when a quote is given.
 */
public class DelimitEncoder {
	
	private String delimiter;
	private String quote;
	private StringBuilder record = new StringBuilder();
	private boolean empty = true;
	
	public DelimitEncoder(String delimiter, String quote){
		this.delimiter = delimiter;
		// A null quote becomes empty, so the fields are then joined bare.
		this.quote = quote == null ? "" : quote;
	}
	
	public void reSet(){
		record.setLength(0);
		empty = true;
	}
	
	/**
	 * The delimiter goes before every field except the first one since the last reSet.
	 */
	public void addRecord(String field){
		if(!empty){
			record.append(delimiter);
		}
		record.append(quote).append(field).append(quote);
		empty = false;
	}
	
	@Override
	public String toString(){
		return record.toString();
	}
}
