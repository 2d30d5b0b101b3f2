/*
 * Tests MapReduceJob2 end to end by writing data files into a temporary folder, listing their URIs
 * in an input file, running main on that list and reading the single output part file. It also
 * checks that Shingle.compare yields whole Jaccard percentages.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MapReduceJob2Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Every data file gets the same five header lines, then one line per item string.
	 */
	private File dataFile(String name, String... items) throws Exception {
		StringBuilder sb = new StringBuilder("a b c d\n50\n3\n4\nskipped\n");
		for (String item : items) {
			sb.append(item).append('\n');
		}
		File f = tmp.newFile(name);
		Files.write(f.toPath(), sb.toString().getBytes("US-ASCII"));
		return f;
	}

	/**
	 * The input file holds one data file URI per line, and the output path under the temporary
	 * root is returned so callers can read the part files from it.
	 */
	private String run(File... dataFiles) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (File f : dataFiles) {
			sb.append(f.toURI()).append('\n');
		}
		File input = tmp.newFile();
		Files.write(input.toPath(), sb.toString().getBytes("US-ASCII"));
		String output = new File(tmp.getRoot(), "out").getPath();
		MapReduceJob2.main(new String[] { input.getPath(), output });
		return output;
	}

	@Test
	public void jobScoresClusterMinKAndJoinsScoresPerUrl() throws Exception {
		File first = dataFile("first.dat", "1\tother@1@a b c d", "3\tlow@1@x y",
				"3\tu1@1@a b", "3\tlater@1@a b c d");
		File second = dataFile("second.dat", "3.0\tu1@1@a b c d", "3\tafter@1@a b c d");
		File noCluster = dataFile("nocluster.dat", "1\tnone@1@a b c d");
		File noPass = dataFile("nopass.dat", "3\tlow@1@x y");

		String output = run(first, second, noCluster, noPass);

		List<String> lines = Files.readAllLines(new File(output, "part-r-00000").toPath());
		assertEquals(1, lines.size());
		// The two scores joined for u1 may come in either order, so both orders pass.
		assertTrue(lines.get(0), lines.get(0).equals("u1\t@50@100") || lines.get(0).equals("u1\t@100@50"));
	}

	@Test(expected = IOException.class)
	public void failedJobThrows() throws Exception {
		// This file is never created, so main is expected to throw IOException.
		run(new File(tmp.getRoot(), "missing.dat"));
	}

	@Test
	public void shingleCompareIsJaccardPercent() {
		Shingle sh = new Shingle();
		assertEquals(100, sh.compare("a b c", "c b a"));
		assertEquals(0, sh.compare("a b", "c d"));
		// {a,b} and {a,b,c} share 2 of 3 shingles, and integer division gives 2*100/3 = 66.
		assertEquals(66, sh.compare("a b", "a b c"));
		// Trimming leaves the same two sets as the line above, so the padding does not change the
		// result.
		assertEquals(66, sh.compare(" a b ", "a b c "));
	}
}
