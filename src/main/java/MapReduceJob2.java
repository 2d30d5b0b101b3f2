/*
 * Runs a Hadoop job where each input line names a file that the mapper reads whole and parses into
 * a query, two numeric thresholds and tab-separated cluster rows. It scores the rows of one chosen
 * cluster against the query with Shingle.compare. For each named file it emits at most one pair: a
 * url and its score. The reducer joins every score sent for the same url into one string.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.IOUtils;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.TextInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.TextOutputFormat;

public class MapReduceJob2 {

	public static class MapReduceJob2Mapper extends
			Mapper<Object, Text, Text, Text> {

		/**
		 * Each call handles one input line, so the key is ignored; a named file with fewer than
		 * four lines throws on the header reads.
		 */
		public void map(Object key, Text value, Mapper.Context context)
				throws IOException, InterruptedException {
			// the data passed is just a hdfs location of a data file.
			String HDFSdataFileName = value.toString();
			// the value passed is hdfs location
			Configuration conf = context.getConfiguration();
			Path pt = new Path(HDFSdataFileName);
			// The filesystem comes from the path's own URI scheme, not only the default one set in
			// conf.
			FileSystem fs = FileSystem.get(
					URI.create(HDFSdataFileName), conf);
			FSDataInputStream fis = null;
			ArrayList<String> fileContents = new ArrayList<String>();

			try {
				fis = fs.open(pt);
				byte[] data = new byte[1024];

				ByteArrayOutputStream bstream = new ByteArrayOutputStream();
				int n;
				// the file is read whole, and each line becomes one entry
				while ((n = fis.read(data, 0, data.length)) >= 0) {
					bstream.write(data, 0, n);
				}
				// split drops trailing empty strings, so a final newline adds no entry.
				for (String l : bstream.toString().split("\n")) {
					fileContents.add(l);
				}

				String queryShingle = fileContents.get(0);
				int minJac = Integer.parseInt(fileContents.get(1));
				@SuppressWarnings("unused")
				int noc = Integer.parseInt(fileContents.get(3));
				int minK = Integer.parseInt(fileContents.get(2));
				HashMap<Integer,ArrayList<ClusterItem>> clusterItems=new HashMap<Integer,ArrayList<ClusterItem>>();
				
				
				// group the cluster items by cluster id
				for (int i = 5; i < fileContents.size(); i++) {
					ClusterItem citem=convertToClusterItem(fileContents.get(i));
					ArrayList<ClusterItem>item=new ArrayList<ClusterItem>();
					// A repeated cluster id appends to its existing list, and the put then stores
					// that same list again.
					if(clusterItems.get(citem.getClusterId())!=null){
						item=clusterItems.get(citem.getClusterId());
					
					}
					item.add(citem);
					clusterItems.put(citem.getClusterId(), item);
				}
				
				// Only the cluster whose id equals minK is scored; an absent id gives an empty
				// list and so no output.
				ArrayList<ClusterItem>item=clusterItems.getOrDefault(minK, new ArrayList<ClusterItem>());
				ArrayList<ClusterItem>similarShingles=new ArrayList<ClusterItem>();
				for(ClusterItem it:item){
					  Shingle sh=new Shingle();
					  int comp=sh.compare(it.getSh(), queryShingle);
					  // With minJac 60, a score of 59 is skipped and 60 is kept along with its
					  // score.
					  if(comp<minJac)continue;
					  it.setSimilarityScore(comp);
					  similarShingles.add(it);
					  
				}   
				
				if (similarShingles.isEmpty()) {
					return;
				}
				// The first kept row in file order is the one emitted.
				ClusterItem finalItem=similarShingles.get(0);

				context.write(new Text(finalItem.getUrl()),
						new Text(String.valueOf(finalItem.getSimilarityScore())));

			} finally {

				if (fis != null) {
					fis.close();
				}
				IOUtils.closeStream(fis);
			}
		}

		/**
		 * For example, "3.0\tpage@7@abc" gives cluster 3 (the double is truncated), url page, nos
		 * 7 and third field abc; a row with no tab or fewer than three @ fields throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static ClusterItem convertToClusterItem(String line) {
			ClusterItem citem = new ClusterItem();
			String[] lineSplit = line.split("\t");

			
			citem.setClusterId((int) Double.parseDouble(lineSplit[0]));
			// second column holds url@nos@shingle
			String[] urlClusterItems=lineSplit[1].split("@");
			citem.setUrl(urlClusterItems[0]);
			
			citem.setNos(Integer.parseInt(urlClusterItems[1]));
		
			
			citem.setSh(urlClusterItems[2]);

			return citem;

		}

	}

	public static class MapReduceJob2Reduce extends
			Reducer<Text, Text, Text, Text> {

		public void reduce(Text key, Iterable<Text> value, Context context)
				throws IOException, InterruptedException {

			Text f=new Text("");

			for(Text t:value){
				f=new Text(f.toString()+"@"+t.toString());
			}
			context.write(key,f);			
		}
	}

	/**
	 * args[0] is the input whose lines are file paths, and args[1] is the output directory.
	 */
	public static void main(String[] args) throws Exception {
		Configuration conf = new Configuration();

		Job job = Job.getInstance(conf, "MapReduceJob2");
		job.setJarByClass(MapReduceJob2.class);
		job.setMapperClass(MapReduceJob2Mapper.class);
		job.setReducerClass(MapReduceJob2Reduce.class);
		job.setOutputKeyClass(Text.class);
		job.setOutputValueClass(Text.class);
		job.setInputFormatClass(TextInputFormat.class);
		job.setOutputFormatClass(TextOutputFormat.class);

		FileInputFormat.addInputPath(job, new Path(args[0]));
		FileOutputFormat.setOutputPath(job, new Path(args[1]));

		if (!job.waitForCompletion(true)) {
			throw new IOException("MapReduceJob2 failed");
		}
	}
}
