/*
 * Fills a RecyclerView with the rows of one innings scorecard: a batting header, the batsmen,
 * extras, total, and then the bowling part. The constructor fixes the row count, the teamKey that
 * picks which innings of the ScoreCard to show, and inningsKind, which decides whether a
 * remaining-batsmen row comes before the bowling header. onBindViewHolder passes each position to
 * bindRow, which chooses the innings. fillRow then maps the position to a row kind by comparing it
 * with batsmanCount. Each ScoreRowHolder keeps the strike-rate column's inflated width and gravity
 * so fillRow can put them back before styling a row.
 */
package com.ralvotor.whitelabel.Cricket;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.sdk.mediation.R;

/**
 * Draws one innings of a scorecard as fixed row kinds. Which kind a row gets depends on its
 * position and the innings' batsman count, counted again on each bind, so rows bind in any order.
 */
public class ScoreboardAdapter extends RecyclerView.Adapter {

    private Context context;
    private ScoreCard scoreCard;
    /**
     * Supplied by the caller and returned unchanged by getItemCount. Nothing here derives it from
     * the innings, so the caller decides how many bowler rows appear.
     */
    private int itemCount;
    /**
     * Compared without case against team1_1, team2_1, team1_2 and team2_2; any other value leaves
     * every row unfilled.
     */
    private String teamKey;
    /**
     * 0 puts the bowling header right after Total. Any other value inserts a Remaining Batsman row
     * first, which moves every bowling row down by one.
     */
    int inningsKind;
    /**
     * Counted again on every bind, so rows bound out of order or recycled later read the same
     * count.
     */
    int batsmanCount = 0;
    /**
     * Bowler 0 is drawn at the header+1 row, and this is taken from the row position, so later
     * rows draw from index 1.
     */
    int bowlerIndex1 = 0;
    /**
     * Taken from the row position, so the first bowler row draws index 0.
     */
    int bowlerIndex2 = -1;

    /**
     * Caches the views of one inflated scoreboard_layout row, so each bind reuses them instead of
     * searching the view tree again.
     */
    public class ScoreRowHolder extends RecyclerView.ViewHolder {

        public RelativeLayout scoreLayout;
        public TextView nameView, outDescView, runsView, ballsView, foursView, sixesView, strikeRateView;
        public int strikeRateWidth, strikeRateGravity;

