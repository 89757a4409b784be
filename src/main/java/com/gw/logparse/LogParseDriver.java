package com.gw.logparse;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;
import org.apache.hadoop.mapreduce.lib.partition.TotalOrderPartitioner;
import org.apache.hadoop.util.GenericOptionsParser;

/**
 * Starts the two jobs that the Oozie workflow ran before and after WriteSample:
 * 	parse IN OUT: text logs through LogParseMapper into a SequenceFile of Text/Text;
 * 	sort IN OUT PARTITION_FILE REDUCES: that SequenceFile through IndentityMap, the
 * 	TotalOrderPartitioner of WriteSample's cut points and LogSort into lines
 * 	"yyyyMMdd<TAB>user,time,value".
 * Hadoop's generic options come first, e.g. -Dmysql.url=... -Dmysql.user=... -Dmysql.pwd=...
 */
public class LogParseDriver {
	
	public static void main(String[] args) throws Exception {
		Run(args);
	}
	
	/**
	 * Runs one job and returns it with its counters; a failed job throws.
	 */
	public static Job Run(String[] args) throws Exception {
		Configuration conf = new Configuration();
		// The generic options are moved into conf before Job.getInstance copies it, so the tasks
		// see them.
		String[] rest = new GenericOptionsParser(conf, args).getRemainingArgs();
		Job job = Job.getInstance(conf, "logparse " + rest[0]);
		job.setJarByClass(LogParseDriver.class);
		job.setOutputKeyClass(Text.class);
		job.setOutputValueClass(Text.class);
		if (rest[0].equals("parse")) {
			job.setMapperClass(LogParseMapper.class);
			// Map-only, so the mapper's pairs go straight into the SequenceFile unsorted.
			job.setNumReduceTasks(0);
			job.setOutputFormatClass(SequenceFileOutputFormat.class);
		} else {
			job.setInputFormatClass(SequenceFileInputFormat.class);
			job.setMapperClass(IndentityMap.class);
			job.setPartitionerClass(TotalOrderPartitioner.class);
			// This is set on the job's own configuration because the job holds a copy of conf. The
			// file must hold one cut point fewer than the reduce count.
			TotalOrderPartitioner.setPartitionFile(job.getConfiguration(), new Path(rest[3]));
			job.setReducerClass(LogSort.class);
			job.setNumReduceTasks(Integer.parseInt(rest[4]));
		}
		// addInputPaths also takes a comma-separated list.
		FileInputFormat.addInputPaths(job, rest[1]);
		FileOutputFormat.setOutputPath(job, new Path(rest[2]));
		if (!job.waitForCompletion(true)) {
			throw new IOException("job " + job.getJobName() + " failed");
		}
		return job;
	}
}
