package com.zendevia.shopping;

public final class R {
    private R() {}

    public static final class layout {
        public static final int fw_shopping__btn_cta_button = 2131558811;
        public static final int fw_shopping__btn_product = 2131558812;
        public static final int fw_shopping__cart_view = 2131558813;
        public static final int fw_shopping__custom_item_container = 2131558814;
        public static final int fw_shopping__fragment_options = 2131558815;
        public static final int fw_shopping__fragment_product_details = 2131558816;
        public static final int fw_shopping__fragment_products = 2131558817;
        public static final int fw_shopping__image_pager_item = 2131558818;
        public static final int fw_shopping__image_pager_view = 2131558819;
        public static final int fw_shopping__item_option_value = 2131558820;
        public static final int fw_shopping__item_product = 2131558821;
        public static final int fw_shopping__item_product_details_color_selector = 2131558822;
        public static final int fw_shopping__item_product_details_description = 2131558823;
        public static final int fw_shopping__item_product_details_header = 2131558824;
        public static final int fw_shopping__item_product_details_options = 2131558825;
        public static final int fw_shopping__item_product_title = 2131558826;
        public static final int fw_shopping__key_moment_view = 2131558827;
        public static final int fw_shopping__product_card_container = 2131558828;
        public static final int fw_shopping__product_card_item = 2131558829;
        public static final int fw_shopping__product_color_item = 2131558830;
        public static final int fw_shopping__product_color_selector_view = 2131558831;
        public static final int fw_shopping__shopping_bottom_sheet = 2131558832;

        private layout() {}
    }

    public static final class string {
        public static final int fw_shopping__add_to_cart = 2131886733;
        public static final int fw_shopping__buy_now = 2131886734;
        public static final int fw_shopping__color_selector_color = 2131886735;
        public static final int fw_shopping__description = 2131886736;
        public static final int fw_shopping__no_image_available = 2131886737;
        public static final int fw_shopping__product_key_moment = 2131886738;
        public static final int fw_shopping__shop = 2131886739;
        public static final int fw_shopping__shop_now = 2131886740;
        public static final int fw_shopping__sold_out = 2131886741;
        public static final int fw_shopping__unavailable = 2131886742;

        private string() {}
    }

    public static final class id {
        public static final int badge = 2131362115;
        public static final int bottomSheetLayout = 2131362158;
        public static final int bottom_sheet_layout = 2131362168;
        public static final int bottom_sheet_pager = 2131362169;
        public static final int btn_cta = 2131362223;
        public static final int button = 2131362248;
        public static final int color_selector = 2131362448;
        public static final int cta_label_container = 2131362554;
        public static final int custom_card_container = 2131362565;
        public static final int dimOverlay = 2131362635;
        public static final int divider = 2131362648;
        public static final int divider_bottom = 2131362649;
        public static final int divider_top = 2131362650;
        public static final int fl_footer = 2131362880;
        public static final int footer_divider = 2131362900;
        public static final int frameColorUnavailable = 2131362916;
        public static final int imagePager = 2131363127;
        public static final int ivImage = 2131363208;
        public static final int ivProductColor = 2131363221;
        public static final int ivProductIcon = 2131363222;
        public static final int iv_arrow_right = 2131363237;
        public static final int iv_cta_label_arrow = 2131363244;
        public static final int iv_drag_handle = 2131363246;
        public static final int iv_navigate_back = 2131363258;
        public static final int iv_product_image = 2131363264;
        public static final int iv_product_link_fallback = 2131363265;
        public static final int iv_product_placeholder_background = 2131363266;
        public static final int iv_product_placeholder_container = 2131363267;
        public static final int iv_shopping_cart = 2131363271;
        public static final int keyMoment = 2131363287;
        public static final int keyMomentDark = 2131363288;
        public static final int keyMomentLight = 2131363289;
        public static final int loader = 2131363426;
        public static final int overlay = 2131363795;
        public static final int rvOptions = 2131364210;
        public static final int rvProductDetails = 2131364211;
        public static final int rvProducts = 2131364212;
        public static final int rv_color_images = 2131364213;
        public static final int rv_image_pager = 2131364214;
        public static final int soldOutOverlay = 2131364358;
        public static final int title = 2131364603;
        public static final int title_barrier = 2131364621;
        public static final int tvCounter = 2131364706;
        public static final int tvPageIndicator = 2131364737;
        public static final int tvSoldOut = 2131364752;
        public static final int tvSubTitle = 2131364756;
        public static final int tvTitle = 2131364762;
        public static final int tv_color_label = 2131364787;
        public static final int tv_color_value = 2131364788;
        public static final int tv_cta_label = 2131364790;
        public static final int tv_original_price = 2131364836;
        public static final int tv_placeholder_text = 2131364839;
        public static final int tv_price = 2131364843;
        public static final int tv_product_name = 2131364849;
        public static final int tv_product_title = 2131364850;
        public static final int tv_sub_title = 2131364862;
        public static final int tv_title = 2131364868;
        public static final int tv_unavailable = 2131364874;

