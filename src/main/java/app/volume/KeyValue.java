/*
 * Serializable holder for a string key and value; the key can be set, but only the value can be
 * read back.
 */
package app.volume;

import java.io.Serializable;

public class KeyValue implements Serializable {

	private static final long serialVersionUID = 1L;
	private String key;
	private String value;
	KeyValue selfRef = this;

	public String getValue() {
		return value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
