/*
 * Builds a swipeable carousel of e-paper volumes inside a caller-supplied root view and keeps a
 * page indicator in step with it. bindItems stores the list and then runs setupCarousel, which
 * looks up the pager and indicator, sizes the pager, installs CarouselPagerAdapter and wires the
 * selection and click listeners. The inner adapter inflates one card per VolumeProduct, loads its
 * image with Picasso and trims configured text from its title. Whether the pager and indicator are
 * shown is decided last, from the item count.
 */
package app.epaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.InfiniteViewPager;
import com.ralvotor.whitelabel.other.utilities.pageindicatorview.PageIndicatorView;
import com.ralvotor.whitelabel.other.utilities.CarouselPageTransformer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import models.VolumeProduct;

class EpaperCarousel {

    private RelativeLayout indicatorLayout;
    private InfiniteViewPager viewPager;
    private FragmentActivity activity;
    private PageIndicatorView pageIndicator;
    private ArrayList items;

    /**
     * Only stores the activity; no view is touched until bindItems supplies a root view.
     */
    public EpaperCarousel(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Precondition: items is already set, because the adapter, the indicator count, both listeners
     * and the visibility checks all read it.
     */
    private void setupCarousel(View rootView) {

        indicatorLayout = (RelativeLayout) rootView.findViewById(R.id.pageIndicatorLayout);

        viewPager = (InfiniteViewPager) rootView.findViewById(R.id.subscribedEpaperVP);
        viewPager.setPageTransformer(false, new CarouselPageTransformer(activity));
        viewPager.setPageMargin(40);
        // The pager is 55% of the display height, so a 2000-pixel-high display gives a 1100-pixel
        // pager.
        double pagerHeight = Helper.getDisplayMetrics2(activity).heightPixels * 0.55;
        viewPager.getLayoutParams().height = (int) pagerHeight;

        viewPager.requestFocus();

        pageIndicator = (PageIndicatorView) rootView.findViewById(R.id.pageIndicatorView);

        CarouselPagerAdapter pagerAdapter = new CarouselPagerAdapter(activity, items);
        viewPager.setAdapter(pagerAdapter);

        pageIndicator.setVisibility(View.VISIBLE);
        pageIndicator.setCount(items.size());
        pageIndicator.setSelection(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public int rawPosition;
            public int pageIndex;

            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                rawPosition = position;
                // Maps the pager's raw position onto an item index for the indicator: with 5
                // items, raw position 7 selects indicator dot 2.
                pageIndex = position % items.size();
                /**
                 * Set Selected to whichever is showing atm
                 * */
                pageIndicator.setSelection(pageIndex);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The clicked position is used directly as the index into items to pick the volume to
        // open.
        viewPager.setOnItemClickListener(new InfiniteViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                //open Actual Position indexed story

                Helper.openTitleDescriptionFromVolume((VolumeProduct) items.get(position),activity);
            }
        });


        // One to ten items show both pager and indicator; more than ten keep the pager but hide
        // the indicator; an empty list hides both.
        if(items.size()>0&&items.size()<11){
            indicatorLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        }
        else if(items.size()>10){
            indicatorLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }

        else{
            indicatorLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list and rebuilds the carousel on the given root view, so each call creates a
     * new adapter and adds another page-change listener.
     */
    public void bindItems(View rootView, ArrayList items){
        this.items = items;
        setupCarousel(rootView);
    }


    /**
     * The page object is the inflated view itself, which lets isViewFromObject compare by identity
     * and lets destroyItem remove the object as a view.
     */
    public class CarouselPagerAdapter extends PagerAdapter {
        private FragmentActivity activity;
        private ArrayList items;

        public CarouselPagerAdapter(FragmentActivity myContext, ArrayList items) {
            this.activity = myContext;
            this.items = items;
        }

        private View createItemView(int position, ViewGroup container) {

            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = layoutInflater.inflate(R.layout.epaper_carousel_items, container, false);

            ImageView iconIV = (ImageView) itemView.findViewById(R.id.titleIV);
            TextView titleTV = (TextView) itemView.findViewById(R.id.titleTV);
            CardView cardLayout = (CardView) itemView.findViewById(R.id.cardLayout);

            Helper.applyRippleEffect(activity, cardLayout);

            // Picasso runs only for a non-empty image URL; otherwise the image view keeps whatever
            // the layout gives it.
            if (Helper.isNonEmpty(((VolumeProduct) items.get(position)).getImageUrl())){
                Picasso.get()
                        .load(((VolumeProduct)items.get(position)).getImageUrl())
                        .placeholder(R.drawable.place_holder_epaper_listing)
                        .into(iconIV);
            }


            String title = ((VolumeProduct)items.get(position)).getTitle();
            // Removes every occurrence of the configured prefix and suffix strings, wherever it
            // appears: "City Daily Edition" with the prefix "Daily " becomes "City Edition".
            title = title
                    .replace(AppConfiguration.getInstance(activity).platFormConfig.prefixStringToRemove, "")
                    .replace(AppConfiguration.getInstance(activity).platFormConfig.sufixStringToRemove, "");
            titleTV.setText(title);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is added to the container here and returned as the page key; destroyItem
            // later removes that same view.
            View itemView = createItemView(position, container);
            container.addView(itemView);
            return itemView;
        }

        /**
         * Override isViewFromObject() method. ViewPager needed to check if the object returned
         * from instantiateItem() is associated with a particular child view
         *
         * @param view   - is the child view at specified position maintained by the ViewPager
         * @param object - is the object returned from instantiateItem() method
         * @return true if the view is associated with the object, false otherwise.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;

        }
    }
}
