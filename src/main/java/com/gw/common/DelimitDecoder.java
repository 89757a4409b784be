package com.gw.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a record at its delimiter; a delimiter between quotes does not split, and the quotes
 * are not part of the field.
 */
public class DelimitDecoder {
	
	private String delimiter;
	private String quote;
	
	public DelimitDecoder(String delimiter, String quote){
		this.delimiter = delimiter;
		this.quote = quote;
	}
	
	/**
	 * Every quote toggles quoting, so an unbalanced quote keeps the rest of the record in one
	 * field. "a,,b" gives three fields, and the middle one is empty.
	 */
	public String[] split(String data){
		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		int i = 0;
		while(i < data.length()){
			if(quote != null && data.startsWith(quote, i)){
				quoted = !quoted;
				i += quote.length();
			}
			else if(!quoted && data.startsWith(delimiter, i)){
				fields.add(field.toString());
				field.setLength(0);
				i += delimiter.length();
			}
			else{
				field.append(data.charAt(i++));
			}
		}
		// The last field is always added, so empty data gives one empty field and a trailing
		// delimiter gives a trailing empty field.
		fields.add(field.toString());
		return fields.toArray(new String[fields.size()]);
	}
}
