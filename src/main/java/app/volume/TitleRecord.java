/*
 * Serializable holder for a single title string, set and read through its accessors.
 */
package app.volume;

import java.io.Serializable;

public class TitleRecord implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	TitleRecord selfRef = this;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
