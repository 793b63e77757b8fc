/*
 * Serializable description of one volume, filled by PublicationLoader.parsePublication with ids,
 * names, prices, image paths, language, category, rating and availability flags. Most setters
 * store their argument as is. setType normalizes the case and maps default to Newspaper, and
 * setPublishedDate reformats a timestamp for display. The isArchive and isDataAvailable flags
 * start as "0" and keep that value when the parser cannot read them.
 */
package app.volume;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Publication implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private int volumeId;
	private String volumeName;
	private String description;
	/**
	 * Boxed, so it stays null when the parser could not read subscription and never called the
	 * setter.
	 */
	private Boolean subscription;
	private String subscriptionType;
	private String type;
	private String price;
	private String printPrice;
	private String digitalPrice;
	private String thumbPath;
	private String coverImage300;
	private String coverImage600;
	private int publisherId;
	private String publisherName;
	private int categoryId;
	private String category;
	private int languageId;
	private String language;
	private String languageDisplay;
	private String volDescription;
	private String contentType;
	private String displayTags;
	private String publishedDate;
	private float rating;
	private int rateCount;
	private int titleId;
	private String volCount;
	private String deals;
	private String reservedDate = null;
	private String reservedText = null;
	/**
	 * String flags default to "0", so a field missing from the response leaves them at that value
	 * rather than null.
	 */
	private String isArchive = "0";
	private String archiveOn = null;
	private String isDataAvailable = "0";
	private String dataAvailableFrom = null;

	private ArrayList spareList1 = new ArrayList();
	private ArrayList spareList2 = new ArrayList();
	private ArrayList spareList3 = new ArrayList();
	private ArrayList spareList4 = new ArrayList();
	private ArrayList spareList5 = new ArrayList();
	private ArrayList spareList6 = new ArrayList();

	/**
	 * Upper-cases only the first character and keeps the rest, e.g. "magazine" becomes "Magazine"
	 * and "dEFAULT" becomes "DEFAULT"; null or empty input gives an empty string.
	 */
	private String capitalize(String word) {
		return (word == null || word.equals("")) ? "" : ""
				+ Character.toUpperCase(word.charAt(0))
				+ (word.length() > 1 ? word.substring(1) : "");
	}

	/**
	 * Parses the pattern yyyy-MM-dd kk:mm:ss, where kk is the hour from 1 to 24, and prints it as
	 * an abbreviated month, a two-digit day and the year in the default locale. parse(String)
	 * needs only the start of the text to match, so anything after the seconds is ignored. Null
	 * input, or a parse failure after its stack trace is printed, gives null.
	 */
	private String formatDate(String date) {
		if (date == null) {
			return null;
		}

		try {
			SimpleDateFormat dateinput = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
			Date p = dateinput.parse(date);
			SimpleDateFormat displayDate = new SimpleDateFormat("MMM dd, yyyy");
			return displayDate.format(p);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;

	}

	public String getDescription() {
		return description;
	}

	public String getIsArchive() {
		return isArchive;
	}

	public String getLanguage() {
		return language;
	}

	public String getName() {
		return name;
	}

	public int getPublisherId() {
		return publisherId;
	}

	public String getPrice() {
		return price;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public int getTitleId() {
		return titleId;
	}

	public String getType() {
		return type;
	}

	public int getVolumeId() {
		return volumeId;
	}

	public String getVolumeName() {
		return volumeName;
	}

	public void setArchiveOn(String archiveOn) {
		this.archiveOn = archiveOn;
	}

	public void setCategoryId(int category_id) {
		this.categoryId = category_id;
	}

	public void setCategory(String category) {
		this.category = category;

	}

	public void setCoverImage300(String coverImage300) {
		this.coverImage300 = coverImage300;

	}

	public void setCoverImage600(String coverImage600) {
		this.coverImage600 = coverImage600;

	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setDataAvailableFrom(String dataAvailableFrom) {
		this.dataAvailableFrom = dataAvailableFrom;

	}

	public void setDeals(String deal) {
		this.deals = deal;

	}

	public void setDescription(String desciption) {
		this.description = desciption;

	}

	public void setDigitalPrice(String digitalPrice) {
		this.digitalPrice = digitalPrice;

	}

	public void setDisplayTags(String tags) {
		this.displayTags = tags;

	}

	public void setIsArchive(String isArchive) {
		this.isArchive = isArchive;

	}

	public void setIsDataAvailable(String isDateAvailalble) {
		this.isDataAvailable = isDateAvailalble;

	}

	public void setLanguageDisplay(String languageDisplay) {
		this.languageDisplay = languageDisplay;

	}

	public void setLanguageId(int languageId) {
		this.languageId = languageId;

	}

	public void setLanguage(String language) {
		this.language = language;

	}

	public void setName(String name) {
		this.name = name;

	}

	public void setPublisherId(int id) {
		this.publisherId = id;

	}

	public void setPublisherName(String publisherName) {
		this.publisherName = publisherName;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrintPrice(String printPrice) {
		this.printPrice = printPrice;
	}

	/**
	 * Keeps only the display form, so a value that does not parse leaves publishedDate null.
	 */
	public void setPublishedDate(String publishedDate) {
		this.publishedDate = formatDate(publishedDate);

	}

	public void setRateCount(int rateCount) {
		this.rateCount = rateCount;

	}

	public void setRating(float rating) {
		this.rating = rating;

	}

	public void setSubscription(Boolean isSubscription) {
		this.subscription = isSubscription;

	}

	public void setSubscriptionType(String subsriptionType) {
		this.subscriptionType = subsriptionType;

	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;

	}

	public void setTitleId(int titleId) {
		this.titleId = titleId;

	}

	/**
	 * Capitalizes first and then compares ignoring case, so default, Default and DEFAULT all
	 * become Newspaper. Any other value keeps its capitalized form, and null becomes an empty
	 * string.
	 */
	public void setType(String type) {

		type = capitalize(type);
		if (type.equalsIgnoreCase("default")) {
			this.type = "Newspaper";
		} else {
			this.type = type;
		}

	}

	public void setVolCount(String volCount) {
		this.volCount = volCount;

	}

	public void setVolDescription(String volDescription) {
		this.volDescription = volDescription;

	}

	public void setVolumeId(int volumeId) {
		this.volumeId = volumeId;

	}

	public void setVolumeName(String volumeName) {
		this.volumeName = volumeName;

	}

}
