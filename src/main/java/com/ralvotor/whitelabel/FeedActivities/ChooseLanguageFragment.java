/*
 * Shows a list of sites or languages taken from Helper.getMultipleSitesList, with an empty header
 * row at index 0, and moves on to the next screen once the user picks one and presses Go.
 * onCreateView restores the saved pick, builds the list and wires the adapter and the Go button. A
 * row click in LanguageAdapter updates the shared selectedPosition, saves the pick's key and value
 * and restyles the button. Go runs loadLanguages, which downloads and applies the configuration,
 * resets tour and push state, sets the locale and may call fetchSourceConfig. Every route then
 * ends in openNextScreen.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BreakingNewsClass;
import com.ralvotor.whitelabel.entity.designConfigs.MultipleSitesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TourConfig;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.utilities.LocaleUtils;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import com.ralvotor.whitelabel.other.utilities.kprogresshud.ProgressHud;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;

import cache.CategoryPrefs;
import network.RequestManager;
import tour.TourStateHolder;
import pushfactory.PushManagerFactory;
import push.PushManager;
import logging.AppLog;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class ChooseLanguageFragment  extends Fragment {
    TextView goButton;
    /**
     * Scratch copy of the last clicked adapter position; it is only read inside the row click
     * listener.
     */
    int clickedPosition = 1;
    private RecyclerView languageList;
    private ProgressHud progressHud;
    private View rootView;
    Handler handler = new Handler();
    /**
     * Index into languages, counting the header at 0, so any value below 1 means nothing is
     * chosen. onCreateView overwrites it from prefs with a default of 0, and the adapter and
     * loadLanguages both read it.
     */
    private int selectedPosition = 1;
    /**
     * Replaced in onCreateView by the multiple-sites list with an empty header item inserted at
     * index 0.
     */
    ArrayList<LanguageItem> languages = new ArrayList<>();
    private AppConfiguration appConfiguration;
    public ChooseLanguageFragment() {

    }
    /**
     * The view type numbers match getItemViewType: position 0 gets headerType and every other
     * position gets itemType.
     */
    private int itemType=1;
    private int headerType=0;

    /**
     * Dismisses the progress HUD and then chooses the destination. While the first-time pref is
     * unset or true, the user goes to IntroActivity if a new tour is due, else to SsoLoginActivity
     * if SSO is enabled, else to MainActivityNewDesign. Otherwise MainActivityNewDesign opens
     * directly. finishAffinity closes this task's activities, so the user cannot go back here. The
     * fragment must be attached, because getContext() is cast to Activity.
     */
    private void openNextScreen() {
        if(progressHud!=null && progressHud.isShowing()){
            progressHud.dismiss();
        }

        if(Helper.getBooleanPref(getContext(), "new_user_pref", "first_time_pref_open", true)) {
            TourConfig tourConfig=AppConfiguration.getInstance().platFormConfig.tourConfig;
            String keyValue=Helper.getStringPref(getContext(),IntroActivity.class.getName(),"first_time_tour");
            // A tour is due only when a key is already stored, the tour config exists and is on,
            // and the stored key differs from the session key. For example, stored "a" against
            // session key "b" opens the intro, while an empty stored key skips it.
            if(!TextUtils.isEmpty(keyValue) && tourConfig!=null && tourConfig.isStatus() && !keyValue.equalsIgnoreCase(tourConfig.getSessionKey())){
                Intent intent = new Intent(getContext(), IntroActivity.class);
                getContext().startActivity(intent);
                ((Activity) getContext()).finishAffinity();
            }else{
                if (AppConfiguration.getInstance().design.getSsoLogin() != null && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable()) {
                    Intent intent = new Intent(getContext(), SsoLoginActivity.class);
                    // Tells SsoLoginActivity to open in sign-up mode.
                    intent.putExtra("screen_open","signUp");
                    getContext().startActivity(intent);
                    ((Activity) getContext()).finishAffinity();
                } else {
                    AppLog.debug("CHOOSE FRAGMENT","IN MainActivityNewDesign started");
                    Intent intent = new Intent(getContext(), MainActivityNewDesign.class);
                    getContext().startActivity(intent);
                    ((Activity) getContext()).finishAffinity();
                }
            }
        }
        else {
            Intent intent = new Intent(getContext(), MainActivityNewDesign.class);
            getContext().startActivity(intent);
            ((Activity) getContext()).finishAffinity();
        }
    }

    /**
     * The application instance is checked for null before its dependencies are rebuilt.
     * loadLanguages calls this after new configuration data has been stored.
     */
    private void initDependencies(){
        WhitelabelApplication whitelabelApplication = WhitelabelApplication.getInstance();
        if(whitelabelApplication!=null){
            AppLog.debug("initDependency", "from language");
            whitelabelApplication.initDependencies();
        }
    }

    /**
     * Expects languages to be filled and selectedPosition to be below its size, because the
     * selected item's button text is read here. onCreateView builds the list before calling this.
     */
    private void initViews(){
        goButton=rootView.findViewById(R.id.goTV);
        if(TextUtils.isEmpty(AppConfiguration.getInstance(getContext()).design.toolbarConfig.appWideLogo)){
            String appWideLogo = AppConfiguration.getInstance(getContext()).appWideLogo;
        }
        languageList = rootView.findViewById(R.id.chooseLanguageRV);
        languageList.setLayoutManager(new LinearLayoutManager(getContext()));

        // With no choice (0 or less), Go is disabled and greyed. A valid choice shows that item's
        // button text or "Continue", and setButtonText re-enables the button.
        if(selectedPosition<1){
            goButton.setEnabled(false);
            goButton.setBackgroundColor(Color.parseColor("#AAAAAA"));

        }else {
            if (languages.get(selectedPosition).getButtonText() != null && !languages.get(selectedPosition).getButtonText().isEmpty()) {
                setButtonText(languages.get(selectedPosition).getButtonText());

            } else {
                setButtonText("Continue");
            }
        }

        // Built once here and shown by loadLanguages. Because it is cancellable, the user can
        // dismiss it while the request is still running.
        progressHud = ProgressHud.create((Activity) getContext())
                .setStyle(ProgressHud.ProgressHudStyle.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setDetailsLabel("")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setCornerRadius(.5f);
    }

    /**
     * Downloads the news-source config from SOURCE_API followed by the website key and caches the
     * raw JSON under "source_data" in the "AppConfig" prefs. Success, a null response, a storage
     * exception and a network error all end in openNextScreen, so a source failure never blocks
     * navigation.
     */
    private void fetchSourceConfig() {
        String url = AppConfiguration.SOURCE_API + AppConfiguration.getInstance().websiteKey;
        RequestManager.getInstance(getActivity()).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                try {
                    if (response != null) {
                        try {
                            RwPref rwPref = RwPref.getInstance(getActivity(), "AppConfig");
                            rwPref.putString("source_data", response.toString());
                            rwPref.apply();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    openNextScreen();

                } catch (Exception ex) {
                    openNextScreen();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                openNextScreen();
            }
        }, true, false);
    }

    /**
     * Turns the push manager on or off through PushManagerFactory. A null factory or manager, or
     * any exception, is printed or skipped and never thrown, so callers may run it while push is
     * not set up.
     */
    private void setCacheEnabled(boolean isEnabled){
        PushManager pushManager=null;
        try {
            PushManagerFactory pushManagerFactory = PushManagerFactory.getInstance();
            if(pushManagerFactory!=null){
                pushManager = pushManagerFactory.getPushManager();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        if(pushManager!=null){
            try {
                pushManager.setEnabled(isEnabled);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shows the HUD and fetches the configuration from Helper.getConfigUrl. Any received response,
     * whatever its status and even a parse failure, ends in source fetching or openNextScreen.
     * Only a network error keeps the user on this screen.
     */
    private void loadLanguages(){
        progressHud.show();
        appConfiguration=AppConfiguration.getInstance(getContext());
        String configUrl= Helper.getConfigUrl(getContext());
        RequestManager.getInstance(getContext()).requestJson(configUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                try {
                    // These resets run before the status check: the category cache and saved
                    // breaking news are cleared and the chosen position is saved even when status
                    // is false.
                    CategoryPrefs.INSTANCE.getCache().clear();
                    Helper.saveStringPref(getContext(), BreakingNewsClass.class.getSimpleName(), "BREAKING_NEWS_SAVED_DATA", "");
                    Helper.saveIntPref(getContext(), ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_POSITION", selectedPosition);

                    boolean status= response.getBoolean("status");
                    if(status){
                        // Push is turned off before the shared factory and tour state are cleared,
                        // and turned on again only after the new config is stored and
                        // initDependencies runs. The enable call therefore goes to whatever
                        // manager the factory returns after the rebuild.
                        TourStateHolder.currentTour = null;
                        setCacheEnabled(false);
                        PushManagerFactory.sharedFactory = null;
                        JSONObject jsonObject=response.getJSONObject("data");
                        // The new data is applied to the live AppConfiguration and also saved to
                        // prefs under "AppConfigData", so it is there on the next launch.
                        appConfiguration.setAppConfigurationData(jsonObject.toString());
                        Helper.saveStringPref(getContext(), "AppConfig", "AppConfigData", jsonObject.toString());
                        AppConfiguration.fontWork(getContext());
                        initDependencies();
                        setCacheEnabled(true);
                        // The locale changes only when the selected item has a non-empty locale
                        // code; otherwise the current locale stays.
                        if(languages!=null && languages.size()>0){
                            if(languages.get(selectedPosition).getLocaleCode() != null) {
                                if(!languages.get(selectedPosition).getLocaleCode().isEmpty()) {
                                    setLocale(languages.get(selectedPosition).getLocaleCode());
                                }
                            }
                        }
                        // A missing featuresConfig counts as no news source, so the flow skips the
                        // extra request and opens the next screen.
                        boolean hasNewsSource = AppConfiguration.getInstance(getActivity()).platFormConfig.featuresConfig != null ? AppConfiguration.getInstance(getActivity()).platFormConfig.featuresConfig.isNewsSource() : false;
                        if (hasNewsSource) {
                            fetchSourceConfig();
                        } else {
                            openNextScreen();
                        }
                    }else{
                        boolean hasNewsSource = AppConfiguration.getInstance(getActivity()).platFormConfig.featuresConfig != null ? AppConfiguration.getInstance(getActivity()).platFormConfig.featuresConfig.isNewsSource() : false;
                        if (hasNewsSource) {
                            fetchSourceConfig();
                        } else {
                            openNextScreen();
                        }
                    }
                } catch (Exception e) {
                    boolean hasNewsSource = AppConfiguration.getInstance(getActivity()).platFormConfig.featuresConfig != null ? AppConfiguration.getInstance(getActivity()).platFormConfig.featuresConfig.isNewsSource() : false;
                    if (hasNewsSource) {
                        fetchSourceConfig();
                    } else {
                        openNextScreen();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // A network error dismisses the HUD and stays on this screen, so the user can press Go
            // again. The message depends on whether the device is online, and a Toast is used if
            // the Snackbar cannot be shown.
            @Override
            public void onErrorResponse(VolleyError error) {
                if(progressHud!=null && progressHud.isShowing()) {
                    progressHud.dismiss();
                }
                if(!Helper.isNetworkAvailable(getContext())){
                    try {
                        Snackbar.make(rootView.findViewById(android.R.id.content),"No Internet Connection",Snackbar.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }else {
                    try {
                        Snackbar.make(rootView.findViewById(android.R.id.content), "Some thing went wrong", Snackbar.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Some thing went wrong", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        },false,false);
    }

    /**
     * Builds a Locale from the bare language code and applies it to the application context. The
     * code is saved under "current_locale" in the "locale_pref" prefs.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        LocaleUtils.setLocale(getActivity().getApplicationContext(), myLocale);
        Helper.saveStringPref(getContext(), "locale_pref", "current_locale", lang);
    }


    /**
     * Setting text also restyles Go and enables it, so any call here makes the button clickable.
     */
    public void setButtonText(String text) {
        goButton.setText(text);
        applyButtonStyle();
    }
    /**
     * The background comes from the multiple-sites backgroundColor when it is set, otherwise from
     * a fixed fallback. A disabled button is enabled here.
     */
    private void applyButtonStyle(){

        MultipleSitesConfig badgeBorderConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.multipleSitesConfig;
        if (badgeBorderConfig.backgroundColor != null && !badgeBorderConfig.backgroundColor.isEmpty()) {
            goButton.setBackgroundColor(Color.parseColor(badgeBorderConfig.backgroundColor));
        } else {
            goButton.setBackgroundColor(Color.parseColor("#FC495A"));
        }
        if(!goButton.isEnabled()){
            goButton.setEnabled(true);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView=inflater.inflate(R.layout.fragment_choose_language, container, false);
        // Records in prefs that the multiple-sites chooser has been used, under
        // AppConfigSplashScreen's pref name.
        Helper.saveBooleanPref(getContext(), AppConfigSplashScreen.class.getName(),"multiplesites",true);
        // Defaults to 0, the header, so on first launch initViews disables Go until a row is
        // tapped.
        selectedPosition = Helper.getIntPref(getContext(), ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_POSITION", 0);

        // Clearing here affects only the old list instance, since the next line replaces the
        // reference.
        languages.clear();
        languages = Helper.getMultipleSitesList();
        // empty item at position 0 backs the header row
        languages.add(0, new LanguageItem());
        // Must follow the header insertion, because initViews indexes languages by
        // selectedPosition, which counts the header.
        initViews();

        try {
            // Analytics failures are ignored, so screen tracking cannot stop the screen from
            // opening.
            AnalyticsTracker.getInstance(getContext()).trackScreenIfEnabled("ChooseLanguage", getContext());
        } catch (Exception ignored) {
        }

        languageList.setAdapter(new LanguageAdapter(languages, getContext()));
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(Helper.isNetworkAvailable(getContext())){
                    // Position 0 is the header and cannot be a real choice, so anything below 1
                    // means nothing is selected.
                    if(selectedPosition<1){
                        Snackbar.make(v.findViewById(android.R.id.content),"Please select language",Snackbar.LENGTH_SHORT).show();

                    }else {
                        // Only a selected item with the network up starts the configuration
                        // download.
                        loadLanguages();
                    }
                }else {
                    try {
                        Snackbar.make(v.findViewById(android.R.id.content),"No Internet Connection",Snackbar.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }

            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



    /**
     * Binds the header and language rows. It shares selectedPosition, headerType and itemType with
     * the enclosing fragment and calls its setButtonText, so it can only be used as an inner
     * class.
     */
    public class LanguageAdapter extends RecyclerView.Adapter {

        private Context context;
        private ArrayList languages;

        public LanguageAdapter(ArrayList languages, Context context) {
            this.languages = languages;
            this.context = context;

        }

        @Override
        public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == headerType) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_grid_language, parent, false);

            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_chooselanguage, parent, false);
            }
            return new LanguageViewHolder(view, context, viewType);
        }

        @Override
        public int getItemCount() {
            return languages.size();
        }

        /**
         * Only index 0 is the header, which matches the empty LanguageItem that onCreateView
         * inserts there.
         */
        public int getItemViewType(int position) {

            if (position == 0) {
                return headerType;
            } else {
                return itemType;
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((LanguageViewHolder) holder, position);
        }

        /**
         * Header rows only get the bold font from assets. Language rows split getLanguageValue on
         * runs of whitespace: "English Anglais" shows "English" as the main label and "Anglais" as
         * the secondary label. "Hindi" alone hides the secondary label, and words after the second
         * one are not shown.
         */
        public void bindItem(final LanguageViewHolder holder, int position){



            final int id = getItemViewType(position);
           final LanguageItem item = (LanguageItem)languages.get(position);
            MultipleSitesConfig badgeBorderConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.multipleSitesConfig;
           if(id == headerType){
                Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(),
                        "fonts/choose_language.ttf");
                holder.headerText.setTypeface(typeFace, Typeface.BOLD);

            }else{
               String[] parts = item.getLanguageValue().split("\\s+");
               if(parts!=null && parts.length>0){

                   holder.languageLabel.setText(parts[0]);
                   if(parts.length>1) {
                       String newText = parts[1];
                       // The empty check matters when the value starts with whitespace: " Hindi"
                       // splits into "" and "Hindi", so "Hindi" is shown in the secondary label
                       // and the main label is blank.
                       if (newText != null && !newText.isEmpty()) {
                           holder.secondaryLabel.setText(parts[1]);
                           holder.secondaryLabel.setVisibility(View.VISIBLE);
                       } else {
                           holder.secondaryLabel.setVisibility(View.GONE);
                       }
                   }else{
                       holder.secondaryLabel.setVisibility(View.GONE);
                   }
               // The selected row is raised and outlined in the configured colour, or a fallback
               // when none is set. One hard-coded package name always gets a black main label; all
               // other packages use the configured textColor or the fallback.
               if(position == selectedPosition){

                   holder.cardView.setElevation(3F);
                   // mutate() gives this row its own copy of the drawable, so changing the stroke
                   // does not recolour other rows that share the same background resource.
                   GradientDrawable drawable = (GradientDrawable) holder.rowLayout.getBackground().mutate();
                   if (badgeBorderConfig != null && badgeBorderConfig.backgroundColor != null && !badgeBorderConfig.backgroundColor.isEmpty()) {
                       drawable.setStroke(1, Color.parseColor(badgeBorderConfig.backgroundColor));
                       holder.rowLayout.setBackground(drawable);
                       holder.selectIcon.setColorFilter(Color.parseColor(badgeBorderConfig.backgroundColor));
                   } else {
                       drawable.setStroke(1, Color.parseColor("#00796B"));
                       holder.rowLayout.setBackground(drawable);
                       holder.selectIcon.setColorFilter(Color.parseColor("#00796B"));
                   }
                   if (getContext().getPackageName() != null && getContext().getPackageName().equalsIgnoreCase("com.example.whitelabel.partnerapp")) {

                       holder.languageLabel.setTextColor(Color.parseColor("#000000"));
                   } else {
                       if (badgeBorderConfig != null && badgeBorderConfig.textColor != null && !badgeBorderConfig.textColor.isEmpty()) {
                           holder.languageLabel.setTextColor(Color.parseColor(badgeBorderConfig.textColor));
                           holder.secondaryLabel.setTextColor(Color.parseColor(badgeBorderConfig.textColor));
                       } else {
                           holder.languageLabel.setTextColor(Color.parseColor("#00796B"));
                           holder.secondaryLabel.setTextColor(Color.parseColor("#00796B"));
                       }
                   }
               }else{
                   // Every field styled for the selected row is reset here, because recycled views
                   // may still carry the highlight from an earlier bind.
                   holder.cardView.setElevation(0);
                   holder.languageLabel.setTextColor(getContext().getResources().getColor(R.color.choose_language_primary_text_color));
                   holder.secondaryLabel.setTextColor(getContext().getResources().getColor(R.color.choose_language_secondary_text_color));
                   GradientDrawable drawable = (GradientDrawable) holder.rowLayout.getBackground().mutate();
                   drawable.setStroke(1, Color.parseColor("#E2E2E2"));
                   holder.rowLayout.setBackground(drawable);
                   holder.selectIcon.setColorFilter(Color.parseColor("#E2E2E2"));
               }
               // The listener is set again on each bind and reads getAdapterPosition() when
               // clicked, so it uses the row's current index rather than the one it was bound at.
               // A negative value, meaning no position, is ignored.
               holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                     clickedPosition=holder.getAdapterPosition();
                      if(clickedPosition >=0) {
                         // The key and display value are saved at tap time. The position itself is
                         // saved only later, when loadLanguages gets a response.
                         Helper.saveStringPref(getContext(), ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY",
                                  ((LanguageItem) languages.get(clickedPosition)).getKey());
                         Helper.saveStringPref(getContext(), ChooseLanguage.class.getName(), "selected_language_value",
                                  ((LanguageItem) languages.get(clickedPosition)).getLanguageValue());

                          // Updating the shared index before notifyDataSetChanged lets every row
                          // rebind: the old row loses its highlight and the new one gains it, and
                          // the Go text follows the new item.
                          selectedPosition = clickedPosition;
                         if (((LanguageItem) languages.get(clickedPosition)).getButtonText() != null && !((LanguageItem) languages.get(clickedPosition)).getButtonText().isEmpty()) {
                             setButtonText(((LanguageItem) languages.get(clickedPosition)).getButtonText());

                          } else {
                              setButtonText("Continue");
                          }
                          notifyDataSetChanged();
                      }
                   }
               });
               }
            }
        }


        /**
         * Holds only the views that belong to its type: header holders set headerText, and
         * language holders set the row, labels, icon and card, leaving the other fields null.
         */
        public class LanguageViewHolder extends RecyclerView.ViewHolder {
            private Context context;
            private ImageView selectIcon;
            private TextView languageLabel,secondaryLabel, headerText;
            private ConstraintLayout rowLayout;
            private CardView cardView;

            public LanguageViewHolder(View view, Context context, int viewType) {
                super(view);
                this.context = context;
                if (viewType == headerType) {

                    headerText = view.findViewById(R.id.text);
                } else {
                    rowLayout = view.findViewById(R.id.constraintLayout);
                    languageLabel = view.findViewById(R.id.languageLabelTV);
                    secondaryLabel = view.findViewById(R.id.languageSecondaryLabelTV);
                    selectIcon = view.findViewById(R.id.selectLanguageIV);
                    cardView = view.findViewById(R.id.cardView);
                }
            }

        }
    }

}
