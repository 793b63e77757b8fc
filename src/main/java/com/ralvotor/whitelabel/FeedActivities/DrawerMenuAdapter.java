/*
 * Builds the rows of an expandable navigation drawer from a list of Category groups and their
 * subCategories, styled from the app's menu configuration. The constructor reads the menu,
 * gradient, login-header and feature settings once. getGroupView then inflates a layout for each
 * group and hands it either to bindLoginHeader (group 0, when the login header is enabled) or to
 * bindGroupItem, while getChildView styles the subcategory rows. Selection highlighting reads
 * selectedPath as [group index, child index]. Taps are forwarded through MenuActionListener,
 * either as category action keys or as a login method.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BottomStripActions;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.MenuTextView;
import com.ralvotor.whitelabel.other.utilities.AvatarView;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Expandable drawer menu adapter with an optional login header as the first group.
 */
public class DrawerMenuAdapter extends BaseExpandableListAdapter {

	/**
	 * Used for inflating layouts, looking up the configuration singleton, and loading resources
	 * and strings.
	 */
	Context context;
	private MenuActionListener listener;

	/**
	 * Raw list of Category objects. It is a shallow clone of the caller's list, so later adds or
	 * removes on that list do not change the group count, but the Category objects themselves are
	 * shared.
	 */
	private ArrayList categories;
	/**
	 * Read on every bind and not copied. Group rows read index 0, so it needs at least one entry;
	 * child rows also read index 1.
	 */
	public int[] selectedPath = null;


	/**
	 * When true, group 0 is the login header, and the home group moves to position 1.
	 */
	private boolean hasLoginHeader;


	/**
	 * The header views are reassigned each time the header row is bound. bindLoginData reads them,
	 * so bindLoginHeader must set them before calling it.
	 */
	private TextView nameText;
	private TextView loginButton, button1Text, button2Text;
	private RelativeLayout button1Layout, button2Layout, loginLayout, userProfileLayout;
	private ImageView button1Icon, button2Icon;
	private AvatarView avatarView;

	/**
	 * When its gradientStatus is on, unselected rows get a transparent background.
	 */
	GradientConfig gradientConfig = null;
	private boolean hasPromotion;

	private MenuConfig menuConfig;

	private UserPreferences userSession;

	/**
	 * Built in bindLoginHeader and shown when a Facebook-signed-in user has no photo URL.
	 */
	private com.joanzapata.android.iconify.IconDrawable defaultAvatar;
	/**
	 * When true, type-specific icons come from drawable resources instead of tinted icon-font
	 * drawables.
	 */
	private boolean menuIconFromRes = false;
	/**
	 * The home row shows its resource icon only when this flag and menuIconFromRes are both true.
	 */
	private boolean homeIconEnabled = false;



