/*
 * Tests the log line readers: LineReader.Read must split a space-separated line into a named map,
 * while the RecordReader tests only print the lines returned for two encoded inputs.
 */
package com.gw.logparse;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

import org.junit.Assert;
import org.junit.Test;

public class TestLineReader extends TestCase{
	@Test
	public void test_succ()
	{
		String data = "user10001 116 1386033901 p=eJztkz1Lw0AYgHd/RocsSu47TYSg9QM6KnXQLqXNR01jEmlSqf4bQZwd6iDuQidLh/4DVxf/gJeiQy7wwoHiYuCON9zzvnd5n9zlOPOCPO9FvmvbTWoUWRyk5RslPD5tX4+SwvH3smnctfmAhqHn2dThnAk+CAdEWIz1uScsivtKgnEVjPMoS3te5gdu0xTYJMzE8jGSfFjuQIxE7twfBrnboJgwQjHDDuWCNrYaBBM5R42N6hIrl4ScxllWbCMUTlIfMUtEqR9M0Xo2z4vk4qfyyhRHjjC6CGQaOthG/s0568lUNIlQXsSoU8QdbxzIrh2fmXLRnEQ72WDkdtqW/FiKTQmpZa3yOHLs7j/fz99bT/PNTnv+urpbR935+3e0WixuXz6WjzKczZaPD2//hf6wkC2LlP/ml1nLOGidtE7Ojg7dJEpV2KnCTR3Y1oEdDZhhHZjowEwHFr9WWevMOt3Q6vO/wQoM3RSBcRWGbkoNhvpcg6E+qzDXqSwgKTUYklKDqQ4MGazBXAeGdNdgWDepwrBuBYalKDCsuwpbsEEFhg0qMGxQgWGDCgwbpFUYlqLAipRP5Pq9gQ==";
		// Per the expected map, the first three space-separated fields go by position to date,
		// user and product_id. The last field is split at its first "=" into the name p and the
		// rest, which is why the trailing "==" stays in the value.
		Map<String,String> expect_map = new HashMap<String,String>();
		expect_map.put("date", "user10001");
		expect_map.put("user", "116");
		expect_map.put("product_id", "1386033901");
		expect_map.put("p", "eJztkz1Lw0AYgHd/RocsSu47TYSg9QM6KnXQLqXNR01jEmlSqf4bQZwd6iDuQidLh/4DVxf/gJeiQy7wwoHiYuCON9zzvnd5n9zlOPOCPO9FvmvbTWoUWRyk5RslPD5tX4+SwvH3smnctfmAhqHn2dThnAk+CAdEWIz1uScsivtKgnEVjPMoS3te5gdu0xTYJMzE8jGSfFjuQIxE7twfBrnboJgwQjHDDuWCNrYaBBM5R42N6hIrl4ScxllWbCMUTlIfMUtEqR9M0Xo2z4vk4qfyyhRHjjC6CGQaOthG/s0568lUNIlQXsSoU8QdbxzIrh2fmXLRnEQ72WDkdtqW/FiKTQmpZa3yOHLs7j/fz99bT/PNTnv+urpbR935+3e0WixuXz6WjzKczZaPD2//hf6wkC2LlP/ml1nLOGidtE7Ojg7dJEpV2KnCTR3Y1oEdDZhhHZjowEwHFr9WWevMOt3Q6vO/wQoM3RSBcRWGbkoNhvpcg6E+qzDXqSwgKTUYklKDqQ4MGazBXAeGdNdgWDepwrBuBYalKDCsuwpbsEEFhg0qMGxQgWGDCgwbpFUYlqLAipRP5Pq9gQ==");
		// The result must be a map equal entry by entry, so each field must sit under its name.
		Assert.assertEquals(expect_map, LineReader.Read(data));
	}
	
	@Test
	public void test_recordreader()
	{
		String data = "eJzFkN9KwzAUxu99jFz0Strk5E9boWDBwS7F7UKvxpqks84ms+nEPY7gS/gIuxJB9HWW9GZMJ3hnIB8n/M7Hl3NWnZXauVmjCp7mIurtUpvwIiRfXo83d+161fUjeGAVVVc240ArmmeqyrTkFdSZqIQUVCmZ1qD03hU96s411sykVbpIY45jQmPsT9S6xZAQtT55vtCuQIAJJUAwwZyxHJ0iX3pt0MkB4jgg7qWztj9LknptVEIFb4zST8mg8W3f3v+njwDA4MPgVfiJv9MwWmCTcaB+IxfltJzeXI6KtjHHmsM9n3x9vD+/bg85G/a0j8JH8ZC1fft8KX/6xd8/w3D2a7Oab9AOfYuZyg==";
		String[] lines = RecordReader.Read(data);
		
		System.out.println("");
		for (int i = 0; i < lines.length;i++)
		{
			System.out.println(lines[i]);
		}
		
	}
	
	@Test
	public void test_recordreader1()
	{
		// The same print-only check on a shorter input; the flush pushes the printed lines out
		// before the test returns.
		String data = "eJxTMjIwNDY0ApJmQNJMSUfJEIijnJW4AEE=";
		String[] lines = RecordReader.Read(data);
		
		System.out.println("");
		for (int i = 0; i < lines.length;i++)
		{
			System.out.println(lines[i]);
		}
		System.out.flush();
	}
}
