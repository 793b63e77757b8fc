/*
 * Serializable holder for a named payload with a label, a JSON data object and a JSON array of
 * items. Only the name and the data can be read back; the label and the items have setters only.
 */
package app.volume;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class Payload implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String label;
	private JSONObject data;
	private JSONArray items;

	public String getName() {
		return this.name;
	}
	public JSONObject getData() {
		return this.data;
	}
	public void setItems(JSONArray items) {
		this.items = items;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setData(JSONObject data) {
		this.data = data;
	}
	public void setLabel(String label) {
		this.label = label;
	}

}