	public DrawerMenuAdapter(Context context, ArrayList listData, int[] selectedPath, MenuActionListener listener) {
		// Uses a shallow copy, so the adapter's group list is fixed at construction.
		this.categories = (ArrayList) listData.clone();
		this.hasLoginHeader = false;
		this.listener = listener;
		this.selectedPath = selectedPath;
		this.context = context;
		// If anything in this lookup throws, the trace is printed, and hasLoginHeader and
		// hasPromotion keep their false defaults.
		try {

			// Both fields start null, so this block runs on construction.
			if (gradientConfig == null || menuConfig==null) {

				menuConfig = AppConfiguration.getInstance(context).design.menuConfig;

				gradientConfig = menuConfig.gradientConfig;


				// Check if login menu is enabled in config
				if((menuConfig.loginMenuConfig != null)&&(menuConfig.loginMenuConfig.isStatus()==true)){
					this.hasLoginHeader = true;
				}

				// True when the promotion config has at least one item.
				this.hasPromotion=!menuConfig.promotion.getItems().isEmpty();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// highlightCategories is declared with a null initializer further down. Field initializers
		// run before the constructor body, so the value assigned here is not overwritten.
		if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig != null) {
			menuIconFromRes = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isMenuIconFromRes();
			homeIconEnabled = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isMenuHomeIcon();
			highlightCategories = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.highLightCat;
		}

		// userSession is still null at this point in the constructor, so a fresh UserPreferences
		// is always created here.
		if(userSession == null) {

			userSession = new UserPreferences(context);

		}
	}

	/**
	 * Forwards an action key to the listener. The literal "PromotionHeader" (any case) is filtered
	 * out, so tapping the promotion header reaches no one.
	 */
	private void notifyCategoryAction(String actionName) {
		if (listener != null) {

			if(!actionName.equalsIgnoreCase("PromotionHeader"))
				listener.onCategoryAction(actionName);

		}
	}

	/**
	 * Click handler for the header's profile area. It only writes a debug log.
	 */
	private static void onProfileClick(View v) {
		Log.d("TAG", "userProfileWork: ");

	}




	/**
	 * The method is "fb" or "default", chosen by the header click handler from the configured
	 * login type.
	 */
	private void notifyLoginAction(final String method) {
		if (listener != null) {
			listener.onLoginAction(method);
		}
	}

	/**
	 * Fills one of three layouts chosen by category.type: a promotion banner, a promotion header
	 * text, or a regular menu row. The branch must match the layout getGroupView inflated for the
	 * same type, or the findViewById lookups return null.
	 */
	private void bindGroupItem(final int groupPosition, final boolean isExpanded, View view, final ExpandableListView list, final Category category) {
		if(category.type.equalsIgnoreCase("Promotion")) {
			ImageView bannerImage = view.findViewById(R.id.ivPromotion);
			bannerImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the banner sends the category's link as the action key, not its
					// type.
					notifyCategoryAction(category.link);
				}
			});
			// Loads the icon URL into the banner, showing the default placeholder while loading
			// and on error.
			Picasso.get()
					.load(category.icon)
					.error(R.drawable.placeholder_default_image)
					.placeholder(R.drawable.placeholder_default_image)
					.into(bannerImage);
		} else if(category.type.equalsIgnoreCase("PromotionHeader")) {


			MenuTextView menuText = view.findViewById(R.id.tvPromotionHeader);
			menuText.setText(category.Name);
			// In dark mode the header uses fixed colors instead of configured ones.
			if (Helper.getInstance().isDarkModeOn(context))
				menuText.setTextColor(Color.parseColor("#ffffff"));
			else
				menuText.setTextColor(Color.parseColor("#000000"));
			menuText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the type "PromotionHeader", which notifyCategoryAction then drops.
					notifyCategoryAction(category.type);
				}
			});

		}else {

			TextView menuText = view.findViewById(R.id.menuTextView);
			ImageView catIcon = view.findViewById(R.id.categoryIcon);
			ImageView iconExpandCollapse = view.findViewById(R.id.iconExpandCollapse);
			LinearLayout iconExpandLL = view.findViewById(R.id.iconExpandLL);

			// Centered or end-aligned menu text hides the built-in type icons below.
			boolean flag = true;
			if (Helper.isNonEmpty(category.Name)) {
				menuText.setText(category.Name);

				// Gravity is applied only when the row has a name and texGravity is non-empty. Any
				// other value falls back to START.
				if(!TextUtils.isEmpty(menuConfig.texGravity)) {
					if(menuConfig.texGravity.equalsIgnoreCase("center")) {
						menuText.setGravity(Gravity.CENTER);
						flag = false;
					} else if(menuConfig.texGravity.equalsIgnoreCase("end")) {
						menuText.setGravity(Gravity.END);
						flag = false;
					} else
						menuText.setGravity(Gravity.START);
				}

			} // end if
			// A font-size failure is printed and ignored, leaving the layout's text size.
			try {

				menuText.setTextSize(menuConfig.fontSizeMobile);

			} catch ( Exception e) {

				e.printStackTrace();

			}


			// For groups with children, shows the expand/collapse caret and
			// sets the expand/collapse function for the parent group.
			if (getChildrenCount(groupPosition) != 0) {
				// Index of the home group: 0, or 1 when the login header takes position 0. For
				// example, with the header on, group 1 hides its caret when homeConfig has status
				// and renderSubHome set.
				int ForHome = 0;

				HomeConfig homeConfig = null;
				try {

					homeConfig = AppConfiguration.getInstance(context).design.homeConfig;

				} catch (Exception e) {

					e.printStackTrace();

				}

				if (hasLoginHeader)
					ForHome = 1;

				if (groupPosition == ForHome && homeConfig != null && homeConfig.status && homeConfig.renderSubHome)
					iconExpandLL.setVisibility(View.GONE);
				else
					iconExpandLL.setVisibility(View.VISIBLE);

				// The caret area toggles the group using the isExpanded value captured at bind
				// time.
				iconExpandLL.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isExpanded)
							list.collapseGroup(groupPosition);
						else
							list.expandGroup(groupPosition, true);
					}
				});
				// A down caret when the group is expanded and a right caret when collapsed, both
				// tinted with the menu text color.
				if (isExpanded)
					iconExpandCollapse.setImageDrawable(new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_caret_down).color(Color.parseColor(menuConfig.colorForMenuText)).actionBarSize());
				else
					iconExpandCollapse.setImageDrawable(new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_caret_right).color(Color.parseColor(menuConfig.colorForMenuText)).actionBarSize());

			} else {
				// INVISIBLE keeps the caret's space, so text lines up with rows that have
				// children. The home case above uses GONE and frees that space.
				iconExpandLL.setVisibility(View.INVISIBLE);
			}


			// Assume default color
			menuText.setTextColor(Color.parseColor(menuConfig.colorForMenuText));
			// If a category is selected in the drawer menu
			if (groupPosition == selectedPath[0]) {

				// Only the group index is compared, so a group stays highlighted while any of its
				// children is the selected item.
				menuText.setTextColor(Color.parseColor(menuConfig.highlightedMenuTextColor));
				view.setBackgroundColor(Color.parseColor(menuConfig.colorForDrawerSelector));

			} else {
				menuText.setTextColor(Color.parseColor(menuConfig.colorForMenuText));

				// A transparent background lets the drawer's gradient show through unselected
				// rows.
				if(gradientConfig != null && gradientConfig.gradientStatus){
					view.setBackgroundColor(Color.TRANSPARENT);
				}else
					view.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
			}

			// category.icon must be non-null. An empty string hides the icon, and the type blocks
			// below may then set their own image over it.
			if (!category.icon.equalsIgnoreCase("")) {
				catIcon.setVisibility(View.VISIBLE);
				Picasso.get()
						.load(category.icon)
						.error(R.drawable.placeholder_default_image)
						.placeholder(R.drawable.placeholder_default_image)
						.into(catIcon);
			} else {
				catIcon.setVisibility(View.GONE);
			} // end else


			// Each type block below sets a built-in icon only when flag is true. With
			// menuIconFromRes it uses a drawable resource; otherwise it uses an icon-font drawable
			// tinted with the menu text color.
			if (category.type.equalsIgnoreCase("epaper") && flag) {

				catIcon.setVisibility(View.VISIBLE);
				com.joanzapata.android.iconify.IconDrawable e_paper_icon = new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_newspaper_o).color(Color.parseColor(menuConfig.colorForMenuText)).actionBarSize();
				if(menuIconFromRes){
					catIcon.setImageResource(R.drawable.ic_epaper);
				}else
					catIcon.setImageDrawable(e_paper_icon);

			} // end if

			if (category.type.equalsIgnoreCase("Notifications") && flag) {

				catIcon.setVisibility(View.VISIBLE);
				com.joanzapata.android.iconify.IconDrawable notifications_icon = new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_bell_o).color(Color.parseColor(menuConfig.colorForMenuText)).actionBarSize();
				if(menuIconFromRes){
					catIcon.setImageResource(R.drawable.ic_app_notification);
				}else
					catIcon.setImageDrawable(notifications_icon);

			} // end if

			// Weather and Recent Stories always use icon-font drawables, whatever menuIconFromRes
			// says.
			if (category.type.equalsIgnoreCase("Weather") && flag) {

				catIcon.setVisibility(View.VISIBLE);
				com.joanzapata.android.iconify.IconDrawable weather_icon = new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_cloud).color(Color.parseColor(menuConfig.colorForMenuText)).actionBarSize();
				catIcon.setImageDrawable(weather_icon);

			} // end if


			if (category.type.equalsIgnoreCase("Recent Stories") && flag) {

				catIcon.setVisibility(View.VISIBLE);
				com.joanzapata.android.iconify.IconDrawable recent_stories_icon = new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_archive).color(Color.parseColor(menuConfig.colorForMenuText)).actionBarSize();
				catIcon.setImageDrawable(recent_stories_icon);

			} // end if


			if (category.type.equalsIgnoreCase("unreadArticle") && flag) {

				catIcon.setVisibility(View.VISIBLE);
				if(menuIconFromRes){
					catIcon.setImageResource(R.drawable.ic_unread_article);

				}else {
					// The resource is tinted with the menu text color: on Android Q and above
					// through BlendModeColorFilter, and on older versions through the PorterDuff
					// overload.
					Drawable draw =  context.getDrawable(R.drawable.ic_unread_article);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						draw.setColorFilter(new BlendModeColorFilter(Color.parseColor(menuConfig.colorForMenuText), BlendMode.SRC_ATOP));

					}else {
						draw.setColorFilter(Color.parseColor(menuConfig.colorForMenuText), PorterDuff.Mode.SRC_ATOP);

					}
					catIcon.setImageDrawable(draw);
				}
			}

			if (category.type.equalsIgnoreCase("locationArticle") && flag) {

				catIcon.setVisibility(View.VISIBLE);
				if(menuIconFromRes){
					catIcon.setImageResource(R.drawable.ic_location_menu);

				}else {
					Drawable draw =  context.getDrawable(R.drawable.ic_location_menu);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						draw.setColorFilter(new BlendModeColorFilter(Color.parseColor(menuConfig.colorForMenuText), BlendMode.SRC_ATOP));

					}else {
						draw.setColorFilter(Color.parseColor(menuConfig.colorForMenuText), PorterDuff.Mode.SRC_ATOP);

					}
					catIcon.setImageDrawable(draw);
				}
			}




			if (category.type.equalsIgnoreCase("favorite") && flag) {
				catIcon.setVisibility(View.VISIBLE);
				com.joanzapata.android.iconify.IconDrawable favorite_icon = new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_bookmark_o).color(Color.parseColor(menuConfig.colorForMenuText)).actionBarSize();
				if(menuIconFromRes){
					catIcon.setImageResource(R.drawable.ic_saved_article);

				}else
					catIcon.setImageDrawable(favorite_icon);

			}

			if (category.type.equalsIgnoreCase("settings") && flag) {

				catIcon.setVisibility(View.VISIBLE);
				com.joanzapata.android.iconify.IconDrawable settings_icon = new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_cog).color(Color.parseColor(menuConfig.colorForMenuText)).actionBarSize();
				if(menuIconFromRes){
					catIcon.setImageResource(R.drawable.ic_setting);

				}else
					catIcon.setImageDrawable(settings_icon);

			} // end if
			// The home row's icon is hidden unless both flags are set, even if an icon was loaded
			// from category.icon above.
			if (category.type.equalsIgnoreCase("home") && flag) {
				catIcon.setVisibility(View.VISIBLE);
				if(menuIconFromRes && homeIconEnabled){
					catIcon.setImageResource(R.drawable.ic_home_menu);
				}else
					catIcon.setVisibility(View.GONE);
			}


			if (category.type.equalsIgnoreCase("language") && flag) {

				catIcon.setVisibility(View.VISIBLE);
				MaterialIcons materialIcons;
				materialIcons = MaterialIcons.md_3d_rotation;
				// mutate() gives this drawable its own state, so the tint does not carry over to
				// other uses of the same resource.
				Drawable avatarDrawableIcn = context.getResources().getDrawable(R.drawable.ic_language_black_24dp);
				avatarDrawableIcn.mutate().setColorFilter(Color.parseColor(menuConfig.colorForMenuText), PorterDuff.Mode.SRC_ATOP);
				if(menuIconFromRes){
					catIcon.setImageResource(R.drawable.ic_language_white);
				}else
					catIcon.setImageDrawable(avatarDrawableIcn);

			} // end if

			// With resource icons enabled, popularNews, poll and login all fall back to the
			// settings drawable.
			if (category.type.equalsIgnoreCase("popularNews") && flag) {
				catIcon.setVisibility(View.VISIBLE);
				MaterialIcons materialIcons;

				materialIcons = MaterialIcons.md_trending_up;

				IconDrawable avatarDrawableIcn = new IconDrawable(context, materialIcons).color(Color.parseColor(menuConfig.colorForMenuText)).actionBarSize();

				if(menuIconFromRes){
					catIcon.setImageResource(R.drawable.ic_setting);
				}else
					catIcon.setImageDrawable(avatarDrawableIcn);


			}

			if (category.type.equalsIgnoreCase("userFeed") && flag) {

				catIcon.setVisibility(View.VISIBLE);
				com.joanzapata.android.iconify.IconDrawable profile_icon = new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_rss).color(Color.parseColor(menuConfig.colorForMenuText)).actionBarSize();
				if(menuIconFromRes){
					catIcon.setImageResource(R.drawable.ic_my_news);
				}else
				catIcon.setImageDrawable(profile_icon);

			} // end if


			if (category.type.equalsIgnoreCase("login") && flag) {

				catIcon.setVisibility(View.VISIBLE);
				com.joanzapata.android.iconify.IconDrawable profile_icon = new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_user).color(Color.parseColor(menuConfig.colorForMenuText)).actionBarSize();
				if(menuIconFromRes){
					catIcon.setImageResource(R.drawable.ic_setting);
				}else
					catIcon.setImageDrawable(profile_icon);

			}

			if (category.type.equalsIgnoreCase("poll") && flag) {

				catIcon.setVisibility(View.VISIBLE);
				MaterialIcons materialIcons;

				materialIcons = MaterialIcons.md_poll;

				IconDrawable avatarDrawableIcn = new IconDrawable(context, materialIcons).color(Color.parseColor(menuConfig.colorForMenuText)).actionBarSize();

				if(menuIconFromRes){
					catIcon.setImageResource(R.drawable.ic_setting);
				}else
					catIcon.setImageDrawable(avatarDrawableIcn);



			}

			if (category.type.equalsIgnoreCase("goodnews") && flag) {

				catIcon.setVisibility(View.VISIBLE);
				com.joanzapata.android.iconify.IconDrawable profile_icon = new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_smile_o).color(Color.parseColor(menuConfig.colorForMenuText)).actionBarSize();
				if(menuIconFromRes){
					catIcon.setImageResource(R.drawable.ic_good_news);
				}else
				catIcon.setImageDrawable(profile_icon);

			}

			if (category.type.equalsIgnoreCase("ssologin") && flag) {

				catIcon.setVisibility(View.VISIBLE);
				com.joanzapata.android.iconify.IconDrawable profile_icon = null;
				// The icon-font icon is picked by Name: "Login" gives sign-in, the localized
				// profile string gives user, and anything else gives sign-out. With resource
				// icons, only "Login" versus everything else is told apart.
				if (category.Name.equalsIgnoreCase("Login")) {
					profile_icon = new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_sign_in).color(Color.parseColor(menuConfig.colorForMenuText)).actionBarSize();

				} else if (category.Name.equalsIgnoreCase(context.getString(R.string.profile))) {
					profile_icon = new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_user).color(Color.parseColor(menuConfig.colorForMenuText)).actionBarSize();

				} else {
					profile_icon = new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_sign_out).color(Color.parseColor(menuConfig.colorForMenuText)).actionBarSize();
				}
				if(menuIconFromRes){
					if (category.Name.equalsIgnoreCase("Login")){
						catIcon.setImageResource(R.drawable.ic_login);
					}else
					 catIcon.setImageResource(R.drawable.ic_logout);
				}else
				catIcon.setImageDrawable(profile_icon);

			} // end if

			// Every entry with "s" equal to 1 whose "catName" matches this row's Name (ignoring
			// case) overrides the text color with its "color". This runs after the selection
			// coloring, so it also recolors a selected row, and the last matching entry wins. An
			// entry with missing keys is printed and skipped.
			if(highlightCategories != null){
				for (int i = 0; i < highlightCategories.length(); i++) {
					try {
						if(highlightCategories.getJSONObject(i).getInt("s")==1){
							String colorHex = highlightCategories.getJSONObject(i).getString("color");
							String colorCatName = highlightCategories.getJSONObject(i).getString("catName");
							if(category.Name.equalsIgnoreCase(colorCatName))
								menuText.setTextColor(Color.parseColor(colorHex));
						}
					}catch (JSONException e){
						e.printStackTrace();
					}
				}

			}



		}
	}

	/**
	 * Lets the anonymous click listeners read menuConfig at click time rather than at bind time.
	 */
	private static MenuConfig getMenuConfig(DrawerMenuAdapter drawerMenuAdapter) {
		return drawerMenuAdapter.menuConfig;
	}

	/**
	 * Forwards to notifyLoginAction from inside an anonymous listener.
	 */
	private static void dispatchLoginAction(DrawerMenuAdapter drawerMenuAdapter, String fb) {

		drawerMenuAdapter.notifyLoginAction(fb);

	}

	/**
	 * JSON array of highlight rules, set in the constructor from the features config. When it
	 * stays null, no highlighting is applied.
	 */
	private JSONArray highlightCategories = null;

	/**
	 * Fills the login header with the user's data and the configured action buttons.
	 */
	private void bindLoginData() {

		// The name text is shown in every branch below.
		nameText.setVisibility(View.VISIBLE);
		// The Facebook branch runs only when a Firebase user is signed in and the configured login
		// type is "fb".
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

		if (user != null && menuConfig.loginMenuConfig.getLoginType().equalsIgnoreCase("fb")) {

			Helper.getStringPref(context, "USER_DATA", "USER_DISPLAY_NAME");
			String userPhotoUrl = null;
			// Ends as null when there is no photo, which selects the default avatar below.
			if (user.getPhotoUrl() != null)
				userPhotoUrl = user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null;

			nameText.setText("Welcome " + user.getDisplayName());
			nameText.setTextSize(15);
			if (Helper.isNonEmpty(userPhotoUrl)) {

				Glide.with(context).load(userPhotoUrl).into(avatarView);

			} else
				avatarView.setImageDrawable(defaultAvatar);

			loginButton.setText("Logout");

		} else {

			// Otherwise a session counts as logged in only when logged-in mode is set and a
			// session key is present. The email is shown unless it is empty or the literal "null";
			// in that case the mobile number is shown.
			if (this.userSession != null && userSession.isLoggedInMode() && !TextUtils.isEmpty(userSession.getSessionKey())) {

				String displayName = null;

				String email = userSession.getEmail();
				if (Helper.isNonEmpty(email) && !email.equals("null")) {
					displayName = userSession.getEmail();
				} else {
					displayName = userSession.getMobile();
				}

				nameText.setText(displayName);
				avatarView.setUserFullName(userSession.getFirstName() + " " + userSession.getLastName());
				avatarView.setUserAvatarUrl(userSession.getProfileImage());
				// Hiding the button leaves only the user's details for a logged-in session.
				loginButton.setVisibility(View.GONE);

			} else
				nameText.setText(menuConfig.loginMenuConfig.getDescription());
		}

		// These lines run after the branches above; the configured title is not applied over the
		// "Logout" label set for the Facebook user.
		nameText.setTextSize(15);
		// Same condition as the Facebook branch, recomputed because user is still in scope.
		if (!(user != null && menuConfig.loginMenuConfig.getLoginType().equalsIgnoreCase("fb")))
			loginButton.setText(menuConfig.loginMenuConfig.getTitle());
		loginButton.setTextColor(menuConfig.loginMenuConfig.getTitleFontColor());
		nameText.setTextColor(menuConfig.loginMenuConfig.getTitleFontColor());
		loginButton.setTextSize(menuConfig.loginMenuConfig.getTitleFontSize());
		// Both buttons start hidden, then only the first one or two configured actions are shown.
		// Any actions beyond two are not displayed.
		button1Layout.setVisibility(View.GONE);
		button2Layout.setVisibility(View.GONE);

		if (menuConfig != null && menuConfig.loginMenuConfig.isStatus() && menuConfig.loginMenuConfig.getBtnActions().size() > 0) {
			ArrayList<BottomStripActions> btnActions = menuConfig.loginMenuConfig.getBtnActions();

			if (menuConfig.loginMenuConfig.getBtnActions().size() > 0) {

				button1Text.setText(btnActions.get(0).getValue().getName());
				button1Text.setTextColor(menuConfig.loginMenuConfig.getTitleFontColor());
				Glide.with(context).load(btnActions.get(0).getIcon()).into(button1Icon);
				button1Layout.setVisibility(View.VISIBLE);
				button1Layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The key is looked up again in the config when tapped, not captured
						// during binding.
						notifyCategoryAction(getMenuConfig(DrawerMenuAdapter.this).loginMenuConfig.getBtnActions().get(0).getKey());
					}
				});
			}


			if (menuConfig.loginMenuConfig.getBtnActions().size() > 1) {
				button2Text.setText(btnActions.get(1).getValue().getName());
				button2Text.setTextColor(menuConfig.loginMenuConfig.getTitleFontColor());
				Glide.with(context).load(btnActions.get(1).getIcon()).into(button2Icon);
				button2Layout.setVisibility(View.VISIBLE);
				button2Layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						notifyCategoryAction(getMenuConfig(DrawerMenuAdapter.this).loginMenuConfig.getBtnActions().get(1).getKey());
					}
				});
			}


		}



		// Dark mode forces a fixed background; otherwise the configured login background color is
		// used.
		GradientDrawable gradientDrawable = new GradientDrawable();
		if (Helper.getInstance().isDarkModeOn(context))
			gradientDrawable.setColor(Color.parseColor("#000000"));
		else
			gradientDrawable.setColor(menuConfig.loginMenuConfig.getBackgroundColor());
		gradientDrawable.setCornerRadius(0.1f);
		// The radii are in top-left, top-right, bottom-right, bottom-left order, so only the left
		// corners round, at 48px each. This array replaces the single radius set on the line
		// before.
		gradientDrawable.setCornerRadii(new float[]{48f, 48f, 0f, 0f, 0f, 0f, 48f, 48f});
		userProfileLayout.setBackground(gradientDrawable);
		// The login type is read at tap time. Any type other than "fb" is sent as "default".
		loginLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getMenuConfig(DrawerMenuAdapter.this).loginMenuConfig.getLoginType().equalsIgnoreCase("fb"))
					dispatchLoginAction(DrawerMenuAdapter.this, "fb");
				else dispatchLoginAction(DrawerMenuAdapter.this, "default");
			}
		});


	}

	/**
	 * Bind the login header object.
	 */
	private void bindLoginHeader(final int groupPosition, final boolean isExpanded, View view, final ExpandableListView
			list, final Category category) {
		// getGroupView inflates a fresh header view on every call, so these fields always point at
		// the most recently bound header.
		userProfileLayout = (RelativeLayout) view.findViewById(R.id.userProfileParentRL);
		nameText = (TextView) view.findViewById(com.ironsource.sdk.mediation.R.id.name);
		button1Icon = (ImageView) view.findViewById(R.id.ivButton1);
		button2Icon = (ImageView) view.findViewById(R.id.ivButton2);
		button1Text = (TextView) view.findViewById(R.id.tvButton1);
		button2Text = (TextView) view.findViewById(R.id.tvButton2);
		button2Layout = (RelativeLayout) view.findViewById(R.id.rlButton2);
		button1Layout = (RelativeLayout) view.findViewById(R.id.rlButton1);
		loginLayout = view.findViewById(R.id.rlLoginView);
		nameText.setTextColor(Color.parseColor(menuConfig.colorForMenuText));
		loginButton = (TextView) view.findViewById(R.id.login_logoutBT);
		View borderView = view.findViewById(R.id.borderView);
		loginButton.setTextColor(Color.parseColor(menuConfig.colorForMenuText));
		avatarView = view.findViewById(R.id.img_profile);
		borderView.setBackgroundColor(Color.parseColor(menuConfig.colorForMenuText));
		// Fallback avatar: a 75dp user icon tinted with the menu text color.
		defaultAvatar = new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_user).color(Color.parseColor(menuConfig.colorForMenuText)).sizeDp(75);
		// Must come after the lookups above, because bindLoginData writes through these fields.
		bindLoginData();
		// The profile area's tap only logs, through onProfileClick.
		userProfileLayout.setOnClickListener(DrawerMenuAdapter::onProfileClick);

	}


	/**
	 * Data source for the child items
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Category category = (Category) categories.get(groupPosition);
		// Assumes the group holds a Category with a non-null subCategories list.
		return category.subCategories.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child id is 0, and hasStableIds returns false, so ids are not used to track rows.
		return 0;
	}

	/**
	 * Handles inflating the subcategories so the drawer list can populate the subcategory
	 * ui with the subcategory's data
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		Category category = (Category) categories.get(groupPosition);
		Category subCategory = category.subCategories.get(childPosition);
		// A recycled view is reused as is. This works because text, size, color, background and
		// icon visibility are all set again below on every call.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.drawer_list_item_child, parent, false);


		}

		TextView menuText = (TextView) convertView.findViewById(R.id.menuTextView);
		ImageView catIcon = (ImageView) convertView.findViewById(R.id.categoryIcon);
		// The leading spaces indent subcategory text relative to group rows.
		menuText.setText("   " + subCategory.Name);

		try {

			// Uses the submenu font size. A failure is printed and ignored.
			menuText.setTextSize(menuConfig.subMenuConfig.fontSizeMobile);

		} catch (Exception e) {

			e.printStackTrace();

		}

		menuText.setTextColor(Color.parseColor(menuConfig.colorForMenuText));
		// The selected category is turned to the selected menu text color.
		if (groupPosition == selectedPath[0] && childPosition == selectedPath[1]) {

			// Both indexes must match selectedPath before the child row is highlighted.
			menuText.setTextColor(Color.parseColor(menuConfig.highlightedMenuTextColor));
			convertView.setBackgroundColor(Color.parseColor(menuConfig.colorForDrawerSelector));

		} else {
			menuText.setTextColor(Color.parseColor(menuConfig.colorForMenuText));
			if(gradientConfig != null && gradientConfig.gradientStatus)
				convertView.setBackgroundColor(Color.TRANSPARENT);
			else
				convertView.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
		}


		// Applies the same highlight rules as group rows, matched against the subcategory's name
		// and applied after the selection colors.
		if(highlightCategories != null){
			for (int i = 0; i < highlightCategories.length(); i++) {
				try {
					if(highlightCategories.getJSONObject(i).getInt("s")==1){
						String colorHex = highlightCategories.getJSONObject(i).getString("color");
						String colorCatName = highlightCategories.getJSONObject(i).getString("catName");
						if(subCategory.Name.equalsIgnoreCase(colorCatName)){
							menuText.setTextColor(Color.parseColor(colorHex));
						}
					}
				}catch (JSONException e){
					e.printStackTrace();
				}
			}

		}





		// An empty icon string hides the image; otherwise it is loaded with the default
		// placeholder.
		if (!subCategory.icon.equalsIgnoreCase("")) {

			catIcon.setVisibility(View.VISIBLE);
			Picasso.get()
					.load(subCategory.icon)
					.error(R.drawable.placeholder_default_image)
					.placeholder(R.drawable.placeholder_default_image)
					.into(catIcon);
		} else {

			catIcon.setVisibility(View.GONE);
		} // end else
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// When submenus are shown as tabs, every group reports zero children. No group can then
		// expand, and bindGroupItem hides each caret.
		if (AppConfiguration.getInstance(context).design.menuConfig.isSubMenuAsTabsEnabled)
			return 0;
		Category category = (Category) categories.get(groupPosition);
		return category.subCategories.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return (Category) categories.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return categories.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		final Category category = (Category) categories.get(groupPosition);
		// The passed-in view is never reused: each call inflates a new view, because the layout
		// depends on the row type and the header fields must point at the current views.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (hasLoginHeader && groupPosition == 0) {
			// Inflating with a null parent means the root's layout parameters from XML are not
			// applied.
			view = inflater.inflate(R.layout.nav_sigin_layout_feeds, null);
		} else if ("Promotion".equalsIgnoreCase(category.type))
			view = inflater.inflate(R.layout.drawer_list_promotion_item, null);
		else if (category.type.equalsIgnoreCase("PromotionHeader")) {
			view = inflater.inflate(R.layout.drawer_list_promotion_header, null);
		}else
			view = inflater.inflate(R.layout.drawer_list_item, null);


		/**
		 * Render the login header as the first group when it is enabled
		 */
		if (hasLoginHeader && groupPosition == 0) {
			// The parent is cast to ExpandableListView so the caret click handler can expand and
			// collapse groups directly.
			bindLoginHeader(groupPosition, isExpanded, view, (ExpandableListView) parent, category);
		} else {
			bindGroupItem(groupPosition, isExpanded, view, (ExpandableListView) parent, category);
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	/**
	 * Callbacks for category action keys and for login methods ("fb" or "default"). The listener
	 * may be null, in which case the notify helpers skip the call.
	 */
	interface MenuActionListener {
		public void onCategoryAction(String action);

		public void onLoginAction(String method);
	}


}
