/*
 * Lists search results as single-line text rows and routes taps by each SearchItem's type,
 * compared ignoring case. Header rows get 18 sp text on the littleDarkWhite colour; all other rows
 * get 16 sp text on white. Tapping an Epaper row opens a volume from epaperItems, while tapping a
 * Feed row asks the hosting EpaperSearchActivity to open a search for that row's title; taps on
 * any other type do nothing.
 */
package app.epaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.EPaper.EpaperSearchActivity;
import com.ralvotor.whitelabel.EPaper.EpaperSearchActivity.SearchItem;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import models.VolumeProduct;

public class SearchResultAdapter2 extends RecyclerView.Adapter {

	private Context context;
	private ArrayList epaperItems;
	private ArrayList searchResults;

	/**
	 * context must be an EpaperSearchActivity for Feed taps, which cast it.
	 */
	public SearchResultAdapter2(Context context, ArrayList searchResults,
			ArrayList epaperItems) {
		this.searchResults = searchResults;
		this.context = context;
		this.epaperItems = epaperItems;
	}

	private void bindClickListener(View v, final int position) {
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (((SearchItem) searchResults.get(position)).getType()
						.equalsIgnoreCase("Epaper")) {

					// Epaper rows are offset by one: the row at position p opens epaperItems[p -
					// 1], so epaperItems runs one index behind searchResults.
					Helper.openTitleDescriptionFromVolume(
							(VolumeProduct) epaperItems.get(position - 1), context);
				} else if (((SearchItem) searchResults.get(position)).getType()
						.equalsIgnoreCase("Feed")) {

					((EpaperSearchActivity) context).openSearchResult(
							((SearchItem) searchResults.get(position))
									.getTitle(),
							null, false,false,false);

				}
			}
		});
	}

	public void bindItem(SearchResultHolder holder, final int position) {

		if (((SearchItem) searchResults.get(position)).getType()
				.equalsIgnoreCase("Header")) {
			holder.titleText.setTextSize(18);
			holder.titleText.setBackgroundColor(context.getResources()
					.getColor(R.color.littleDarkWhite));
		} else {
			holder.titleText.setTextSize(16);
			holder.titleText.setBackgroundColor(context.getResources().getColor(
					com.ironsource.sdk.mediation.R.color.white));
		}

		holder.titleText.setText(((SearchItem) searchResults.get(position))
				.getTitle());

		// A fresh listener is bound each time a row is bound, so the tap always uses the current
		// position.
		bindClickListener(holder.itemView, position);
	}

	@Override
	public SearchResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// inflate item view from xml
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.search_result, parent, false);
		// Return a new ViewHolder
		return new SearchResultHolder(itemView);
	}

	@Override
	public int getItemCount() {
		return searchResults.size();
	}

	/**
	 * Returning the position gives every row its own view type, so a holder is reused only for the
	 * row at the same position.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			int position) {
		bindItem((SearchResultHolder) holder, position);
	}

	public class SearchResultHolder extends RecyclerView.ViewHolder {

		public TextView titleText;

		public SearchResultHolder(View v) {

			super(v);

			titleText = (TextView) v.findViewById(R.id.searchResultItem);
		}
	}

}
