/*
 * Epoxy list model for a banner-ad row. A chaining setter stores the inherited adCallback,
 * createNewHolder supplies the holder, getDefaultLayout picks the item_banner_ad layout, and
 * binding is left to the base class. addTo registers the model and records it for debug
 * validation. The pre-bind and post-bind hooks then check that its state still matches that
 * record, so equals and hashCode must cover every field a setter changes.
 */
package com.ralvotor.whitelabel.newsforme.models;

import ads.BannerAdWork;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.ralvotor.whitelabel.eightpmprimetime.R;

/**
 * Model subclass for the view "item_banner_ad".
 */
public class BannerAdModel
    extends BannerAdEpoxyModel
    implements GeneratedModel {

  /**
   * onMutation runs before the write so that a change to a model already added can be reported.
   * Returning this allows calls to be chained.
   */
  public BannerAdModel setBannerAdWork(BannerAdWork bannerAdWork) {
    onMutation();
    this.adCallback =bannerAdWork;
    return this;
  }

  @Override
  protected BannerAdEpoxyModel.BannerAdHolder createNewHolder() {
    return new BannerAdEpoxyModel.BannerAdHolder();
  }

  /**
   * With debug validation on, this throws if the hash now differs from the one recorded at add
   * time, and reports position i.
   */
  public void throwIfChangedDuringBind(BannerAdHolder bannerAdHolder, int i) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
  }

    public void throwIfChangedBeforeBind(EpoxyViewHolder viewHolder, BannerAdHolder bannerAdHolder, int i) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

  @Override
  public BannerAdModel id(long id) {
    super.id(id);
    return this;
  }



  public void unbindHolder(BannerAdHolder bannerAdHolder) {
    // The unbind step only forwards to the base class.
    super.unbind(bannerAdHolder);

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
    if (!(o instanceof BannerAdModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BannerAdModel that = (BannerAdModel) o;
    BannerAdWork thisSectionBannerWork = this.adCallback;
    BannerAdWork thatSectionBannerWork = that.adCallback;
    if (thisSectionBannerWork != null ? !thisSectionBannerWork.equals(thatSectionBannerWork) : thatSectionBannerWork != null) {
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
    // Example: a super.hashCode() of 1 and a null adCallback give 31^5 = 28629151; larger values
    // wrap on int overflow.
    result = 31 * result + (adCallback != null ? adCallback.hashCode() : 0);
    return result;
  }

  @Override
  public void unbind(Object o) {
      unbindHolder((BannerAdEpoxyModel.BannerAdHolder) o);
  }

  @Override
  public void handlePostBind(Object o, int position) {
      throwIfChangedDuringBind((BannerAdEpoxyModel.BannerAdHolder) o, position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, Object o, int position) {
      throwIfChangedBeforeBind(viewHolder, (BannerAdEpoxyModel.BannerAdHolder) o, position);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_banner_ad;
  }

  @Override
  public String toString() {
    return "BannerAdEpoxyModel_{"
        + "bannerAdWork="
        +  adCallback
        + "}"
        + super.toString();
  }
}
