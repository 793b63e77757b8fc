package com.ralvotor.whitelabel.newsforme.models;

import common.BannerAdWork;
import com.airbnb.epoxy.n_2;
import com.airbnb.epoxy.u_2;
import com.airbnb.epoxy.v_2;
import com.ralvotor.whitelabel.eightpmprimetime.R;

/**
 * Model subclass for the view "item_banner_ad".
 */
public class BannerAdModel
    extends BannerAdEpoxyModel
    implements v_2 {

  public BannerAdModel setBannerAdWork(BannerAdWork bannerAdWork) {
    // Every setter calls v() first so a change made after the model was added can be caught.
    v();
    this.adCallback =bannerAdWork;
    return this;
  }

  @Override
  protected BannerAdEpoxyModel.BannerAdHolder F() {
    return new BannerAdEpoxyModel.BannerAdHolder();
  }

  public void throwIfChangedDuringBind(BannerAdHolder bannerAdHolder, int i) {
    B("The model was changed during the bind call.", i);
  }

    public void throwIfChangedBeforeBind(u_2 viewHolder, BannerAdHolder bannerAdHolder, int i) {
        B("The model was changed between being added to the controller and being bound.", i);
    }

  @Override
  public BannerAdModel r(long id) {
    super.r(id);
    return this;
  }



  public void bindHolder2(BannerAdHolder bannerAdHolder) {
    // A passes the holder straight to the base J with no extra work.
    super.J(bannerAdHolder);

  }

  @Override
  public void e(n_2 controller) {
    // The superclass e runs first, then f with the same controller.
    super.e(controller);
    f(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof BannerAdModel)) {
      return false;
    }
    // The base equality must hold before adCallback is compared; two null callbacks count as
    // equal.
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
    result = 31 * result + (adCallback != null ? adCallback.hashCode() : 0);
    return result;
  }

  @Override
  public void A(Object o) {
      bindHolder2((BannerAdEpoxyModel.BannerAdHolder) o);
  }

  @Override
  public void a(Object o, int position) {
      throwIfChangedDuringBind((BannerAdEpoxyModel.BannerAdHolder) o, position);
  }

  @Override
  public void b(u_2 viewHolder, Object o, int position) {
      throwIfChangedBeforeBind(viewHolder, (BannerAdEpoxyModel.BannerAdHolder) o, position);
  }

  @Override
  protected int k() {
    return R.layout.item_banner_ad;
  }

  @Override
  public String toString() {
    // The label says BannerAdEpoxyModel_ while the class is BannerAdModel; output text only.
    return "BannerAdEpoxyModel_{"
        + "bannerAdWork="
        +  adCallback
        + "}"
        + super.toString();
  }
}
