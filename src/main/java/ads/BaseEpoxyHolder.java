package ads;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyHolder;

import butterknife.ButterKnife;

/**
 * Base holder of the feed's Epoxy models: binds the subclass's @BindView fields to the item view.
 */
public abstract class BaseEpoxyHolder extends EpoxyHolder {

    @CallSuper
    @Override
    protected void bindView(@NonNull View itemView) {
        ButterKnife.bind(this, itemView);
    }
}
