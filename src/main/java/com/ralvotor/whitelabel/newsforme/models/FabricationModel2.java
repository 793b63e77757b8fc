/*
 * Epoxy list model for the fabrication section row. Chaining setters store the inherited category
 * and fabricateCallback, each after onMutation. The model supplies a FabricateEpoxyModel.Holder
 * and the frag_fabrication_layout layout, while binding stays in the base class. addTo records the
 * model for debug validation, and the pre-bind and post-bind hooks compare its current state with
 * that record through hashCode, which is why both fields take part in equals and hashCode.
 */
package com.ralvotor.whitelabel.newsforme.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;

import app.feed.FabricationSectionHolder;

/**
 * Model subclass for the view "frag_fabrication_layout".
 */
public class FabricationModel2
    extends FabricateEpoxyModel
    implements GeneratedModel {

  public FabricationModel2 setCategory(Category category) {
    onMutation();
    this.category=category;
    return this;
  }

  @Override
  protected FabricateEpoxyModel.Holder createNewHolder() {
    return new FabricateEpoxyModel.Holder();
  }

  /**
   * Stores the FabricationSectionHolder as fabricateCallback. A null value is allowed and compares
   * equal only to another null.
   */
  public FabricationModel2 setFabricationWork( FabricationSectionHolder fabricateCallback) {
    onMutation();
    this.fabricateCallback = fabricateCallback;
    return this;
  }

  public void throwIfChangedDuringBind(FabricateEpoxyModel.Holder fabricationHolder, int i) {
    // Post-bind check: under debug validation this throws if the hash changed while binding at
    // position i.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
  }

    public void throwIfChangedBeforeBind(EpoxyViewHolder viewHolder, FabricateEpoxyModel.Holder fabricationHolder, int i) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

  @Override
  public FabricationModel2 id(long id) {
    super.id(id);
    return this;
  }




  public void unbindHolder(FabricateEpoxyModel.Holder fabricationHolder) {
    // Unbinding does nothing beyond the base class.
    super.unbind(fabricationHolder);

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
    if (!(o instanceof FabricationModel2)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    FabricationModel2 that = (FabricationModel2) o;
    FabricationSectionHolder thisFabricationWork = this.fabricateCallback;
    FabricationSectionHolder thatFabricationWork = that.fabricateCallback;
    // The callbacks are compared null-safely first, then the categories; the first mismatch
    // returns false.
    if (thisFabricationWork != null ? !thisFabricationWork.equals(thatFabricationWork) : thatFabricationWork != null) {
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
    result = 31 * result + (fabricateCallback != null ? fabricateCallback.hashCode() : 0);
    // Example: a super.hashCode() of h with both fields null gives h*31^6, since each null field
    // adds 0 after its multiplication.
    result = 31 * result + (category != null ? category.hashCode() : 0);
    return result;
  }

    @Override
    public void unbind(Object o) {
        // The cast throws ClassCastException if Epoxy passes a holder of another type.
        unbindHolder((FabricateEpoxyModel.Holder) o);
    }

    @Override
    public void handlePostBind(Object o, int position) {
        throwIfChangedDuringBind((FabricateEpoxyModel.Holder) o, position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object o, int position) {
        throwIfChangedBeforeBind(viewHolder, (FabricateEpoxyModel.Holder) o, position);
    }

  @Override
  protected int getDefaultLayout() {
    return R.layout.frag_fabrication_layout;
  }

  @Override
  public String toString() {
    return "FabricateEpoxyModel_{"
        + "fabricationWork="
        +  fabricateCallback
        + ", category="
        + category
        + "}"
        + super.toString();
  }

}
