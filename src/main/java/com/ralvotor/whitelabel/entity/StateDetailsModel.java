/*
 * Pairs a state name with its list of cities. The list starts empty, so getCityDetailsModelList
 * returns a non-null list unless a caller sets null; name stays null until set.
 */
package com.ralvotor.whitelabel.entity;

import java.util.ArrayList;
import java.util.List;

public class StateDetailsModel
{
    public List<CityDetailsModel> getCityDetailsModelList() {
        return cities;
    }

    private List<CityDetailsModel> cities = new ArrayList<>();
    private String name;

    public String getName() {
        return name;
    }

    public void setCityDetailsModelList(List<CityDetailsModel> cities) {
        this.cities = cities;
    }

    public void setName(String name) {
        this.name = name;
    }
}
