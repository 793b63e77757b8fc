/*
 * Defines the string keys and allowed values for user targeting, plus two helpers that turn raw
 * string params into typed values. birthdayToDate turns a day-month-year string into a Date and
 * logs, then returns null, when parsing fails. getLocation builds an android Location from
 * separate latitude and longitude strings, as ProviderYandex does with the values it reads from
 * MediationContext.getTargetingParam.
 */
package com.torneren.ads.mediation.common;

import android.location.Location;

import com.torneren.ads.mediation.logger.AdsATALog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TargetingParam {

    public static final String KEYWORDS = "keywords";
    public static final String INTERESTS = "interests";

    public static final String USER_AGE = "age";
    public static final String USER_BIRTHDAY = "birthday";

    public static final String USER_LATITUDE = "latitude";
    public static final String USER_LONGITUDE = "longitude";

    public static final String USER_GENDER = "gender";
    public static final String USER_GENDER_FEMALE = "female";
    public static final String USER_GENDER_MALE = "male";

    /**
     * Need set  @see TargetingParam#USER_RELATIONSHIP_SINGLE
     * or set  @see TargetingParam#USER_RELATIONSHIP_MARRIED
     * or set  @see TargetingParam#USER_RELATIONSHIP_ENGAGED
     * or set  @see TargetingParam#USER_RELATIONSHIP_DIVORCED
     */
    public static final String USER_RELATIONSHIP = "relationship";
    public static final String USER_RELATIONSHIP_SINGLE = "single";
    public static final String USER_RELATIONSHIP_MARRIED = "married";
    public static final String USER_RELATIONSHIP_ENGAGED = "engaged";
    public static final String USER_RELATIONSHIP_DIVORCED = "divorced";

    /**
     * Need set  @see TargetingParam#USER_OCCUPATION_SCHOOL
     * or set  @see TargetingParam#USER_OCCUPATION_UNIVERSITY
     * or set  @see TargetingParam#USER_OCCUPATION_WORK
     */
    public static final String USER_OCCUPATION = "occupation";
    public static final String USER_OCCUPATION_SCHOOL = "school";
    public static final String USER_OCCUPATION_UNIVERSITY = "university";
    public static final String USER_OCCUPATION_WORK = "work";

    /**
     * Null input returns null. SimpleDateFormat is lenient by default, so "32.01.2000" rolls over
     * to 1 Feb 2000 instead of failing, and the result is midnight in the device's default time
     * zone.
     */
    public static Date birthdayToDate(String birthday) {
        if (birthday == null) {
            return null;
        }
        Date date;
        // expects the "dd.MM.yyyy" format
        DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        try {
            // parse reads from the start of the string and may ignore trailing text; only text it
            // cannot read at all raises ParseException.
            date = formatter.parse(birthday);
        } catch (ParseException e) {
            AdsATALog.e( "TargetingParam birthdayToDate error: " + e.getMessage());
            return null;
        }
        return date;
    }

    public static Location getLocation(String sLatitude, String sLongitude) {
        // Both coordinates must be present. If only one is set, the method returns null and no
        // location is sent.
        if (sLongitude != null && sLatitude != null) {
            // The provider string just labels the Location's source; it does not affect the
            // coordinates.
            Location location = new Location("AdMediationSdk");
            location.setLatitude(Double.parseDouble(sLatitude));
            location.setLongitude(Double.parseDouble(sLongitude));
            return location;
        }
        return null;
    }
}
