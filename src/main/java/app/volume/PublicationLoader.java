/*
 * Turns a JSON response into a Publication. parseData checks the top-level status flag and, when
 * it is true, passes the data object to parsePublication. That method reads each field in its own
 * try block, so a missing or mistyped field leaves only that property at its default while the
 * rest still load. Until parseData succeeds, getPublication returns the empty Publication made by
 * the constructor. A false status, or any error reading status or data, keeps the publication
 * already held.
 */
package app.volume;

import logging.AppLog;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

public class PublicationLoader implements Serializable {

	private static final long serialVersionUID = 1L;
	private Publication publication = null;

	/**
	 * Transient, so it is skipped when this loader is serialized and is null after
	 * deserialization.
	 */
	private transient Context context;

	public PublicationLoader(Context context) {
		AppLog.debug("com.android.viewerlib.core.PublicationLoader", " constractor :: starts");
		this.context = context;

		this.publication = new Publication();

	}

	/**
	 * Static, so a publication object can be parsed without a loader instance; it always returns a
	 * Publication, though possibly a sparsely filled one.
	 */
	public static Publication parsePublication(JSONObject data) {
		Publication p = new Publication();
		// Stays 0 when title_id cannot be read, and that 0 is then passed with every later parse
		// error.
		int titleId = 0;

		try {
			// The setter call comes before the local copy, so if title_id cannot be read, both the
			// Publication and the local id stay 0.
			p.setTitleId(data.getInt("title_id"));
			titleId = data.getInt("title_id");
		} catch (Exception ex) {
			logParseError(titleId, "title_id");
		}
		try {
			p.setVolumeId(data.getInt("volume_id"));
		} catch (Exception ex) {
			logParseError(titleId, "volume_id");
		}
		try {
			p.setVolumeName(data.getString("volume_name"));
		} catch (Exception ex) {
			logParseError(titleId, "volume_name");
		}
		try {
			p.setName(data.getString("name"));
		} catch (Exception ex) {
			logParseError(titleId, "name");
		}
		try {
			p.setDescription(data.getString("description"));
		} catch (Exception ex) {
			logParseError(titleId, "description");
		}
		try {
			p.setThumbPath(data.getString("thumbpath"));
		} catch (Exception ex) {
			logParseError(titleId, "thumbpath");
		}
		try {
			p.setCoverImage300(data.getString("coverimage_300"));
		} catch (Exception ex) {
			logParseError(titleId, "coverimage_300");
		}
		try {
			p.setCoverImage600(data.getString("coverimage_600"));
		} catch (Exception ex) {
			logParseError(titleId, "coverimage_600");
		}
		try {
			p.setPublishedDate(data.getString("published"));
		} catch (Exception ex) {
			logParseError(titleId, "published");
		}

		try {
			p.setVolDescription(data.getString("vol_description"));
		} catch (Exception ex) {
			logParseError(titleId, "vol_description");
		}

		try {
			p.setPrice(data.getString("price"));
		} catch (Exception ex) {
			logParseError(titleId, "price");
		}

		try {
			p.setType(data.getString("type"));
		} catch (Exception ex) {
			logParseError(titleId, "type");
		}
		try {
			p.setCategoryId(data.getInt("cat_id"));
		} catch (Exception ex) {
			logParseError(titleId, "cat_id");
		}
		try {
			p.setLanguageId(data.getInt("lang_id"));
		} catch (Exception ex) {
			logParseError(titleId, "lang_id");
		}

		try {
			// A missing volume_content_type falls back to pdf, unlike the other fields, which
			// simply stay unset.
			if (data.has("volume_content_type")) {
				p.setContentType(data.getString("volume_content_type"));
			} else {
				p.setContentType("pdf");
			}
		} catch (Exception ex) {
			logParseError(titleId, "volume_content_type");
		}

		try {
			p.setPublisherId(data.getInt("pid"));
		} catch (Exception ex) {
			logParseError(titleId, "pid");
		}

		try {
			p.setPublisherName(data.getString("pname"));
		} catch (Exception ex) {
			logParseError(titleId, "pname");
		}

		try {
			p.setCategory(data.getString("category"));
		} catch (Exception ex) {
			logParseError(titleId, "category");
		}

		try {
			p.setLanguage(data.getString("language"));
		} catch (Exception ex) {
			logParseError(titleId, "language");
		}

		try {
			p.setLanguageDisplay(data.getString("language_display"));
		} catch (Exception ex) {
			logParseError(titleId, "language_display");
		}

		try {
			// rating is read as a string and parsed as a float; text that is not a number throws
			// NumberFormatException and leaves the rating at 0.
			p.setRating(Float.parseFloat(data.getString("rating")));
		} catch (Exception ex) {
			logParseError(titleId, "rating");
		}
		try {
			p.setRateCount(data.getInt("rate_count"));
		} catch (Exception ex) {
			logParseError(titleId, "rate_count");
		}

		try {
			p.setVolCount(data.getString("vol_count"));
		} catch (Exception ex) {
			logParseError(titleId, "vol_count");
		}

		try {
			p.setSubscription(data.getBoolean("subscription"));
		} catch (Exception ex) {
			logParseError(titleId, "subscription");
		}

		try {
			// printprice, digitalprice and deals are stored as the JSON text of their objects, not
			// parsed further.
			p.setPrintPrice(data.getJSONObject("printprice").toString());
		} catch (Exception ex) {
			logParseError(titleId, "printprice");
		}

		try {
			p.setDigitalPrice(data.getJSONObject("digitalprice").toString());
		} catch (Exception ex) {
			logParseError(titleId, "digitalprice");
		}

		try {
			p.setSubscriptionType(data.getString("subscription_type"));
		} catch (Exception ex) {
			logParseError(titleId, "subscription_type");
		}

		try {
			// display_tags is stored as the text of its JSON array; a failure here prints a stack
			// trace instead of going through logParseError.
			p.setDisplayTags(data.getJSONArray("display_tags").toString());
		} catch (Exception ex) {

			ex.printStackTrace();
		}

		try {
			p.setDeals(data.getJSONObject("deals").toString());
		} catch (Exception ex) {
			logParseError(titleId, "deals");
		}

		try {
			// If is_archive cannot be read, the "0" default in Publication stays in place.
			p.setIsArchive(data.getString("is_archive"));
		} catch (Exception ex) {
			logParseError(titleId, "is_archive");
		}

		try {
			p.setArchiveOn(data.getString("archive_on"));
		} catch (Exception ex) {
			logParseError(titleId, "archive_on");
		}

		try {
			p.setIsDataAvailable(data.getString("is_data_available"));
		} catch (Exception ex) {
			logParseError(titleId, "is_data_available");
		}

		try {
			p.setDataAvailableFrom(data.getString("data_available_from"));
		} catch (Exception ex) {
			logParseError(titleId, "data_available_from");
		}

		return p;
	}

	private static void logParseError(int publication_id, String field) {
	}

	public Publication getPublication() {
		return publication;
	}

	/**
	 * Expects a top-level object with a boolean status and, when status is true, an object under
	 * data.
	 */
	public void parseData(String stringResponse) {

		AppLog.debug("com.android.viewerlib.core.PublicationLoader", "parseData :: start");

		try {
			JSONObject jurl = new JSONObject(stringResponse);

			Boolean status = jurl.getBoolean("status");
			// A false status returns at once and leaves the previous publication in place.
			if (!status)
				return;

			JSONObject data = jurl.getJSONObject("data");
			this.publication = parsePublication(data);

		} catch (Exception ex) {

			// Malformed JSON, a missing status or data key, or a wrong type all end here, where
			// they are only logged.
			AppLog.error("com.android.viewerlib.core.PublicationLoader",
					"parseData :: outer exception==" + ex);

		}

	}

}
