package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import butterknife.BindView;

import com.airbnb.epoxy.t_2;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import common.BaseEpoxyHolder;
import pelrotec.PelroTecView;

public abstract class WeblinkEpoxyModel extends t_2 {
    public Category category;

    public PelroTecView webLinkListener;

    @Override
    public void g(Object o) {
        bindHolder((Holder) o);
    }

    public void bindHolder(Holder holder) {
        // Exceptions from the web banner setup are printed and swallowed, so one bad banner does
        // not break the list.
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
