package com.ralvotor.whitelabel.entity;

/** A city of a state in the local-news location list (StateDetailsModel holds them). */
public class CityDetailsModel {
}