        private id() {}
    }

    public static final class drawable {
        public static final int fw_shopping__ic_arrow_left = 2131231622;
        public static final int fw_shopping__ic_arrow_right = 2131231623;
        public static final int fw_shopping__ic_bag = 2131231624;
        public static final int fw_shopping__ic_drag_handle = 2131231625;
        public static final int fw_shopping__ic_empty_shopping_cart = 2131231626;
        public static final int fw_shopping__ic_link = 2131231627;
        public static final int fw_shopping__ic_play_dark = 2131231628;
        public static final int fw_shopping__ic_play_light = 2131231629;
        public static final int fw_shopping__ic_shadow = 2131231630;
        public static final int fw_shopping__ic_shopping_cart = 2131231631;
        public static final int fw_shopping__image_pager_counter_bg = 2131231632;
        public static final int fw_shopping__pdp_link = 2131231633;
        public static final int fw_shopping__product_placeholder = 2131231634;
        public static final int fw_shopping__product_placeholder_background_dark_theme = 2131231635;
        public static final int fw_shopping__product_placeholder_background_light_theme = 2131231636;
        public static final int fw_shopping__ripple_rounded = 2131231637;
        public static final int fw_shopping__selector_shopping_cart = 2131231638;
        public static final int fw_shopping__shape_bg_bottom_sheet_dark = 2131231639;
        public static final int fw_shopping__shape_bg_bottom_sheet_light = 2131231640;
        public static final int fw_shopping__shape_bg_counter = 2131231641;
        public static final int fw_shopping__shape_bg_item_option_dark = 2131231642;
        public static final int fw_shopping__shape_bg_item_option_light = 2131231643;
        public static final int fw_shopping__shape_bg_item_option_selected_dark = 2131231644;
        public static final int fw_shopping__shape_bg_item_option_selected_light = 2131231645;
        public static final int fw_shopping__shape_bg_key_moment_dark = 2131231646;
        public static final int fw_shopping__shape_bg_key_moment_light = 2131231647;
        public static final int fw_shopping__shape_bg_link = 2131231648;
        public static final int fw_shopping__shape_bg_product_card_dark = 2131231649;
        public static final int fw_shopping__shape_bg_product_card_light = 2131231650;
        public static final int fw_shopping__shape_dim_foreground = 2131231651;
        public static final int fw_shopping__shape_pink_circle = 2131231652;
        public static final int fw_shopping__shape_product_color_not_available_dark_theme = 2131231653;
        public static final int fw_shopping__shape_product_color_not_available_light_theme = 2131231654;
        public static final int fw_shopping__shape_product_color_selected_dark_theme = 2131231655;
        public static final int fw_shopping__shape_product_color_selected_light_theme = 2131231656;

        private drawable() {}
    }

    public static final class color {
        public static final int fw_shopping__add_to_cart_btn = 2131099994;
        public static final int fw_shopping__arrows_color = 2131099995;
        public static final int fw_shopping__bg_bottom_sheet = 2131099996;
        public static final int fw_shopping__bg_btn_key_moment_dark = 2131099997;
        public static final int fw_shopping__bg_btn_key_moment_light = 2131099998;
        public static final int fw_shopping__bg_btn_link = 2131099999;
        public static final int fw_shopping__buy_now_color_selector = 2131100000;
        public static final int fw_shopping__description_dark_theme = 2131100001;
        public static final int fw_shopping__divider_color_dark_theme = 2131100002;
        public static final int fw_shopping__divider_color_light_theme = 2131100003;
        public static final int fw_shopping__grey_50 = 2131100004;
        public static final int fw_shopping__grey_text_selector = 2131100005;
        public static final int fw_shopping__not_available = 2131100006;
        public static final int fw_shopping__option_item = 2131100007;
        public static final int fw_shopping__original_price_dark_theme = 2131100008;
        public static final int fw_shopping__original_price_light_theme = 2131100009;
        public static final int fw_shopping__overlay_background_dark = 2131100010;
        public static final int fw_shopping__overlay_background_light = 2131100011;
        public static final int fw_shopping__selected_frame_light_theme = 2131100012;
        public static final int fw_shopping__text_option_subtitle = 2131100013;
        public static final int fw_shopping__unavailable_color = 2131100014;
        public static final int fw_shopping__white_text_selector = 2131100015;

        private color() {}
    }

    public static final class style {
        public static final int FwShoppingCtaButtonParentStyle = 2131952067;
        public static final int FwShoppingCtaButtonShapeAppearance = 2131952068;
        public static final int FwShoppingCtaButtonStyle = 2131952069;
        public static final int FwShoppingTextBold = 2131952070;
        public static final int FwShoppingTextRegular = 2131952071;
        public static final int ShapeAppearanceOverlay_App_CornerSizePercent = 2131952314;

        private style() {}
    }
}
