/*
 * Describes the weather card row for Epoxy, inflating frag_weather and carrying a city name, a
 * Category and a WeatherCard listener set through chained setters. Each setter calls onMutation
 * before writing, and the pre- and post-bind hooks compare the state with the one recorded at
 * addTo, so all three belong before the model is added. equals and hashCode also take in
 * weatherKey, so a change to it makes two models unequal as well.
 */
package com.ralvotor.whitelabel.newsforme.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import app.weather.WeatherCard;

public class WeatherCardModel extends WeatherEpoxyModel implements GeneratedModel<WeatherEpoxyModel.Holder> {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePostBind(final Holder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Holder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Writes cityName. A null city is allowed, and two null names count as equal.
   */
  public WeatherCardModel setCity(String city) {
    onMutation();
    this.cityName = city;
    return this;
  }

  public WeatherCardModel setCategory(Category category) {
    onMutation();
    this.category = category;
    return this;
  }

  /**
   * Stored as weatherListener and compared with its own equals, so whether two models with
   * distinct listener objects match depends on WeatherCard's equals.
   */
  public WeatherCardModel setWeatherWork(WeatherCard weatherWork) {
    onMutation();
    this.weatherListener = weatherWork;
    return this;
  }

  @Override
  protected Holder createNewHolder() {
    return new Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.frag_weather;
  }

  @Override
  public WeatherCardModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public void unbind(EpoxyHolder holder) {
    super.unbind(holder);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof WeatherCardModel)) return false;
    if (!super.equals(o)) return false;
    WeatherCardModel that = (WeatherCardModel) o;
    if ((weatherKey != null ? !weatherKey.equals(that.weatherKey) : that.weatherKey != null)) {
      return false;
    }
    if ((cityName != null ? !cityName.equals(that.cityName) : that.cityName != null)) {
      return false;
    }
    if ((weatherListener != null ? !weatherListener.equals(that.weatherListener) : that.weatherListener != null)) {
      return false;
    }
    if ((category != null ? !category.equals(that.category) : that.category != null)) {
      return false;
    }
    return true;
  }

  /**
   * With only cityName set, hashing to c, and the rest null, the result is super.hashCode()*31^8 +
   * c*31^2, because each later slot multiplies again by 31.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    // four slots that always hash to zero
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + (weatherKey != null ? weatherKey.hashCode() : 0);
    result = 31 * result + (cityName != null ? cityName.hashCode() : 0);
    result = 31 * result + (weatherListener != null ? weatherListener.hashCode() : 0);
    result = 31 * result + (category != null ? category.hashCode() : 0);
    return result;
  }

  /**
   * Prints weatherKey under the headerTitle label and weatherListener under weatherWork, then
   * appends the superclass text.
   */
  @Override
  public String toString() {
    return "WeatherEpoxyModel_{"
        + "headerTitle=" + weatherKey
        + ", city=" + cityName
        + ", weatherWork=" + weatherListener
        + ", category=" + category
        + "}"
        + super.toString();
  }
}
