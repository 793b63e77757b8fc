/*
 * Supplies Epoxy with a web link card row backed by the webview_card layout, pairing a Category
 * with a PelroTecView kept in webLinkListener. Setters call onMutation before each write, and the
 * pre- and post-bind hooks check the state against the one recorded at addTo, so both values are
 * set while building the model. equals and hashCode compare the two fields on top of the
 * superclass state.
 */
package com.ralvotor.whitelabel.newsforme.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import pelrotec.PelroTecView;

/**
 * Epoxy model for a web link card, holding a category and a PelroTecView.
 */
public class WeblinkCardModel extends WeblinkEpoxyModel implements GeneratedModel<WeblinkEpoxyModel.Holder> {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Epoxy calls this after bind. A setter used inside bind changes the recorded state and is
   * reported here with the position.
   */
  @Override
  public void handlePostBind(final Holder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Holder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  public WeblinkCardModel setCategory(Category category) {
    onMutation();
    this.category = category;
    return this;
  }

  /**
   * The parameter name differs from the field: the view lands in webLinkListener, which toString
   * prints as webviewCardWork.
   */
  public WeblinkCardModel setWebviewCardWork(PelroTecView webviewCardWork) {
    onMutation();
    this.webLinkListener = webviewCardWork;
    return this;
  }

  @Override
  protected Holder createNewHolder() {
    return new Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.webview_card;
  }

  /**
   * Returns this typed as WeblinkCardModel so id() chains with setCategory.
   */
  @Override
  public WeblinkCardModel id(long id) {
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
    if (!(o instanceof WeblinkCardModel)) return false;
    if (!super.equals(o)) return false;
    WeblinkCardModel that = (WeblinkCardModel) o;
    if ((category != null ? !category.equals(that.category) : that.category != null)) {
      return false;
    }
    if ((webLinkListener != null ? !webLinkListener.equals(that.webLinkListener) : that.webLinkListener != null)) {
      return false;
    }
    return true;
  }

  /**
   * With category hashing to k and webLinkListener null, the result is super.hashCode()*31^6 +
   * k*31.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    // four slots that always hash to zero
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + (category != null ? category.hashCode() : 0);
    result = 31 * result + (webLinkListener != null ? webLinkListener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "WeblinkEpoxyModel_{"
        + "category=" + category
        + ", webviewCardWork=" + webLinkListener
        + "}"
        + super.toString();
  }
}
