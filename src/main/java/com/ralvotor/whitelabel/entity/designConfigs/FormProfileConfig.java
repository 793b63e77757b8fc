/*
 * Describes a profile form as an enable flag plus one Fields object for each input and for the
 * save button, all built from one JSON object in the constructor. Public setters let callers
 * replace any part afterwards. With a null object the flag stays false and every Fields reference
 * stays null.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.entity.Fields;

import org.json.JSONObject;

public class FormProfileConfig {

	private boolean isProfileEnable;
	private Fields firstName;
	private Fields lastName;
	private Fields email;
	private Fields phoneNumber;
	private Fields saveButton;
	private Fields gender;
	private Fields dob;
	private Fields about;
	private Fields country;

	public FormProfileConfig(JSONObject appObject) {
		if (appObject != null) {
			// The form counts as enabled only when "s" is exactly 1. A missing key defaults to 0,
			// so the form is off.
			this.setProfileEnable(appObject.optInt("s", 0)==1);
			// Every part gets a new Fields object even when its key is missing, in which case
			// optJSONObject passes it null. After a non-null input, callers therefore get non-null
			// Fields unless a Fields constructor throws.
			this.setFirstName(new Fields(appObject.optJSONObject("f_name")));
			this.setLastName(new Fields(appObject.optJSONObject("l_name")));
			this.setEmail(new Fields(appObject.optJSONObject("email")));
			this.setPhoneNumber(new Fields(appObject.optJSONObject("p_number")));
			this.setSaveButton(new Fields(appObject.optJSONObject("s_btn")));
			this.setGender(new Fields(appObject.optJSONObject("gender")));
			this.setDob(new Fields(appObject.optJSONObject("dob")));
			this.setAbout(new Fields(appObject.optJSONObject("about")));
			this.setCountry(new Fields(appObject.optJSONObject("country")));
		}
	}

	public Fields getAbout() {
		return about;
	}

	public Fields getCountry() {
		return country;
	}

	public Fields getDob() {
		return dob;
	}

	public Fields getEmail() {
		return email;
	}

	public Fields getFirstName() {
		return firstName;
	}

	public Fields getGender() {
		return gender;
	}

	public Fields getLastName() {
		return lastName;
	}

	public Fields getPhoneNumber() {
		return phoneNumber;
	}

	public Fields getSaveButton() {
		return saveButton;
	}

	/**
	 * Returns false until the constructor or setProfileEnable sets it.
	 */
	public boolean isProfileEnable() {
		return isProfileEnable;
	}

	public void setAbout(Fields about) {
		this.about = about;
	}

	public void setCountry(Fields country) {
		this.country = country;
	}

	public void setDob(Fields dob) {
		this.dob = dob;
	}

	public void setEmail(Fields email) {
		this.email = email;
	}

	public void setFirstName(Fields firstName) {
		this.firstName = firstName;
	}

	public void setGender(Fields gender) {
		this.gender = gender;
	}

	public void setLastName(Fields lastName) {
		this.lastName = lastName;
	}

	public void setPhoneNumber(Fields phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setProfileEnable(boolean isProfileEnable) {
		this.isProfileEnable = isProfileEnable;
	}

	public void setSaveButton(Fields saveButton) {
		this.saveButton = saveButton;
	}

}
