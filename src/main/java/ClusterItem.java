/**
 * One cluster item of a data file: its cluster id, url, nos and shingle, and the score it got.
 */
public class ClusterItem {

	private int clusterId;
	private String url;
	private int nos;
	private String sh;
	private int similarityScore;

	public int getClusterId() {
		return clusterId;
	}

	public void setClusterId(int clusterId) {
		this.clusterId = clusterId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setNos(int nos) {
		this.nos = nos;
	}

	public String getSh() {
		return sh;
	}

	public void setSh(String sh) {
		this.sh = sh;
	}

	public int getSimilarityScore() {
		return similarityScore;
	}

	public void setSimilarityScore(int similarityScore) {
		this.similarityScore = similarityScore;
	}
}
