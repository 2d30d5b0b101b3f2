import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Compares two shingle strings, each holding shingles separated by white space.
 */
public class Shingle {

	/**
	 * The Jaccard similarity of the two shingle sets as a whole percent, |A∩B|*100/|A∪B|.
	 * White space at either end is no shingle.
	 */
	public int compare(String shingle, String queryShingle) {
		Set<String> a = toSet(shingle);
		Set<String> b = toSet(queryShingle);
		Set<String> union = new HashSet<String>(a);
		union.addAll(b);
		if (union.isEmpty()) {
			return 0;
		}
		a.retainAll(b);
		return a.size() * 100 / union.size();
	}

	private static Set<String> toSet(String shingles) {
		String trimmed = shingles.trim();
		if (trimmed.isEmpty()) {
			return new HashSet<String>();
		}
		return new HashSet<String>(Arrays.asList(trimmed.split("\\s+")));
	}
}
