import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MapReduceJob2Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String record(String text, boolean number) {
		StringBuilder sb = new StringBuilder(text);
		while (sb.length() < 1024) {
			sb.insert(number ? 0 : sb.length(), number ? '0' : ' ');
		}
		return sb.toString();
	}

	private File dataFile(String name, String... items) throws Exception {
		StringBuilder sb = new StringBuilder(record("a b c d", false) + record("50", true)
				+ record("3", true) + record("4", true) + record("skipped", false));
		for (String item : items) {
			sb.append(record(item, false));
		}
		File f = tmp.newFile(name);
		Files.write(f.toPath(), sb.toString().getBytes("US-ASCII"));
		return f;
	}

	@Test
	public void jobScoresClusterMinKAndJoinsScoresPerUrl() throws Exception {
		File first = dataFile("first.dat", "1\tother@1@a b c d", "3\tlow@1@x y",
				"3\tu1@1@a b", "3\tlater@1@a b c d");
		File second = dataFile("second.dat", "3.0\tu1@1@a b c d", "3\tafter@1@a b c d");
		File input = tmp.newFile("input.txt");
		Files.write(input.toPath(), (first + "\n" + second.toURI() + "\n").getBytes("US-ASCII"));
		String output = new File(tmp.getRoot(), "out").getPath();

		MapReduceJob2.main(new String[] { input.getPath(), output });

		List<String> lines = Files.readAllLines(new File(output, "part-r-00000").toPath());
		assertEquals(1, lines.size());
		assertTrue(lines.get(0), lines.get(0).equals("u1\t@50@100") || lines.get(0).equals("u1\t@100@50"));
	}

	@Test
	public void shingleCompareIsJaccardPercent() {
		Shingle sh = new Shingle();
		assertEquals(100, sh.compare("a b c", "c b a"));
		assertEquals(0, sh.compare("a b", "c d"));
		assertEquals(66, sh.compare("a b", "a b c"));
		assertEquals(66, sh.compare("a b \0\0\0  ", record("a b c", false)));
	}
}
