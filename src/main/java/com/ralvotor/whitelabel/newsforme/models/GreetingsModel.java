package com.ralvotor.whitelabel.newsforme.models;

import com.airbnb.epoxy.n_2;
import com.airbnb.epoxy.u_2;
import com.airbnb.epoxy.v_2;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;

/**
 * Model subclass for the view "item_greetings_view".
 */
public class GreetingsModel
    extends GreetingsEpoxyModel
    implements v_2 {

  @Override
  protected GreetingsEpoxyModel.GreetingsHolder F() {
    return new GreetingsEpoxyModel.GreetingsHolder();
  }

  public void throwIfChangedDuringBind(GreetingsHolder greetingsHolder, int i) {
    B("The model was changed during the bind call.", i);
  }

    public void throwIfChangedBeforeBind(u_2 viewHolder, GreetingsHolder greetingsHolder, int i) {
        B("The model was changed between being added to the controller and being bound.", i);
    }

  @Override
  public GreetingsModel r(long id) {
    super.r(id);
    return this;
  }



  public void bindHolder4(GreetingsHolder greetingsHolder) {
    // bindHolder4 is what A calls, and it only forwards to the base J.
    super.J(greetingsHolder);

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
    if (!(o instanceof GreetingsModel )) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    GreetingsModel  that = (GreetingsModel ) o;

    Category thisCategory = this.category;
    Category thatCategory = that.category;
    // Beyond the base check, category alone decides equality; two null categories are equal.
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
    result = 31 * result + (category != null ? category.hashCode() : 0);
    return result;
  }

  @Override
  public void A(Object o) {
      bindHolder4((GreetingsHolder) o);
  }

  @Override
  public void a(Object o, int position) {
      throwIfChangedDuringBind((GreetingsHolder) o, position);
  }

  @Override
  public void b(u_2 viewHolder, Object o, int position) {
      throwIfChangedBeforeBind(viewHolder, (GreetingsHolder) o, position);
  }

  @Override
  protected int k() {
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
