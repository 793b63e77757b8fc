/*
 * Serializable pair of a name and an integer count, filled through setters and read through
 * getters, with no checks on either value.
 */
package app.volume;

import java.io.Serializable;

public class NamedCount implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private int count;
	NamedCount selfRef = this;

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
