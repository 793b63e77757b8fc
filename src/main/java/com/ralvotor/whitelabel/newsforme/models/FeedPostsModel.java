/*
 * Epoxy list model for a feed posts row that carries three inherited fields: feedCallback (set by
 * setListingUiWork), category and sectionConfig. Every setter calls onMutation before writing and
 * returns this for chaining. The model supplies a FeedPostsEpoxyModel.Holder and the
 * feedfragmentview_for_adapter layout, and binding stays in the base class. addTo records the
 * model for debug validation, and the pre-bind and post-bind hooks check through hashCode, which
 * covers all three fields, that its state still matches.
 */
package com.ralvotor.whitelabel.newsforme.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

import app.feed.CategorySection;

/**
 * Model subclass for the view "feedfragmentview_for_adapter".
 */
public class FeedPostsModel
    extends FeedPostsEpoxyModel
    implements GeneratedModel {

  public FeedPostsModel setCategory(Category category) {
    onMutation();
    this.category=category;
    return this;
  }

  @Override
  protected FeedPostsEpoxyModel.Holder createNewHolder() {
    return new FeedPostsEpoxyModel.Holder();
  }

  public void throwIfChangedDuringBind(FeedPostsEpoxyModel.Holder holder, int i) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
  }

    public void throwIfChangedBeforeBind(EpoxyViewHolder viewHolder, FeedPostsEpoxyModel.Holder holder, int i) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

  @Override
  public FeedPostsModel id(long id) {
    super.id(id);
    return this;
  }


  /**
   * Stores the CategorySection in feedCallback. equals and hashCode include it, so it must be set
   * before addTo.
   */
  public FeedPostsModel setListingUiWork(CategorySection feedCallback) {
    onMutation();
    this.feedCallback = feedCallback;
    return this;
  }

    /**
     * SectionConfig also counts in equals and hashCode, so set it before the model is added.
     */
    public FeedPostsModel setSectionConfig(SectionConfig sectionConfig) {
        onMutation();
        this.sectionConfig = sectionConfig;
        return this;
    }


  public void unbindHolder(FeedPostsEpoxyModel.Holder holder) {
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
    if (!(o instanceof FeedPostsModel )) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    FeedPostsModel  that = (FeedPostsModel ) o;
    CategorySection thisListingUiWork = this.feedCallback;
    CategorySection thatListingUiWork = that.feedCallback;
    // Fields are compared null-safely in the order feedCallback, category, sectionConfig; the
    // first mismatch returns false.
    if (thisListingUiWork != null ? !thisListingUiWork.equals(thatListingUiWork) : thatListingUiWork != null) {
      return false;
    }
    Category thisCategory = this.category;
    Category thatCategory = that.category;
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
    result = 31 * result + (feedCallback != null ? feedCallback.hashCode() : 0);
    result = 31 * result + (category != null ? category.hashCode() : 0);
    // Example: a super.hashCode() of h with all three fields null gives h*31^7. A sectionConfig
    // hashing to 2 instead gives h*31^7 + 2.
    result = 31 * result + (sectionConfig != null ? sectionConfig.hashCode() : 0);
    return result;
  }

  @Override
  public void unbind(Object o) {
    // The cast throws ClassCastException if Epoxy passes a holder of another type.
    unbindHolder((FeedPostsEpoxyModel.Holder) o);
  }

  @Override
  public void handlePostBind(Object o, int position) {
    throwIfChangedDuringBind((FeedPostsEpoxyModel.Holder) o, position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, Object o, int position) {
    throwIfChangedBeforeBind(viewHolder, (FeedPostsEpoxyModel.Holder) o, position);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.feedfragmentview_for_adapter;
  }

  /**
   * The output labels feedCallback as listingUiInsideAdapter and then appends the base class's
   * text.
   */
  @Override
  public String toString() {
    return "FeedPostsEpoxyModel_{"
        + "listingUiInsideAdapter="
        +  feedCallback
        + ", category="
        + category
        + ", sectionConfig="
        + sectionConfig
        + "}"
        + super.toString();
  }

}
