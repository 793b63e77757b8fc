/*
 * View binding for the CTA button layout, holding the root view and the MaterialButton found under
 * it. inflate attaches the layout to a parent and then calls bind on that parent, which looks the
 * button up by id and fails fast if it is absent.
 */
package com.zendevia.cta.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.cta.R;
import com.google.android.material.button.MaterialButton;

public final class FwCtaBtnCtaBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final MaterialButton cta;

    private FwCtaBtnCtaBinding(@NonNull View rootView, @NonNull MaterialButton cta) {
        this.rootView = rootView;
        this.cta = cta;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FwCtaBtnCtaBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent is required because the layout is attached to it and the parent itself
        // becomes the binding root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.fw_cta__btn_cta, parent);
        return bind(parent);
    }

    @NonNull
    public static FwCtaBtnCtaBinding bind(@NonNull View rootView) {
        MaterialButton cta;
        int id = R.id.cta;
        cta = ViewBindings.findChildViewById(rootView, id);
        // The missing view is reported by its resource name rather than returning a binding whose
        // button is null.
        if (cta == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new FwCtaBtnCtaBinding(rootView, cta);
    }
}
