/*
 * Epoxy list model for the horoscope section, shown with the frag_horoscope layout. Chaining
 * setters store the inherited horoscopeCallback and sectionConfig after calling onMutation.
 * horoscopeKey and horoscopeValue are not set here but still take part in equals and hashCode. The
 * model supplies a HoroscopeEpoxyModel.Holder and leaves binding to the base class. addTo records
 * it for debug validation, and the pre-bind and post-bind hooks check through hashCode that none
 * of the four fields has changed since.
 */
package com.ralvotor.whitelabel.newsforme.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

import horoscope.HoroscopeWork;

/**
 * Model subclass for the view "frag_horoscope".
 */
public class HoroscopeModel
    extends HoroscopeEpoxyModel
    implements GeneratedModel {


  @Override
  protected HoroscopeEpoxyModel.Holder createNewHolder() {
    return new HoroscopeEpoxyModel.Holder();
  }

  public void throwIfChangedDuringBind(HoroscopeEpoxyModel.Holder holder, int i) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
  }

  public void throwIfChangedBeforeBind(EpoxyViewHolder viewHolder, HoroscopeEpoxyModel.Holder holder, int i) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
  }

  /**
   * Stores the HoroscopeWork as horoscopeCallback. Set it before addTo, since it is hashed.
   */
  public HoroscopeModel setHoroscopeWork(HoroscopeWork horoscopeWork) {
    onMutation();
    this.horoscopeCallback = horoscopeWork;
    return this;
  }
  @Override
  public HoroscopeModel id(long id) {
    super.id(id);
    return this;
  }


    /**
     * The same rule as the other setter applies: set this before the model is added.
     */
    public HoroscopeModel setSectionConfig(SectionConfig sectionConfig) {
        onMutation();
        this.sectionConfig = sectionConfig;
        return this;
    }

  /**
   * Forwards to the base class unbind; nothing model-specific is cleared here.
   */
  public void unbindHolder(HoroscopeEpoxyModel.Holder holder) {
    super.unbind(holder);

  }


  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Must follow super.addTo so that the recorded state is the model as it was added.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof HoroscopeModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HoroscopeModel that = (HoroscopeModel) o;

    // Fields are compared null-safely in the order key, value, callback, sectionConfig; the first
    // mismatch returns false.
    String thisHoroscopeKey = this.horoscopeKey;
    String thatHoroscopeKey = that.horoscopeKey;
    if (thisHoroscopeKey != null ? !thisHoroscopeKey.equals(thatHoroscopeKey) : thatHoroscopeKey != null) {
      return false;
    }
    String thisHoroscopeValue = this.horoscopeValue;
    String thatHoroscopeValue = that.horoscopeValue;
    if (thisHoroscopeValue != null ? !thisHoroscopeValue.equals(thatHoroscopeValue) : thatHoroscopeValue != null) {
      return false;
    }
    HoroscopeWork thisHoroscopeWork = this.horoscopeCallback;
    HoroscopeWork thatHoroscopeWork = that.horoscopeCallback;
    if (thisHoroscopeWork != null ? !thisHoroscopeWork.equals(thatHoroscopeWork) : thatHoroscopeWork != null) {
      return false;
    }

      SectionConfig thisSectionConfig = this.sectionConfig;
      SectionConfig thatSectionConfig = that.sectionConfig;
      if (thisSectionConfig != null ? !thisSectionConfig.equals(thatSectionConfig) : thatSectionConfig != null) {
          return false;
      }

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // four constant zero slots
    result = 31 * result;
    result = 31 * result;
    result = 31 * result;
    result = 31 * result;
    result = 31 * result + (horoscopeKey != null ? horoscopeKey.hashCode() : 0);
    result = 31 * result + (horoscopeValue != null ? horoscopeValue.hashCode() : 0);
    result = 31 * result + (horoscopeCallback != null ? horoscopeCallback.hashCode() : 0);

      // Example: a super.hashCode() of h with all four fields null gives h*31^8, which can wrap on
      // int overflow.
      result = 31 * result + (sectionConfig != null ? sectionConfig.hashCode() : 0);

    return result;
  }

  @Override
  public void unbind(Object o) {
    // The cast throws ClassCastException if Epoxy passes a holder of another type.
    unbindHolder((HoroscopeEpoxyModel.Holder) o);
  }

  @Override
  public void handlePostBind(Object o, int position) {
    throwIfChangedDuringBind((HoroscopeEpoxyModel.Holder) o, position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, Object o, int position) {
    throwIfChangedBeforeBind(viewHolder, (HoroscopeEpoxyModel.Holder) o, position);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.frag_horoscope;
  }

  @Override
  public String toString() {
    // In the output, horoscopeKey appears as headerTitle and horoscopeValue as city, followed by
    // the base class's text.
    return "HoroscopeEpoxyModel_{"
        + "headerTitle="
        +  horoscopeKey
        + ", city="
        +  horoscopeValue
        + ", horoscopeWork="
        +  horoscopeCallback
        + ", sectionConfig="
        + sectionConfig
        + "}"
        + super.toString();
  }

}
