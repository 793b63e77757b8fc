package androidx.databinding;

import android.view.View;

import com.ralvotor.whitelabel.eightpmprimetime.R;

/**
 * The app's layout-to-binding table that DataBindingUtil looks up (what the build's data binding
 * would write): one entry per layout the code binds.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    DataBinderMapperImpl() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_torneren) {
            return new pg.ActivityTornerenBinding(view);
        }
        if (layoutId == R.layout.activity_sso_forgot_password) {
            return new databinding.SsoForgotPasswordBinding(view);
        }
        if (layoutId == R.layout.item_feedback_options_view) {
            return new databinding.FeedbackOptionsItemBinding(view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views == null || views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
