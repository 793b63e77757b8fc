/*
 * Describes the top ad row for Epoxy, inflating item_top_ad_view and keeping the TopAdWork it is
 * given in the topAdCallback field. The setter has to run before addTo, since onMutation and the
 * pre- and post-bind hooks check that the model has not changed since it was added. Equality and
 * the hash add only topAdCallback to the superclass state.
 */
package com.ralvotor.whitelabel.newsforme.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import ads.TopAdWork;

public class TopAdViewModel extends TopAdsEpoxyModel implements GeneratedModel<TopAdsEpoxyModel.TopAdsHolder> {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePostBind(final TopAdsHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TopAdsHolder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Stored as topAdCallback, the one field equals and hashCode compare here. Null is accepted, and
   * two null values count as equal.
   */
  public TopAdViewModel setTopAdWork(TopAdWork topAdWork) {
    onMutation();
    this.topAdCallback = topAdWork;
    return this;
  }

  @Override
  protected TopAdsHolder createNewHolder() {
    return new TopAdsHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_top_ad_view;
  }

  /**
   * Returns this typed as TopAdViewModel so id() can be followed by setTopAdWork in one chain.
   */
  @Override
  public TopAdViewModel id(long id) {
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
    if (!(o instanceof TopAdViewModel)) return false;
    if (!super.equals(o)) return false;
    TopAdViewModel that = (TopAdViewModel) o;
    if ((topAdCallback != null ? !topAdCallback.equals(that.topAdCallback) : that.topAdCallback != null)) {
      return false;
    }
    return true;
  }

  /**
   * With topAdCallback null the result is super.hashCode() times 31^5; otherwise that field's hash
   * is added last, unmultiplied.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    // four slots that always hash to zero
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + (topAdCallback != null ? topAdCallback.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TopAdsEpoxyModel_{"
        + "topAdWork=" + topAdCallback
        + "}"
        + super.toString();
  }
}
