/*
 * Base Epoxy model for a web link row. bind casts the holder and, when webLinkListener is set,
 * hands the holder's webViewParentLL view and category to setup.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import butterknife.BindView;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import ads.BaseEpoxyHolder;
import pelrotec.PelroTecView;

public abstract class WeblinkEpoxyModel extends EpoxyModelWithHolder {
    public Category category;

    public PelroTecView webLinkListener;

    @Override
    public void bind(Object o) {
        bindHolder((Holder) o);
    }

    public void bindHolder(Holder holder) {
        try {
            if (webLinkListener != null){
                webLinkListener.setup(holder.webViewParentLL,category);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    static class Holder extends BaseEpoxyHolder {

        @BindView(R.id.parentLL)
        View webViewParentLL;

    }
}
