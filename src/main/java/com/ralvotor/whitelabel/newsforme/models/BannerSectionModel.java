/*
 * Epoxy list model for a banner section row that carries the inherited bannerCallback and
 * category. Each is set by a chaining setter that calls onMutation first. The model creates a
 * BannerHolder, uses the item_banner layout and leaves binding to the base class. addTo records
 * the model for debug validation, and the pre-bind and post-bind hooks check its state against
 * that record, which relies on equals and hashCode covering both fields.
 */
package com.ralvotor.whitelabel.newsforme.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;

import app.feed.BannerViewBinder;

/**
 * Model subclass for the view "item_banner".
 */
public class BannerSectionModel
    extends BannerEpoxyModel
    implements GeneratedModel {


  public BannerSectionModel setSectionBannerWork(BannerViewBinder sectionBannerWork) {
    onMutation();
    this.bannerCallback =sectionBannerWork;
    return this;
  }

  /**
   * Category takes part in equals and hashCode, so changing it after addTo makes the bind checks
   * throw under debug validation.
   */
  public BannerSectionModel setCategory(Category category) {
    onMutation();
    this.category=category;
    return this;
  }

  @Override
  protected BannerEpoxyModel.BannerHolder createNewHolder() {
    return new BannerEpoxyModel.BannerHolder();
  }

  public void throwIfChangedDuringBind(BannerHolder bannerHolder, int i) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
  }

    public void throwIfChangedBeforeBind(EpoxyViewHolder viewHolder, BannerHolder bannerHolder, int i) {
        // Called from handlePreBind, before the view is bound, to catch edits made between addTo
        // and binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

  @Override
  public BannerSectionModel id(long id) {
    super.id(id);
    return this;
  }



  public void unbindHolder(BannerHolder bannerHolder) {
    // The unbind path only forwards to the base class.
    super.unbind(bannerHolder);

  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof BannerSectionModel )) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BannerSectionModel  that = (BannerSectionModel ) o;

    BannerViewBinder thisSectionBannerWork = this.bannerCallback;
    BannerViewBinder thatSectionBannerWork = that.bannerCallback;
    // Null-safe: two nulls count as equal, but a null against a non-null does not.
    if (thisSectionBannerWork != null ? !thisSectionBannerWork.equals(thatSectionBannerWork) : thatSectionBannerWork != null) {
      return false;
    }
    Category thisCategory = this.category;
    Category thatCategory = that.category;
    if (thisCategory != null ? !thisCategory.equals(thatCategory) : thatCategory != null) {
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
    result = 31 * result + (bannerCallback != null ? bannerCallback.hashCode() : 0);
    // Example: a super.hashCode() of h, a null bannerCallback and a category hashing to 5 give
    // h*31^6 + 5, with int overflow wrapping.
    result = 31 * result + (category != null ? category.hashCode() : 0);
    return result;
  }

  @Override
  public void unbind(Object o) {
    // Epoxy passes the holder as Object, so anything but a BannerHolder throws ClassCastException.
    unbindHolder((BannerEpoxyModel.BannerHolder) o);
  }

  @Override
  public void handlePostBind(Object o, int position) {
    throwIfChangedDuringBind((BannerEpoxyModel.BannerHolder) o, position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, Object o, int position) {
    throwIfChangedBeforeBind(viewHolder, (BannerEpoxyModel.BannerHolder) o, position);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_banner;
  }

  @Override
  public String toString() {
    return "BannerEpoxyModel_{"
        + "sectionBannerWork="
        +  bannerCallback
        + ", category="
        + category
        + "}"
        + super.toString();
  }

}
