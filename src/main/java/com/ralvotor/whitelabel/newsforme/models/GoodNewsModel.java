package com.ralvotor.whitelabel.newsforme.models;

import com.airbnb.epoxy.n_2;
import com.airbnb.epoxy.u_2;
import com.airbnb.epoxy.v_2;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

/**
 * Model subclass for the view "section_zoom_in_carousal".
 */
public class GoodNewsModel
    extends GoodNewsEpoxyModel
    implements v_2 {

  public GoodNewsModel setCategory(Category category) {
    v();
    // Every setter first calls v(), so a change after the model has been added can be detected.
    this.category=category;
    return this;
  }

  @Override
  protected GoodNewsEpoxyModel.Holder F() {
    return new GoodNewsEpoxyModel.Holder();
  }

  public void throwIfChangedDuringBind(GoodNewsEpoxyModel.Holder holder, int i) {
    B("The model was changed during the bind call.", i);
  }

    public void throwIfChangedBeforeBind(u_2 viewHolder, GoodNewsEpoxyModel.Holder holder, int i) {
        B("The model was changed between being added to the controller and being bound.", i);
    }

  @Override
  public GoodNewsModel r(long id) {
    super.r(id);
    return this;
  }



  public GoodNewsModel setSectionConfig(SectionConfig sectionConfig) {
    v();
    this.sectionConfig = sectionConfig;
    return this;
  }


  public void unbindHolder(GoodNewsEpoxyModel.Holder holder) {
    // The unbind step only forwards to the base J.
    super.J(holder);

  }

  @Override
  public void e(n_2 controller) {
    super.e(controller);
    f(controller);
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
    result = 31 * result + (sectionConfig != null ? sectionConfig.hashCode() : 0);
    // The hash uses the same two fields as equals, so equal models always hash alike.
    return result;
  }

  @Override
  public void A(Object o) {
    unbindHolder((GoodNewsEpoxyModel.Holder) o);
  }

  @Override
  public void a(Object o, int position) {
    throwIfChangedDuringBind((GoodNewsEpoxyModel.Holder) o, position);
  }

  @Override
  public void b(u_2 viewHolder, Object o, int position) {
    throwIfChangedBeforeBind(viewHolder, (GoodNewsEpoxyModel.Holder) o, position);
  }

  @Override
  protected int k() {
    return R.layout.section_zoom_in_carousal;
  }

  @Override
  public String toString() {
    // The printed name is GoodNewsEpoxyModel_, not this class name.
    return "GoodNewsEpoxyModel_{"
        + "category="
        + category
        + ", sectionConfig="
        + sectionConfig
        + "}"
        + super.toString();
  }

}
