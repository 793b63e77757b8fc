/*
 * Epoxy list model for a greetings row with the item_greetings_view layout. It supplies a
 * GreetingsHolder, leaves binding to the base class, and compares and hashes only the inherited
 * category. addTo records the model for debug validation, and the pre-bind and post-bind hooks
 * check through hashCode that the state has not changed since then.
 */
package com.ralvotor.whitelabel.newsforme.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;

/**
 * Model subclass for the view "item_greetings_view".
 */
public class GreetingsModel
    extends GreetingsEpoxyModel
    implements GeneratedModel {

  @Override
  protected GreetingsEpoxyModel.GreetingsHolder createNewHolder() {
    return new GreetingsEpoxyModel.GreetingsHolder();
  }

  public void throwIfChangedDuringBind(GreetingsHolder greetingsHolder, int i) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
  }

    public void throwIfChangedBeforeBind(EpoxyViewHolder viewHolder, GreetingsHolder greetingsHolder, int i) {
        // Pre-bind check: catches edits made between addTo and binding at position i.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

  @Override
  public GreetingsModel id(long id) {
    super.id(id);
    return this;
  }



  public void unbindHolder(GreetingsHolder greetingsHolder) {
    // The unbind step only forwards to the base class.
    super.unbind(greetingsHolder);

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
    if (!(o instanceof GreetingsModel )) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    GreetingsModel  that = (GreetingsModel ) o;

    Category thisCategory = this.category;
    Category thatCategory = that.category;
    // Null-safe: two null categories are equal, but a null against a non-null is not.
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
    // Example: a super.hashCode() of h with a category hashing to 7 gives h*31^5 + 7, wrapping on
    // int overflow.
    result = 31 * result + (category != null ? category.hashCode() : 0);
    return result;
  }

  @Override
  public void unbind(Object o) {
      // The cast throws ClassCastException if Epoxy passes a holder of another type.
      unbindHolder((GreetingsHolder) o);
  }

  @Override
  public void handlePostBind(Object o, int position) {
      throwIfChangedDuringBind((GreetingsHolder) o, position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, Object o, int position) {
      throwIfChangedBeforeBind(viewHolder, (GreetingsHolder) o, position);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_greetings_view;
  }

  @Override
  public String toString() {
    return "GreetingsEpoxyModel_{"
        + "category="
        + category
        + "}"
        + super.toString();
  }

}
