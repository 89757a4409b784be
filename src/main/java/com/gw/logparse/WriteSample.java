/*
 * Computes a reducer count for a total-order sort from the total byte size of an input directory,
 * then randomly samples its SequenceFile input to write a TotalOrderPartitioner partition file
 * inside that directory. It registers the partition file in the distributed cache and writes the
 * reducer count to the properties file named by the Oozie action output system property.
 */
package com.gw.logparse;

import com.gw.common.hdfs.HdfsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.List;
import java.util.Properties;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.partition.InputSampler;
import org.apache.hadoop.mapreduce.lib.partition.TotalOrderPartitioner;

public class WriteSample 
{
	  private static final String OOZIE_ACTION_OUTPUT_PROPERTIES = "oozie.action.output.properties";

	  /**
	   * Arguments in order are input dir, bytes per reducer, partition file name, sampling
	   * frequency, samples per reducer, max splits sampled and max reducers.
	   */
	  public static void main(String[] args) throws Exception {
		  String dir = args[0];
		  int reduceSize = Integer.parseInt(args[1]);
		  String name = args[2];
		  double freq = Double.parseDouble(args[3]);
		  int samples  = Integer.parseInt(args[4]);
		  int splits = Integer.parseInt(args[5]);
		  int maxRed  = Integer.parseInt(args[6]);
		  
		Configuration hadoopConf = new Configuration();		
		  
		Job job = new Job(hadoopConf,"write sample");
		job.setJarByClass(LogSort.class);
		job.setMapperClass(IndentityMap.class);
		job.setReducerClass(LogSort.class);
		job.setMapOutputKeyClass(Text.class);
		job.setMapOutputValueClass(Text.class);
		job.setOutputKeyClass(Text.class);
		job.setOutputValueClass(Text.class);
		job.setInputFormatClass(SequenceFileInputFormat.class);
		
		HdfsUtil fu = HdfsUtil.getInstance();
		List<String> fl = fu.getFileList2(dir);
		// A null list signals a missing input directory.
		if( fl == null)
		{
			throw new IOException("输入文件不存在!");
		}
		long fsize = 0;
		for(String fn:fl)
		{
			fsize += fu.getHadoopFileSize(fn);
		}
		
		// one reducer per reduceSize bytes of input, capped at maxRed and at least one
		int nred = (int)Math.ceil((double)fsize/reduceSize);
		// Example: 2500 bytes with reduceSize 1000 gives ceil(2.5)=3, and maxRed 2 caps it at 2;
		// an empty directory gives 0, which the next check raises to 1.
		nred = Math.min(nred, maxRed);
		if(nred < 1){
			nred = 1;
		}
		job.setNumReduceTasks(nred);
		
		FileInputFormat.addInputPaths(job, dir);
		
		// Each record is kept with probability freq, with at most nred*samples keys drawn from at
		// most splits splits.
		InputSampler.Sampler<Text,Text> sampler = new InputSampler.RandomSampler<Text,Text>(freq,
				nred*samples,splits);
		Path input = new Path(dir);
		// Qualifying adds the filesystem scheme and authority, so the partition file path and
		// cache URI are absolute.
		input = input.makeQualified(input.getFileSystem(hadoopConf));
		Path partitionFile = new Path(input,  name);
		// This must precede writePartitionFile, which reads the partition path from the job
		// configuration.
		TotalOrderPartitioner.setPartitionFile(job.getConfiguration(),
				partitionFile);
		
		InputSampler.writePartitionFile(job, sampler);
		// The "#name" fragment, together with createSymlink, names the cached file's link in task
		// working directories.
		URI partitionUri = new URI(partitionFile.toString() +
				"#" + name);
		DistributedCache.addCacheFile(partitionUri, hadoopConf);
		DistributedCache.createSymlink(hadoopConf);
		
		// hand the reducer count back to oozie through the action output properties
	    String oozieProp = System.getProperty(OOZIE_ACTION_OUTPUT_PROPERTIES);
	    if( oozieProp == null)
	    {
	    	throw new IOException("fail to open oozie properties!");
	    }
	    	    
		File propFile = new File(oozieProp);
		
		Properties props = new Properties();
		  props.setProperty("reduceNums", Integer.toString(nred));
		  
		  try (OutputStream os = new FileOutputStream(propFile)) {
			  props.store(os, "");
		  }
	    	    
	  }
}
