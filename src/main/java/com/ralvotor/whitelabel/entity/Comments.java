/*
 * Holds one comment and its author details, read from JSON. setTime does not store its argument as
 * given: it passes it through getFormattedTime, which turns a "date time" string into a short
 * day-and-month label followed by hours and minutes.
 */
package com.ralvotor.whitelabel.entity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Comments implements Serializable {
    private String commentDescription;
    private String email;
    private String firstName;
    private String lastName;
    private String time;
    private String userName;

    public String getCommentDescription() {
        return commentDescription;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getTime() {
        return time;
    }

    public String getUserName() {
        return userName;
    }


    public void setCommentDescription(String commentDescription) {
        this.commentDescription = commentDescription;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setTime(String time) {
        this.time = getFormattedTime(time);

    }

    /**
     * Expects a yyyy-MM-dd date, one space, then a time with colon-separated hours and minutes; a
     * string with no space or no colon throws ArrayIndexOutOfBoundsException at the split lookups.
     * The month name follows the default locale, because no Locale is passed.
     */
    private String getFormattedTime(String timee) {

        String datePart = timee.split(" ")[0];
        //now we have to convert it in proper format.
        StringBuilder stringBuilder = new StringBuilder();
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM");


        try {

            Date date = inputFormat.parse(datePart);
            String outputDateStr = outputFormat.format(date);
            stringBuilder.append(outputDateStr);

        } catch (ParseException pex) {
            pex.printStackTrace();
            stringBuilder.append(datePart);
        }
        //now we have to append with time...
        String timePart = timee.split(" ")[1];
        String[] times = timePart.split(":");
        // Seconds and anything after them are dropped: a time part "10:05:59" becomes "10:05".
        stringBuilder.append(", ").append(times[0]).append(":").append(times[1]);


        return stringBuilder.toString();
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    //to get Object from JsonObject...
    public Comments(JSONObject jsonObject) {
        // jsonObject must not be null, since the constructor calls optString on it directly;
        // missing keys become optString's default before setTime formats the time.
        this.setCommentDescription(jsonObject.optString("comment_description"));
        this.setEmail(jsonObject.optString("user_email"));
        this.setFirstName(jsonObject.optString("user_firstname"));
        this.setLastName(jsonObject.optString("user_lastname"));
        this.setUserName(jsonObject.optString("user_name"));
        //now we have to reformat this time
        this.setTime(jsonObject.optString("created_time"));
    }

    public Comments() {

    }
}
