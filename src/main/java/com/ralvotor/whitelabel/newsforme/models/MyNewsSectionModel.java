/*
 * Describes a section carousel row for Epoxy that carries a Category and a SectionConfig and
 * inflates section_carousal_layout_my_feed. Both fields are set through chained setters before the
 * model is added to a controller. Each setter calls onMutation first, and the pre- and post-bind
 * hooks check that the state still matches the one recorded at addTo. equals and hashCode cover
 * both fields on top of the superclass state, so a new category or config makes the model unequal
 * to its old self.
 */
package com.ralvotor.whitelabel.newsforme.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

public class MyNewsSectionModel extends MyNewsEpoxyModel implements GeneratedModel<MyNewsEpoxyModel.MyNewsHolder> {

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass adds the model first. When Epoxy's debug validation is on,
    // addWithDebugValidation then records its state so the bind hooks have something to compare
    // against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePostBind(final MyNewsHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final MyNewsHolder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Call this, and setCategory, before addTo. The call returns this so setters chain.
   */
  public MyNewsSectionModel setSectionConfig(SectionConfig sectionConfig) {
    onMutation();
    this.sectionConfig = sectionConfig;
    return this;
  }

  public MyNewsSectionModel setCategory(Category category) {
    onMutation();
    this.category = category;
    return this;
  }

  @Override
  protected MyNewsHolder createNewHolder() {
    return new MyNewsHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.section_carousal_layout_my_feed;
  }

  /**
   * Only narrows the return type so id() can start a chain, e.g. new
   * MyNewsSectionModel().id(7).setCategory(c).
   */
  @Override
  public MyNewsSectionModel id(long id) {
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
    if (!(o instanceof MyNewsSectionModel)) return false;
    if (!super.equals(o)) return false;
    MyNewsSectionModel that = (MyNewsSectionModel) o;
    if ((category != null ? !category.equals(that.category) : that.category != null)) {
      return false;
    }
    if ((sectionConfig != null ? !sectionConfig.equals(that.sectionConfig) : that.sectionConfig != null)) {
      return false;
    }
    return true;
  }

  /**
   * With both fields null the result is super.hashCode() times 31^6, since each of the six slots
   * multiplies by 31 and adds 0.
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
    result = 31 * result + (sectionConfig != null ? sectionConfig.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MyNewsEpoxyModel_{"
        + "category=" + category
        + ", sectionConfig=" + sectionConfig
        + "}"
        + super.toString();
  }
}
