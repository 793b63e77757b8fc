/*
 * Epoxy list model for the good news section, shown with the section_zoom_in_carousal layout.
 * Chaining setters store the inherited category and sectionConfig, each after onMutation.
 * createNewHolder supplies a GoodNewsEpoxyModel.Holder, while binding stays in the base class.
 * addTo records the model for debug validation, and the pre-bind and post-bind hooks compare its
 * state with that record, so both fields take part in equals and hashCode.
 */
package com.ralvotor.whitelabel.newsforme.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

/**
 * Model subclass for the view "section_zoom_in_carousal".
 */
public class GoodNewsModel
    extends GoodNewsEpoxyModel
    implements GeneratedModel {

  public GoodNewsModel setCategory(Category category) {
    onMutation();
    this.category=category;
    return this;
  }

  @Override
  protected GoodNewsEpoxyModel.Holder createNewHolder() {
    return new GoodNewsEpoxyModel.Holder();
  }

  public void throwIfChangedDuringBind(GoodNewsEpoxyModel.Holder holder, int i) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
  }

    public void throwIfChangedBeforeBind(EpoxyViewHolder viewHolder, GoodNewsEpoxyModel.Holder holder, int i) {
        // Pre-bind check: catches edits made between addTo and binding at position i.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

  @Override
  public GoodNewsModel id(long id) {
    super.id(id);
    return this;
  }



  /**
   * Changing sectionConfig after addTo alters hashCode, which the bind checks report under debug
   * validation.
   */
  public GoodNewsModel setSectionConfig(SectionConfig sectionConfig) {
    onMutation();
    this.sectionConfig = sectionConfig;
    return this;
  }


  public void unbindHolder(GoodNewsEpoxyModel.Holder holder) {
    // The unbind step only forwards to the base class.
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
    if (!(o instanceof GoodNewsModel )) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    GoodNewsModel  that = (GoodNewsModel ) o;

    Category thisCategory = this.category;
    Category thatCategory = that.category;
    // Null-safe: two nulls count as equal, but a null against a non-null does not.
    if (thisCategory != null ? !thisCategory.equals(thatCategory) : thatCategory != null) {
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
    result = 31 * result + (category != null ? category.hashCode() : 0);
    // Example: a super.hashCode() of h, a category hashing to 3 and a null sectionConfig give
    // (h*31^5 + 3)*31 = h*31^6 + 93.
    result = 31 * result + (sectionConfig != null ? sectionConfig.hashCode() : 0);
    return result;
  }

  @Override
  public void unbind(Object o) {
    // The cast throws ClassCastException if Epoxy passes a holder of another type.
    unbindHolder((GoodNewsEpoxyModel.Holder) o);
  }

  @Override
  public void handlePostBind(Object o, int position) {
    throwIfChangedDuringBind((GoodNewsEpoxyModel.Holder) o, position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, Object o, int position) {
    throwIfChangedBeforeBind(viewHolder, (GoodNewsEpoxyModel.Holder) o, position);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.section_zoom_in_carousal;
  }

  @Override
  public String toString() {
    return "GoodNewsEpoxyModel_{"
        + "category="
        + category
        + ", sectionConfig="
        + sectionConfig
        + "}"
        + super.toString();
  }

}
