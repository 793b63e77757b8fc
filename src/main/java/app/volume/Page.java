/*
 * One page of the open volume, holding its number and text; CurrentVolume.addPage creates these.
 */
package app.volume;

public class Page {
	private int pageNumber;
	private String pageText;

	public String getPageText() {
		return pageText;
	}

	public int getPageNumber() {
		return pageNumber;
	}
	
	/**
	 * Returns the first ten characters of the text and throws StringIndexOutOfBoundsException when
	 * the text is shorter.
	 */
	public String getDate(){
		return pageText.substring(0, 10);
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setPageText(String pageText) {
		this.pageText = pageText;
	}

}