        public ScoreRowHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.nameTV);
            outDescView = (TextView) itemView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.outDescTV);
            runsView = (TextView) itemView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.runsTV);
            ballsView = (TextView) itemView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.ballsTV);
            foursView = (TextView) itemView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.foursTV);
            sixesView = (TextView) itemView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.sixesTV);
            strikeRateView = (TextView) itemView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.strikeRateTV);
            // Captured once at inflation. fillRow writes these back at the start of each bind
            // because the Extras and Total rows overwrite them on the same layout params object.
            strikeRateWidth = strikeRateView.getLayoutParams().width;
            strikeRateGravity = strikeRateView.getGravity();
            scoreLayout = (RelativeLayout) itemView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.scoreRL);
        }
    }

    /**
     * Only stores its arguments; nothing is counted until a row is bound.
     */
    public ScoreboardAdapter(Context context, ScoreCard scoreCard, int itemCount, String teamKey, int inningsKind) {

        this.context = context;
        this.scoreCard = scoreCard;
        this.itemCount = itemCount;
        this.teamKey = teamKey;
        this.inningsKind = inningsKind;
    }

    /**
     * Picks the innings of scoreCard named by teamKey and hands it to fillRow. teamKey must be
     * non-null, since this call runs outside fillRow's try block.
     */
    public void bindRow (ScoreRowHolder holder,  final int row) {

        if (this.teamKey.equalsIgnoreCase("team1_1")) {

           fillRow(scoreCard.team1Innings1, holder, row);

        }
        else if(this.teamKey.equalsIgnoreCase("team2_1")) {

            fillRow(scoreCard.team2Innings1, holder, row);
        }
        else if(this.teamKey.equalsIgnoreCase("team1_2")) {

            fillRow(scoreCard.team1Innings2, holder, row);
        }
        else if(this.teamKey.equalsIgnoreCase("team2_2")) {

            fillRow(scoreCard.team2Innings2, holder, row);
        }
    }

    // Rows: batsman header, batsmen, extras, total, then either the bowler header and bowlers,
    // or (when inningsKind != 0) the remaining batsmen, the bowler header and bowlers.
    private void fillRow(ScoreCard.Innings innings, ScoreRowHolder holder, int row) {

        // Every step runs inside one try. Any exception, for example get past the end of a list,
        // is printed and leaves the holder with whatever this bind had set so far.
        try {

            // RecyclerView asks only for positions below getItemCount, so this check passes for
            // every bind it makes.
            if (row < itemCount) {

                // Only visibility and the strike-rate width and gravity are reset here. Text
                // colour, size, typeface and background are set by some row kinds and not reset,
                // so a reused holder carries them into row kinds that do not set them.
                holder.runsView.setVisibility(View.VISIBLE);
                holder.ballsView.setVisibility(View.VISIBLE);
                holder.foursView.setVisibility(View.VISIBLE);
                holder.sixesView.setVisibility(View.VISIBLE);
                holder.strikeRateView.setVisibility(View.VISIBLE);
                holder.strikeRateView.getLayoutParams().width = holder.strikeRateWidth;
                holder.strikeRateView.setGravity(holder.strikeRateGravity);

                // Counts batsmen whose strike rate is a number. For example, seven batsmen of whom
                // two have a NaN rate give batsmanCount 5, so rows 1 to 5 are batsmen, 6 is Extras
                // and 7 is Total.
                batsmanCount = 0;
                for (int i=0; i< innings.batsmen.size(); i++){

                    if(!Double.isNaN(innings.batsmen.get(i).getStrikeRate())) {
                        batsmanCount++;
                    }
                }

                // Row 0 is the batting header. The name column only gets its size set here; its
                // colour and typeface are left as they are.
                if(row == 0) {

                    holder.scoreLayout.setBackgroundColor(Color.parseColor("#B1C6FC"));
                    holder.runsView.setTextColor(ContextCompat.getColor(context, R.color.black));
                    holder.ballsView.setTextColor(ContextCompat.getColor(context, R.color.black));
                    holder.foursView.setTextColor(ContextCompat.getColor(context, R.color.black));
                    holder.sixesView.setTextColor(ContextCompat.getColor(context, R.color.black));
                    holder.strikeRateView.setTextColor(ContextCompat.getColor(context, R.color.black));

                    holder.nameView.setTextSize(14);
                    holder.runsView.setTextSize(14);
                    holder.ballsView.setTextSize(14);
                    holder.foursView.setTextSize(14);
                    holder.sixesView.setTextSize(14);
                    holder.strikeRateView.setTextSize(14);

                    // createFromAsset loads the font from the app's assets on each call, so each
                    // header bind loads it five times.
                    holder.runsView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                    holder.ballsView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                    holder.foursView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                    holder.sixesView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                    holder.strikeRateView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));

                    holder.outDescView.setVisibility(View.GONE);
                    holder.nameView.setText("Batsman");
                    holder.runsView.setText("R");
                    holder.ballsView.setText("B");
                    holder.foursView.setText("4s");
                    holder.sixesView.setText("6s");
                    holder.strikeRateView.setText("SR");

                } else if(row > 0 && (row <= batsmanCount)) {

                    // Batsman rows index the full batsmen list by position row-1, so row 1 shows
                    // batsmen[0]; they are not limited to the rated batsmen counted above.
                    holder.outDescView.setVisibility(View.VISIBLE);
                    holder.nameView.setText(innings.batsmen.get(row-1).getName());
                    holder.runsView.setText(innings.batsmen.get(row-1).getRuns() + "");
                    holder.ballsView.setText(innings.batsmen.get(row-1).getBalls() + "");
                    holder.foursView.setText(innings.batsmen.get(row-1).getFours() + "");
                    holder.sixesView.setText(innings.batsmen.get(row-1).getSixes() + "");

                    // A NaN strike rate is shown as 0.0.
                    if(!Double.isNaN(innings.batsmen.get(row-1).getStrikeRate()))
                        holder.strikeRateView.setText(innings.batsmen.get(row-1).getStrikeRate() + "");
                    else
                        holder.strikeRateView.setText("0.0" + "");

                    // An empty out description is shown as not out.
                    if(innings.batsmen.get(row-1).getOutDesc().equalsIgnoreCase("")) {
                        holder.outDescView.setText("not out");
                    }
                    else {
                        holder.outDescView.setText(innings.batsmen.get(row-1).getOutDesc());
                    }

                    // Alternates by batsman index: rows 1, 3 and 5 get white, and rows 2 and 4 get
                    // littleDarkWhite.
                    if((row-1)%2== 0) {
                        holder.scoreLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                    else {
                        holder.scoreLayout.setBackgroundColor(context.getResources().getColor(com.ralvotor.whitelabel.eightpmprimetime.R.color.littleDarkWhite));
                    }

                } else if(row == (batsmanCount + 1)) {

                    // Row batsmanCount+1 shows Extras, with the breakdown in the widened
                    // strike-rate column. For example, extras 12 with byes 1, leg byes 4, wides 6
                    // and no-balls 1 shows "12, b 1, lb 4, w 6, nb 1".
                    holder.outDescView.setVisibility(View.GONE);
                    holder.runsView.setVisibility(View.GONE);
                    holder.ballsView.setVisibility(View.GONE);
                    holder.foursView.setVisibility(View.GONE);
                    holder.sixesView.setVisibility(View.GONE);

                    holder.nameView.setText("Extras");
                    // The fixed width is in pixels, and setting it changes the shared layout
                    // params. Each bind restores the original width and columns before the
                    // row kind is applied.
                    holder.strikeRateView.getLayoutParams().width = 500;
                    holder.strikeRateView.setGravity(Gravity.RIGHT);
                    holder.strikeRateView.setText(innings.getExtras() + ", b "+ innings.getByes() + ", lb " + innings.getLegByes() + ", w " + innings.getWides() + ", nb " + innings.getNoBalls());

                } else if(row == (batsmanCount + 2)) {

                    // Row batsmanCount+2 puts runs, wickets and overs in the strike-rate column at
                    // 400 pixels. For example, 180 runs, 6 wickets and overs 20.0 show as "180-6
                    // (20.0)".
                    holder.outDescView.setVisibility(View.GONE);
                    holder.runsView.setVisibility(View.GONE);
                    holder.ballsView.setVisibility(View.GONE);
                    holder.foursView.setVisibility(View.GONE);
                    holder.sixesView.setVisibility(View.GONE);

                    holder.nameView.setText("Total");
                    holder.strikeRateView.getLayoutParams().width = 400;
                    holder.strikeRateView.setGravity(Gravity.RIGHT);
                    holder.strikeRateView.setText(innings.getTotalRuns() + "-"+ innings.getTotalWickets() + " (" + innings.getTotalOvers() + ")");

                } else if(row == (batsmanCount + 3)) {

                    // Row batsmanCount+3. With inningsKind 0 it is the bowling header, but only
                    // when bowlers exist; with no bowlers nothing beyond the reset above is set on
                    // it.
                    if(inningsKind == 0) {

                        if(innings.bowlers.size() > 0) {

                            holder.scoreLayout.setBackgroundColor(Color.parseColor("#B1C6FC"));
                            holder.runsView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.ballsView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.foursView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.sixesView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.strikeRateView.setTextColor(ContextCompat.getColor(context, R.color.black));

                            holder.nameView.setTextSize(14);
                            holder.runsView.setTextSize(14);
                            holder.ballsView.setTextSize(14);
                            holder.foursView.setTextSize(14);
                            holder.sixesView.setTextSize(14);
                            holder.strikeRateView.setTextSize(14);

                            holder.runsView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.ballsView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.foursView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.sixesView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.strikeRateView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));

                            holder.outDescView.setVisibility(View.GONE);
                            // The batting columns are reused for bowling: runsView shows overs,
                            // ballsView maidens, foursView runs, sixesView wickets and
                            // strikeRateView economy, matching these labels.
                            holder.nameView.setText("Bowler");
                            holder.runsView.setText("O");
                            holder.ballsView.setText("M");
                            holder.foursView.setText("R");
                            holder.sixesView.setText("W");
                            holder.strikeRateView.setText("ER");
                        }
                    }
                    else {

                        // Otherwise this row lists the batsmen yet to bat in outDescView and hides
                        // every score column.
                        holder.outDescView.setVisibility(View.VISIBLE);
                        holder.runsView.setVisibility(View.GONE);
                        holder.ballsView.setVisibility(View.GONE);
                        holder.foursView.setVisibility(View.GONE);
                        holder.sixesView.setVisibility(View.GONE);
                        holder.strikeRateView.setVisibility(View.GONE);
                        holder.nameView.setText("Remaining Batsman");

                        // For example, A with no rate and 0 balls, B with a rate, and C with no
                        // rate and 0 balls give "A, C". With no such batsmen the line stays empty.
                        String remainingBatsman = "";

                        for (int i=0; i< innings.batsmen.size(); i++){

                            int SZ = innings.batsmen.size();

                            // Only batsmen with no strike rate and zero balls are listed. A ", "
                            // separator goes before every name after the first listed one.
                            if(Double.isNaN(innings.batsmen.get(i).getStrikeRate()) && (innings.batsmen.get(i).getBalls() == 0)) {
                                if(!remainingBatsman.equals("")) {
                                    remainingBatsman = remainingBatsman + ", ";
                                }
                                remainingBatsman = remainingBatsman + innings.batsmen.get(i).getName();
                            }
                        }

                        holder.outDescView.setText(remainingBatsman);
                    }

                } else if(row == (batsmanCount + 4)) {

                    // Row batsmanCount+4 shows bowler 0 for inningsKind 0. For other kinds it is
                    // the bowling header, again only when bowlers exist.
                    if(inningsKind== 0) {
                        if (innings.bowlers.size() > 0) {
                            holder.outDescView.setVisibility(View.GONE);
                            holder.nameView.setText(innings.bowlers.get(0).getName());
                            holder.runsView.setText(innings.bowlers.get(0).getOvers());
                            holder.ballsView.setText(innings.bowlers.get(0).getMaidens() + "");
                            holder.foursView.setText(innings.bowlers.get(0).getRuns() + "");
                            holder.sixesView.setText(innings.bowlers.get(0).getWickets() + "");
                            holder.strikeRateView.setText(innings.bowlers.get(0).getEconomy() + "");
                        }
                    }
                    else {
                        if(innings.bowlers.size() > 0) {
                            holder.scoreLayout.setBackgroundColor(Color.parseColor("#B1C6FC"));
                            holder.runsView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.ballsView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.foursView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.sixesView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.strikeRateView.setTextColor(ContextCompat.getColor(context, R.color.black));

                            holder.nameView.setTextSize(14);
                            holder.runsView.setTextSize(14);
                            holder.ballsView.setTextSize(14);
                            holder.foursView.setTextSize(14);
                            holder.sixesView.setTextSize(14);
                            holder.strikeRateView.setTextSize(14);

                            holder.runsView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.ballsView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.foursView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.sixesView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.strikeRateView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));

                            holder.outDescView.setVisibility(View.GONE);
                            holder.nameView.setText("Bowler");
                            holder.runsView.setText("O");
                            holder.ballsView.setText("M");
                            holder.foursView.setText("R");
                            holder.sixesView.setText("W");
                            holder.strikeRateView.setText("ER");
                        }
                    }

                } else if (row > (batsmanCount + 4) && (row < itemCount)) {

                    // Every later row is a bowler, and its index depends on whether the
                    // remaining-batsmen row is in the list.
                    if(inningsKind== 0) {

                        if (innings.bowlers.size() > 0) {

                            // With batsmanCount 5, row 9 showed bowler 0, so row 10 gives 10 - 9 =
                            // 1 and row 11 gives 2. Backgrounds alternate on this index, and odd
                            // indexes get littleDarkWhite.
                            bowlerIndex1 = row - (batsmanCount + 4);
                            holder.outDescView.setVisibility(View.GONE);
                            holder.nameView.setText(innings.bowlers.get(bowlerIndex1).getName());
                            holder.runsView.setText(innings.bowlers.get(bowlerIndex1).getOvers());
                            holder.ballsView.setText(innings.bowlers.get(bowlerIndex1).getMaidens() + "");
                            holder.foursView.setText(innings.bowlers.get(bowlerIndex1).getRuns() + "");
                            holder.sixesView.setText(innings.bowlers.get(bowlerIndex1).getWickets() + "");
                            holder.strikeRateView.setText(innings.bowlers.get(bowlerIndex1).getEconomy() + "");

                            if (bowlerIndex1 % 2 == 0)
                                holder.scoreLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                            else
                                holder.scoreLayout.setBackgroundColor(context.getResources().getColor(com.ralvotor.whitelabel.eightpmprimetime.R.color.littleDarkWhite));
                        }

                    } else {

                        // The remaining-batsmen row shifts everything by one. With batsmanCount 5
                        // the header is row 9, so row 10 gives 10 - 10 = 0 and row 11 gives 1. An
                        // empty bowlers list makes get throw, and the catch at the end of fillRow
                        // handles it.
                        bowlerIndex2 = row - (batsmanCount + 5);
                        holder.outDescView.setVisibility(View.GONE);
                        holder.nameView.setText(innings.bowlers.get(bowlerIndex2).getName());
                        holder.runsView.setText(innings.bowlers.get(bowlerIndex2).getOvers());
                        holder.ballsView.setText(innings.bowlers.get(bowlerIndex2).getMaidens() + "");
                        holder.foursView.setText(innings.bowlers.get(bowlerIndex2).getRuns() + "");
                        holder.sixesView.setText(innings.bowlers.get(bowlerIndex2).getWickets() + "");
                        holder.strikeRateView.setText(innings.bowlers.get(bowlerIndex2).getEconomy() + "");

                        if (bowlerIndex2 % 2 == 0)
                            holder.scoreLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                        else
                            holder.scoreLayout.setBackgroundColor(context.getResources().getColor(com.ralvotor.whitelabel.eightpmprimetime.R.color.littleDarkWhite));
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every row uses one layout and one holder type, so all rows share one view pool and the row
     * kind is only decided in fillRow.
     */
    @Override
    public ScoreRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot false lets RecyclerView attach the view itself, while parent still supplies
        // the layout params.
        View view = inflater.inflate(com.ralvotor.whitelabel.eightpmprimetime.R.layout.scoreboard_layout, parent, false);
        return new ScoreRowHolder(view);
    }
    @Override
    public int getItemCount() { return itemCount; }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns ScoreRowHolder.
        ScoreRowHolder hh = (ScoreRowHolder) holder;
        bindRow(hh, position);
    }
}
