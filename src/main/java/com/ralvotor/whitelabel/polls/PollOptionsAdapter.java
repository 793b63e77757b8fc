/*
 * Binds a poll's answer options into RecyclerView rows and tracks which ones the user picks. Each
 * row shows the option text and an optional image loaded with Glide. When result data exists for
 * the poll at pollIndex, the row also shows a gradient progress bar and a percentage. Taps toggle
 * selection up to maxChoices; the adapter keeps the chosen ids in a comma-terminated string and
 * reports it through SelectionListener on each change. Rows are disabled when a stored vote record
 * matches the poll id or the end date has passed, and options the user voted for get a coloured
 * left bar.
 */
package com.ralvotor.whitelabel.polls;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.sdk.mediation.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.PollsConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import pollstore.VotedPoll;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class PollOptionsAdapter extends RecyclerView.Adapter {

    /**
     * Number of rows currently selected. The click handlers raise and lower it; it belongs to the
     * whole adapter and is not reset by rebinding.
     */
    private int selectedCount=0;
    private int maxChoices;
    /**
     * Selected option ids, each followed by a comma, e.g. "3,7,". unselectOption relies on that
     * trailing comma when it removes an id.
     */
    private String selectedIds = "";
    private ArrayList options;
    private boolean showImages;
    private Context context;
    private ArrayList voteRecords;
    private String pollId;
    private ArrayList pollResults;
    private int pollIndex;
    private String endDate;
    private String layoutStyle;
    private PollOptionsAdapter.SelectionListener selectionListener;
    /**
     * Stays true until the first bind that finds result data. Only that bind animates its bar, and
     * the vote-record branch calls updateProgress only while this is still true.
     */
    boolean firstBind = true;

    public PollOptionsAdapter(Context context, ArrayList options, boolean showImages, int maxChoices, SelectionListener selectionListener, ArrayList voteRecords, String pollId, ArrayList pollResults, int pollIndex, String endDate, String layoutStyle) {
        this.context=context;
        this.options=options;
        this.showImages=showImages;
        this.maxChoices=maxChoices;
        this.voteRecords=voteRecords;
        this.pollId=pollId;
        this.pollResults=pollResults;
        this.pollIndex=pollIndex;
        this.endDate=endDate;
        this.layoutStyle=layoutStyle;
        this.selectionListener=selectionListener;

    }

    /**
     * Builds the progress drawable: a left-to-right gradient with 8dp corners, wrapped in a
     * horizontal ClipDrawable and placed under a transparent ShapeDrawable layer. The ProgressBar
     * sets the drawable's level from its progress, and LayerDrawable passes that level to its
     * layers. The ClipDrawable then reveals that share of the gradient from the left edge, e.g.
     * progress 42 out of a maximum of 100 shows 42% of the width.
     */
    private static Drawable createGradientDrawable(Context context, int startColor, int endColor) {

        ShapeDrawable gradient = new ShapeDrawable();
        gradient.getPaint().setStyle(Paint.Style.FILL);
        gradient.getPaint().setColor(context.getResources().getColor(android.R.color.transparent));

        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(Helper.dpToPx(context, 8f));

        ClipDrawable clipDrawable = new ClipDrawable(gradientDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        Drawable[] drawables = new Drawable[2];
        drawables[0] = clipDrawable;
        drawables[1] = gradient;

        return new LayerDrawable(drawables);
    }

    /**
     * Paints a selected row with a horizontal gradient made from the first two configured colours.
     * If the list is null or has fewer than two colours, the background is left as it was.
     */
    private void setGradientBackground(View view, PollsConfig pollsConfig) {

        List<String> colorList = pollsConfig.colorListGradient;
        if (colorList != null && colorList.size() > 1) {
            int startColor = Color.parseColor(colorList.get(0));
            int endColor = Color.parseColor(colorList.get(1));

            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // The gradient runs across the view's width with colour stops at 0 and 0.5, so
                    // the end colour is reached halfway. On a 200px view, the colour is pure end
                    // colour from x = 100 onward.
                    return new LinearGradient(0, 0, view.getWidth(), 0, new int[]{startColor, endColor},
                            new float[]{0, 0.5f}, Shader.TileMode.REPEAT);
                }
            };

            PaintDrawable paintDrawable = new PaintDrawable();
            paintDrawable.setShape(new RectShape());
            paintDrawable.setShaderFactory(shaderFactory);

            view.setBackground(paintDrawable);
        }
    }
    public class OptionViewHolder extends RecyclerView.ViewHolder {
        TextView optionText, percentageText;
        ImageView optionImage;
        RelativeLayout optionLayout;
        ProgressBar progressBar;
        View leftBar;

        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);

            optionText = itemView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.optionTV);
            percentageText = itemView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.percentageTV);
            optionImage = itemView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.optionIV);
            optionLayout = itemView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.optionLL);
            progressBar = itemView.findViewById(R.id.progressBar);
            leftBar = itemView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.leftBar);
        }
    }

    private void unselectOption(RelativeLayout optionLayout, TextView optionText, TextView percentageText, ProgressBar progressBar, int position) {

        // Removes one id by adding a leading comma, replacing ",id," with ",", then dropping the
        // added comma. For "3,7," with id 3 removed, this gives ",3,7," then ",7," then "7,".
        selectedIds=(","+selectedIds).replace(","+((OptionsModel) options.get(position)).getId()+",",",").substring(1);
        selectionListener.onSelectionChanged(selectedIds);
        optionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        optionLayout.setSelected(false);
        optionText.setTextColor(ContextCompat.getColor(context, R.color.black));
        percentageText.setTextColor(ContextCompat.getColor(context, R.color.black));
        // Puts back the unselected gradient bar and this option's result percentage.
        updateProgress(progressBar, position);
        selectedCount--;

    }

    private void setupClickListener(RelativeLayout optionLayout, TextView optionText, TextView percentageText, ProgressBar progressBar, int position) {
        optionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Below the limit, a tap toggles the row; at the limit, only a selected row can be
                // toggled off. With maxChoices 1, once one row is picked, taps on other rows do
                // nothing until that row is unselected.
                if (selectedCount < maxChoices) {
                    if (optionLayout.isSelected()) {
                        unselectOption(optionLayout, optionText, percentageText, progressBar, position);
                    } else {
                        selectedIds=selectedIds+((OptionsModel) options.get(position)).getId()+",";
                        selectionListener.onSelectionChanged(selectedIds);
                        setGradientBackground(optionLayout, AppConfiguration.getInstance(context).platFormConfig.featuresConfig.pollsConfig);
                        optionLayout.setSelected(true);
                        optionText.setTextColor(ContextCompat.getColor(context, R.color.white));
                        percentageText.setTextColor(ContextCompat.getColor(context, R.color.white));
                        // progress_bar_selected replaces the gradient bar while the row is
                        // selected; unselectOption restores the gradient through updateProgress.
                        progressBar.setProgressDrawable(ContextCompat.getDrawable(context, com.ralvotor.whitelabel.eightpmprimetime.R.drawable.progress_bar_selected));
                        selectedCount++;
                    }
                } else if (optionLayout.isSelected()) {
                    unselectOption(optionLayout, optionText, percentageText, progressBar, position);
                }
            }
        });
    }

    public interface SelectionListener {
        void onSelectionChanged(String selectedIds);
    }


    /**
     * Resets the bar to 0 and swaps in a fresh gradient drawable. It then sets the bar to the
     * whole-number part of this option's vote percentage from the result poll at pollIndex, so
     * "42.5" becomes 42, or to 0 when no result options exist. Result options are indexed by the
     * same position as this adapter's options, so both lists must share one order.
     */
    private void updateProgress(ProgressBar progressBar, int position) {

        progressBar.setProgress(0);
        List<String> colorList = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.pollsConfig.colorListGradient;
        Drawable gradientDrawable = createGradientDrawable(context, Color.parseColor(colorList.get(0)), Color.parseColor(colorList.get(1)));
        progressBar.setProgressDrawable(gradientDrawable);
        progressBar.setProgress(Integer.parseInt(pollResults != null &&
                pollResults.size() > 0 &&
                ((Poll) pollResults.get(pollIndex)).options != null && ((Poll) pollResults.get(pollIndex)).options.size() > 0 ?
                (((Poll) pollResults.get(pollIndex)).options.get(position)).getVotePercentage().split("\\.")[0] : "0"));
    }

    @Override
    public int getItemCount() {
        // The share_card style shows at most the first four options; other styles show all of
        // them.
        return (layoutStyle.equalsIgnoreCase("share_card") && options.size() > 4) ? 4 : options.size();
    }

    @Override
    public int getItemViewType(int position) {
            // Returning the position gives every row its own view type. RecyclerView then only
            // reuses a holder for the same position, so a row's selection state and click listener
            // stay with its option.
            return position;
    }

    public void bindOption(OptionViewHolder h, final int position) {

        try {

            h.optionText.setText(((OptionsModel) options.get(position)).getValue());

            //Bind progress values
            if (pollResults != null &&
                    pollResults.size() > 0 &&
                    ((Poll) pollResults.get(pollIndex)).options != null && ((Poll) pollResults.get(pollIndex)).options.size() > 0) {
                // The result views appear only when pollResults has an entry with options;
                // otherwise both are hidden below. Failures in this block, such as a non-numeric
                // percentage, are caught at its end and only printed.
                h.percentageText.setVisibility(View.VISIBLE);
                h.progressBar.setVisibility(View.VISIBLE);
                List<String> colorList = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.pollsConfig.colorListGradient;
                h.progressBar.setProgress(0);
                Drawable gradientDrawable = createGradientDrawable(context, Color.parseColor(colorList.get(0)), Color.parseColor(colorList.get(1)));
                h.progressBar.setProgressDrawable(gradientDrawable);
                // The bar takes the whole-number part while the text shows the full value, so
                // "42.5" gives a bar at 42 and the label "42.5 %".
                String percentage = (((Poll) pollResults.get(pollIndex)).options.get(position)).getVotePercentage().split("\\.")[0];
                String fractionalPart = (((Poll) pollResults.get(pollIndex)).options.get(position)).getVotePercentage();
                // Only the first row bound with results animates up from 0; later binds, including
                // rebinds of that row, set the value directly.
                if (firstBind) {
                    firstBind = false;
                    ObjectAnimator.ofInt(h.progressBar, "progress", Integer.parseInt(percentage)).start();
                }
                else {
                    h.progressBar.setProgress(Integer.parseInt(percentage));
                }
                h.percentageText.setText(fractionalPart + " %");
            } else {
                h.percentageText.setVisibility(View.GONE);
                h.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (showImages) {
            h.optionImage.setVisibility(View.VISIBLE);
            // With images on, the image view is shown even when the option has no image URL. The
            // bitmap is set on the holder's image view only when Glide delivers it.
            if (Helper.isNonEmpty(((OptionsModel) options.get(position)).getImage())) {
                Glide.with(context)
                        .asBitmap()
                        .load(((OptionsModel) options.get(position)).getImage())
                        .placeholder(com.ralvotor.whitelabel.eightpmprimetime.R.drawable.placeholder_default_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        h.optionImage.setImageDrawable(drawable);
                    }
                });
            }
        } else {
            h.optionImage.setVisibility(View.GONE);
        }

        //Check for selected options
        if (voteRecords != null && voteRecords.size() > 0) {
            for (int i1 = 0; i1 < voteRecords.size(); i1++) {
                // An option counts as voted when any stored record's option ids contain its id. It
                // then gets a left bar in the first configured colour, a white background and
                // black text.
                if (((VotedPoll) voteRecords.get(i1)).getOptionIds().contains((((OptionsModel) options.get(position)).getId()))) {
                    h.leftBar.setVisibility(View.VISIBLE);
                    List<String> colorList = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.pollsConfig.colorListGradient;
                    h.leftBar.setBackgroundColor(Color.parseColor(colorList.get(0)));
                    h.optionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    h.optionText.setTextColor(ContextCompat.getColor(context, R.color.black));
                    h.percentageText.setTextColor(ContextCompat.getColor(context, R.color.black));
                    if (firstBind) {
                        updateProgress(h.progressBar, position);
                    }
                }
                // Any record for this poll id, compared ignoring case, disables every row of the
                // poll, whether voted or not.
                if(((VotedPoll) voteRecords.get(i1)).getPollId().equalsIgnoreCase(pollId)){
                    h.optionLayout.setEnabled(false);
                }
            }
        }

        try {
            // If isExpired fails to parse the date, the error is printed and the row stays
            // enabled.
            if (Helper.isNonEmpty(endDate) && Helper.isExpired(endDate)){
                h.optionLayout.setEnabled(false);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A disabled layout does not deliver clicks, so the listener attached here only acts on
        // rows that were left enabled above.
        setupClickListener(h.optionLayout, h.optionText, h.percentageText, h.progressBar, position);
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same options_layout; viewType only serves to tie holders to
        // positions.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(com.ralvotor.whitelabel.eightpmprimetime.R.layout.options_layout, parent, false);

        return new PollOptionsAdapter.OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PollOptionsAdapter.OptionViewHolder h = (PollOptionsAdapter.OptionViewHolder) holder;
        bindOption(h, position);
    }

    /**
     * The new list is read only at the next bind; existing rows keep their state until they are
     * rebound.
     */
    void setVoteRecords(ArrayList voteRecords) {
        this.voteRecords = voteRecords;
    }
}
