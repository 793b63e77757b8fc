/*
 * Turns a VAST XML string into a VAST object tree using a pull parser, and returns null when the
 * document cannot be read or the root has no version. parse sets up the parser and passes it to
 * readVAST, which descends through Ad, InLine or Wrapper, Creatives, Creative, Linear and their
 * children, with one reader per element. Each reader starts on its element's START_TAG and must
 * return with the parser on that element's matching END_TAG. This matters because each parent loop
 * calls next() straight after and stops at the first END_TAG it meets. Elements a reader does not
 * recognise go to skip, and single-text elements go through readTag; the parser object is the only
 * state the methods share.
 */
package com.torneren.ads.vast;

import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class VASTParser {
  /**
   * Passed to require as the namespace argument; a null namespace is not checked, so only the
   * event type and element name are compared.
   */
  private static final String NS = null;

  /**
   * With namespace processing off, these are matched against raw element names, prefix included,
   * so a prefixed form of any of them falls through to skip.
   */
  private static final String TAG_ADVERTISER = "Advertiser";

  private static final String TAG_AD = "Ad";

  private static final String TAG_AD_SYSTEM = "AdSystem";

  private static final String TAG_AD_TITLE = "AdTitle";

  private static final String TAG_CLICK_THROUGH = "ClickThrough";

  private static final String TAG_CREATIVE = "Creative";

  private static final String TAG_CREATIVES = "Creatives";

  private static final String TAG_DESCRIPTION = "Description";

  private static final String TAG_DURATION = "Duration";

  private static final String TAG_ERROR = "Error";

  private static final String TAG_EXTENSION = "Extension";

  private static final String TAG_EXTENSIONS = "Extensions";

  private static final String TAG_IMPRESSION = "Impression";

  private static final String TAG_IN_LINE = "InLine";

  private static final String TAG_LINEAR = "Linear";

  private static final String TAG_MEDIA_FILE = "MediaFile";

  private static final String TAG_MEDIA_FILES = "MediaFiles";

  private static final String TAG_PRICING = "Pricing";

  private static final String TAG_SURVEY = "Survey";

  private static final String TAG_TRACKING = "Tracking";

  private static final String TAG_TRACKING_EVENTS = "TrackingEvents";

  private static final String TAG_VAST_AD_TAG_URI = "VASTAdTagURI";

  private static final String TAG_VAST = "VAST";

  private static final String TAG_VIDEO_CLICKS = "VideoClicks";

  private static final String TAG_WRAPPER = "Wrapper";

  /**
   * Attribute names are looked up with a null namespace and read only while the parser is still on
   * the owning element's START_TAG, before any call moves it on.
   */
  private static final String ATTR_AD_ID = "adId";

  private static final String ATTR_API_FRAMEWORK = "apiFramework";

  private static final String ATTR_BITRATE = "bitrate";

  private static final String ATTR_CODEC = "codec";

  private static final String ATTR_CURRENCY = "currency";

  private static final String ATTR_DELIVERY = "delivery";

  private static final String ATTR_EVENT = "event";

  private static final String ATTR_HEIGHT = "height";

  private static final String ATTR_ID = "id";

  private static final String ATTR_MODEL = "model";

  private static final String ATTR_SEQUENCE = "sequence";

  private static final String ATTR_TYPE = "type";

  private static final String ATTR_VERSION = "version";

  private static final String ATTR_WIDTH = "width";

  /**
   * Returns null instead of throwing for any failure, such as malformed XML, a root other than
   * VAST, a child element where only text is allowed, or a missing version; a partly read document
   * is never returned.
   */
  @Nullable
  VAST parse(@NonNull String response) {
    try {
      final XmlPullParser parser = Xml.newPullParser();
      // With namespace processing off, getName returns names exactly as written, and attribute
      // lookups with a null namespace match plain attribute names.
      parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
      parser.setInput(new StringReader(response));
      // nextTag skips leading whitespace and lands on the root START_TAG, which readVAST then
      // requires to be VAST.
      parser.nextTag();
      return readVAST(parser);
    } catch (@NonNull final Throwable e) {
      return null;
    }
  }

  @Nullable
  private Ad readAd(@NonNull XmlPullParser parser) throws XmlPullParserException, IOException {
    parser.require(XmlPullParser.START_TAG, NS, TAG_AD);
    final String id = parser.getAttributeValue(null, ATTR_ID);
    // Falls back to 0 when the attribute is absent or not an integer: parseInt throws on null or
    // on text like "x" and the catch keeps 0, while "2" gives 2.
    int sequence = 0;
    try {
      sequence = Integer.parseInt(parser.getAttributeValue(null, ATTR_SEQUENCE));
    } catch (@NonNull final Throwable ignored) {
    }
    // The id check comes after the attribute reads and before the loop. The Ad is skipped before
    // returning, so the parser ends on the Ad END_TAG.
    if (id == null) {
      skip(parser);
      return null;
    }
    final Ad.Builder builder = new Ad.Builder(id, sequence);
    // The loop ends at the Ad END_TAG; each child reader leaves the parser on its own END_TAG, so
    // the next call to next() moves past it rather than ending this loop early.
    while (parser.next() != XmlPullParser.END_TAG) {
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }
      final String name = parser.getName();
      if (name.equals(TAG_IN_LINE)) {
        final InLine inLine = readInLine(parser);
        // An InLine or Wrapper missing its required children comes back null and is not set on the
        // builder, but the Ad is still built.
        if (inLine != null) {
          builder.inLine(inLine);
        }
      } else if (name.equals(TAG_WRAPPER)) {
        final Wrapper wrapper = readWrapper(parser);
        if (wrapper != null) {
          builder.wrapper(wrapper);
        }
      } else {
        skip(parser);
      }
    }
    return builder.build();
  }

  @NonNull
  private Creative readCreative(@NonNull XmlPullParser parser) throws XmlPullParserException, IOException {
    parser.require(XmlPullParser.START_TAG, NS, TAG_CREATIVE);
    final Creative.Builder builder = new Creative.Builder();
    // Same fallback to 0 for a missing or non-numeric sequence as in readAd.
    int sequence = 0;
    try {
      sequence = Integer.parseInt(parser.getAttributeValue(null, ATTR_SEQUENCE));
    } catch (@NonNull final Throwable ignored) {
    }
    // Read while still on the Creative START_TAG; id, adId and apiFramework may each be null.
    builder
        .id(parser.getAttributeValue(null, ATTR_ID))
        .sequence(sequence)
        .adId(parser.getAttributeValue(null, ATTR_AD_ID))
        .apiFramework(parser.getAttributeValue(null, ATTR_API_FRAMEWORK));
    while (parser.next() != XmlPullParser.END_TAG) {
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }
      final String name = parser.getName();
      if (name.equals(TAG_LINEAR)) {
        builder.linear(readCreativeLinear(parser));
      } else {
        skip(parser);
      }
    }
    return builder.build();
  }

  @NonNull
  private Linear readCreativeLinear(@NonNull XmlPullParser parser) throws XmlPullParserException, IOException {
    parser.require(XmlPullParser.START_TAG, NS, TAG_LINEAR);
    // Each part stays null if its child element is absent, and a repeated child overwrites the
    // earlier value, so the last one wins.
    String duration = null;
    List<MediaFile> mediaFiles = null;
    VideoClicks videoClicks = null;
    List<Tracking> trackingEvents = null;
    while (parser.next() != XmlPullParser.END_TAG) {
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }
      final String name = parser.getName();
      if (name.equals(TAG_DURATION)) {
        duration = readTag(parser, TAG_DURATION);
      } else if (name.equals(TAG_VIDEO_CLICKS)) {
        // readVideoClicks returns null when there is no ClickThrough, leaving videoClicks null.
        videoClicks = readVideoClicks(parser);
      } else if (name.equals(TAG_MEDIA_FILES)) {
        mediaFiles = readMediaFiles(parser);
      } else if (name.equals(TAG_TRACKING_EVENTS)) {
        trackingEvents = readTrackingEvents(parser);
      } else {
        skip(parser);
      }
    }
    return new Linear.Builder()
        .duration(duration)
        .mediaFiles(mediaFiles)
        .videoClicks(videoClicks)
        .trackingEvents(trackingEvents)
        .build();
  }

  @NonNull
  private List<Creative> readCreatives(@NonNull XmlPullParser parser) throws XmlPullParserException, IOException {
    // readCreative never returns null, so the list holds one entry per Creative element in
    // document order, and is empty rather than null when there are none.
    final List<Creative> creatives = new ArrayList<>();
    parser.require(XmlPullParser.START_TAG, NS, TAG_CREATIVES);
    while (parser.next() != XmlPullParser.END_TAG) {
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }
      final String name = parser.getName();
      if (name.equals(TAG_CREATIVE)) {
        creatives.add(readCreative(parser));
      } else {
        skip(parser);
      }
    }
    return creatives;
  }

  @NonNull
  private Map<String, String> readExtensions(@NonNull XmlPullParser parser) throws XmlPullParserException, IOException {
    // Keyed by the type attribute. HashMap accepts a null key, so Extensions without a type share
    // one null entry, and a repeated type keeps only its last value.
    final Map<String, String> extensions = new HashMap<>();
    parser.require(XmlPullParser.START_TAG, NS, TAG_EXTENSIONS);
    while (parser.next() != XmlPullParser.END_TAG) {
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }
      final String name = parser.getName();
      if (name.equals(TAG_EXTENSION)) {
        // An Extension holding child elements is stored as the text found inside it.
        extensions.put(parser.getAttributeValue(null, ATTR_TYPE), readExtension(parser));
      } else {
        skip(parser);
      }
    }
    return extensions;
  }

  @NonNull
  private String readExtension(@NonNull XmlPullParser parser) throws XmlPullParserException, IOException {
    parser.require(XmlPullParser.START_TAG, NS, TAG_EXTENSION);
    final StringBuilder text = new StringBuilder();
    // Counts nesting so that text inside children at any depth is collected, stopping at the
    // END_TAG that closes the Extension; for <Extension><A>1</A><B>2</B></Extension> depth goes 1,
    // 2, 1, 2, 1, 0 and the result is "12".
    int depth = 1;
    while (depth != 0) {
      switch (parser.next()) {
        case XmlPullParser.END_TAG:
          depth--;
          break;
        case XmlPullParser.START_TAG:
          depth++;
          break;
        case XmlPullParser.TEXT:
          text.append(parser.getText());
          break;
      }
    }
    // Only outer whitespace is trimmed; whitespace text between child elements stays, so children
    // separated by a space give "1 2".
    return text.toString().trim();
  }

  @Nullable
  private InLine readInLine(@NonNull XmlPullParser parser) throws XmlPullParserException, IOException {
    parser.require(XmlPullParser.START_TAG, NS, TAG_IN_LINE);
    // impressions starts as an empty list and is always passed on, while surveys and errors are
    // created only at their first element, so they stay null when none occur.
    final List<String> impressions = new ArrayList<>();
    String adSystem = null;
    String adTitle = null;
    List<Creative> creatives = null;
    String description = null;
    String advertiser = null;
    List<String> surveys = null;
    List<String> errors = null;
    Pricing pricing = null;
    Map<String, String> extensions = null;
    while (parser.next() != XmlPullParser.END_TAG) {
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }
      final String name = parser.getName();
      if (name.equals(TAG_AD_SYSTEM)) {
        adSystem = readTag(parser, TAG_AD_SYSTEM);
      } else if (name.equals(TAG_AD_TITLE)) {
        adTitle = readTag(parser, TAG_AD_TITLE);
      } else if (name.equals(TAG_IMPRESSION)) {
        impressions.add(readTag(parser, TAG_IMPRESSION));
      } else if (name.equals(TAG_CREATIVES)) {
        creatives = readCreatives(parser);
      } else if (name.equals(TAG_DESCRIPTION)) {
        description = readTag(parser, TAG_DESCRIPTION);
      } else if (name.equals(TAG_ADVERTISER)) {
        advertiser = readTag(parser, TAG_ADVERTISER);
      } else if (name.equals(TAG_SURVEY)) {
        if (surveys == null) {
          surveys = new ArrayList<>();
        }
        surveys.add(readTag(parser, TAG_SURVEY));
      } else if (name.equals(TAG_ERROR)) {
        if (errors == null) {
          errors = new ArrayList<>();
        }
        errors.add(readTag(parser, TAG_ERROR));
      } else if (name.equals(TAG_PRICING)) {
        pricing = readPricing(parser);
      } else if (name.equals(TAG_EXTENSIONS)) {
        extensions = readExtensions(parser);
      } else {
        skip(parser);
      }
    }
    // AdSystem, AdTitle and Creatives are required and a missing one drops the whole InLine,
    // though an empty Creatives element still counts as present.
    if (adSystem == null || adTitle == null || creatives == null) {
      return null;
    }
    return new InLine.Builder(adSystem, adTitle, impressions, creatives)
        .description(description)
        .advertiser(advertiser)
        .surveys(surveys)
        .errors(errors)
        .pricing(pricing)
        .extensions(extensions)
        .build();
  }

  @NonNull
  private List<MediaFile> readMediaFiles(@NonNull XmlPullParser parser) throws XmlPullParserException, IOException {
    parser.require(XmlPullParser.START_TAG, NS, TAG_MEDIA_FILES);
    final List<MediaFile> mediaFiles = new ArrayList<>();
    while (parser.next() != XmlPullParser.END_TAG) {
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }
      final String name = parser.getName();
      if (name.equals(TAG_MEDIA_FILE)) {
        // All attributes must be read before readTag, which moves the parser to the MediaFile
        // END_TAG.
        final String delivery = parser.getAttributeValue(null, ATTR_DELIVERY);
        final String type = parser.getAttributeValue(null, ATTR_TYPE);
        // width, height and bitrate default to 0 when absent or unparseable: width="640" gives
        // 640, width="auto" gives 0, bitrate="1500" gives 1500.0.
        int width = 0;
        try {
          width = Integer.parseInt(parser.getAttributeValue(null, ATTR_WIDTH));
        } catch (@NonNull final Throwable ignored) {
        }
        int height = 0;
        try {
          height = Integer.parseInt(parser.getAttributeValue(null, ATTR_HEIGHT));
        } catch (@NonNull final Throwable ignored) {
        }
        double bitrate = 0;
        try {
          bitrate = Double.parseDouble(parser.getAttributeValue(null, ATTR_BITRATE));
        } catch (@NonNull final Throwable ignored) {
        }
        final String codec = parser.getAttributeValue(null, ATTR_CODEC);
        final String url = readTag(parser, TAG_MEDIA_FILE);
        // A MediaFile lacking delivery or type has already been read to its END_TAG and is simply
        // dropped; width, height, bitrate and codec are optional.
        if (delivery != null && type != null) {
          mediaFiles.add(new MediaFile.Builder(url, MediaFile.Delivery.from(delivery), type, width, height)
              .bitrate(bitrate)
              .codec(codec)
              .build());
        }
      } else {
        skip(parser);
      }
    }
    return mediaFiles;
  }

  /**
   * Only attributes are read. The rest of the element, including its text, is skipped, so the
   * parser ends on Pricing's END_TAG.
   */
  @Nullable
  private Pricing readPricing(@NonNull XmlPullParser parser) throws XmlPullParserException, IOException {
    parser.require(XmlPullParser.START_TAG, NS, TAG_PRICING);
    final String model = parser.getAttributeValue(null, ATTR_MODEL);
    final String currency = parser.getAttributeValue(null, ATTR_CURRENCY);
    skip(parser);
    if (model == null || currency == null) {
      return null;
    }
    return new Pricing(model, currency);
  }

  @NonNull
  private String readTag(@NonNull XmlPullParser parser, @NonNull String tag) throws IOException, XmlPullParserException {
    // The element must hold only text or nothing, and an empty element gives "". If a child
    // element comes before or after the text, the END_TAG check throws and parse returns null for
    // the whole document.
    parser.require(XmlPullParser.START_TAG, NS, tag);
    final String text = readText(parser);
    parser.require(XmlPullParser.END_TAG, NS, tag);
    return text;
  }

  @NonNull
  private String readText(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
    String result = "";
    // For an empty element next() already lands on its END_TAG and nothing more is read; otherwise
    // nextTag steps past the text to the following tag.
    if (parser.next() == XmlPullParser.TEXT) {
      result = parser.getText();
      parser.nextTag();
    }
    // Surrounding whitespace is trimmed, so a URL written on its own indented line comes back
    // bare.
    return result.trim();
  }

  @NonNull
  private List<Tracking> readTrackingEvents(XmlPullParser parser) throws XmlPullParserException, IOException {
    final List<Tracking> trackings = new ArrayList<>();
    parser.require(XmlPullParser.START_TAG, NS, TAG_TRACKING_EVENTS);
    while (parser.next() != XmlPullParser.END_TAG) {
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }
      final String name = parser.getName();
      if (name.equals(TAG_TRACKING)) {
        // event is read before readTag leaves the START_TAG. A Tracking with no event is consumed
        // and dropped, and its URL is "" when the element is empty.
        final String event = parser.getAttributeValue(null, ATTR_EVENT);
        final String url = readTag(parser, TAG_TRACKING);
        if (event != null) {
          trackings.add(new Tracking(event, url));
        }
      } else {
        skip(parser);
      }
    }
    return trackings;
  }

  @Nullable
  private VAST readVAST(@NonNull XmlPullParser parser) throws XmlPullParserException, IOException {
    final List<Ad> ads = new ArrayList<>();
    parser.require(XmlPullParser.START_TAG, NS, TAG_VAST);
    // version is checked only after the loop, so the whole body is still walked when it is
    // missing, and null is returned even if Ads were found.
    final String version = parser.getAttributeValue(null, ATTR_VERSION);
    String error = null;
    while (parser.next() != XmlPullParser.END_TAG) {
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }
      final String name = parser.getName();
      // Ads without an id come back null from readAd and are not added.
      if (name.equals(TAG_AD)) {
        final Ad ad = readAd(parser);
        if (ad != null) {
          ads.add(ad);
        }
      } else if (name.equals(TAG_ERROR)) {
        // Only the last top-level Error is kept.
        error = readTag(parser, TAG_ERROR);
      } else {
        skip(parser);
      }
    }
    if (version != null) {
      return new VAST(version, ads, error);
    }
    return null;
  }

  @Nullable
  private VideoClicks readVideoClicks(@NonNull XmlPullParser parser) throws XmlPullParserException, IOException {
    parser.require(XmlPullParser.START_TAG, NS, TAG_VIDEO_CLICKS);
    String clickThrough = null;
    // Only ClickThrough is read among the children, and the last one wins; without it the method
    // returns null.
    while (parser.next() != XmlPullParser.END_TAG) {
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }
      final String name = parser.getName();
      if (name.equals(TAG_CLICK_THROUGH)) {
        clickThrough = readTag(parser, TAG_CLICK_THROUGH);
      } else {
        skip(parser);
      }
    }
    if (clickThrough != null) {
      return new VideoClicks.Builder(clickThrough).build();
    }
    return null;
  }

  @Nullable
  private Wrapper readWrapper(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
    parser.require(XmlPullParser.START_TAG, NS, TAG_WRAPPER);
    final List<String> impressions = new ArrayList<>();
    String adSystem = null;
    String vastAdTagUri = null;
    List<Creative> creatives = null;
    List<String> errors = null;
    Map<String, String> extensions = null;
    while (parser.next() != XmlPullParser.END_TAG) {
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }
      final String name = parser.getName();
      if (name.equals(TAG_AD_SYSTEM)) {
        adSystem = readTag(parser, TAG_AD_SYSTEM);
      } else if (name.equals(TAG_IMPRESSION)) {
        impressions.add(readTag(parser, TAG_IMPRESSION));
      } else if (name.equals(TAG_VAST_AD_TAG_URI)) {
        vastAdTagUri = readTag(parser, TAG_VAST_AD_TAG_URI);
      } else if (name.equals(TAG_CREATIVES)) {
        creatives = readCreatives(parser);
      } else if (name.equals(TAG_ERROR)) {
        if (errors == null) {
          errors = new ArrayList<>();
        }
        errors.add(readTag(parser, TAG_ERROR));
      } else if (name.equals(TAG_EXTENSIONS)) {
        extensions = readExtensions(parser);
      } else {
        skip(parser);
      }
    }
    // AdSystem and VASTAdTagURI are required. Creatives, errors and extensions stay null when
    // absent, while impressions is always a list, possibly empty.
    if (adSystem == null || vastAdTagUri == null) {
      return null;
    }
    return new Wrapper.Builder(adSystem, impressions, vastAdTagUri)
        .creatives(creatives)
        .errors(errors)
        .extensions(extensions)
        .build();
  }

  private void skip(@NonNull XmlPullParser parser) throws XmlPullParserException, IOException {
    // Callers must be on a START_TAG; otherwise this throws IllegalStateException, which parse
    // turns into a null result.
    if (parser.getEventType() != XmlPullParser.START_TAG) {
      throw new IllegalStateException();
    }
    // Depth counts open elements starting from the current one, and the loop returns on the
    // END_TAG that closes it; for <a><b/></a> depth goes 1, 2, 1, 0.
    int depth = 1;
    while (depth != 0) {
      switch (parser.next()) {
        case XmlPullParser.END_TAG:
          depth--;
          break;
        case XmlPullParser.START_TAG:
          depth++;
          break;
      }
    }
  }
}
