/*
 * Holds direct references to every view in the live-stream fragment layout, so callers can reach
 * them without their own id lookups. Callers get an instance from one of the inflate overloads,
 * which inflate the layout and pass its root to bind, or by calling bind on a root that is already
 * inflated. bind looks up each required child by id in a fixed order. It wraps the previous/next
 * video view and the title bar view in their own bindings, and throws as soon as a child is
 * absent, so a returned instance has every field set. getRoot returns the root ConstraintLayout
 * for attaching to a fragment or parent.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding;
import com.zendevia.player.common.pip.PipAwareConstraintLayout;
import com.zendevia.player.common.widget.poll.presentation.PollView;
import com.zendevia.player.common.widget.question.presentation.QuestionView;
import com.zendevia.player.pager.livestreamplayer.R;
import com.zendevia.player.pager.livestreamplayer.internal.live.LivestreamPlayerView;
import com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.presentation.PausedView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation.AnnouncementView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji.EmojisView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input.ChatInputView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage.PinMessageView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.enter.EnterLivestreamView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.presentation.ShowroomGatewayView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.presentation.HeartView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation.HighlightProductsView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.shopping.ShoppingBagView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.transcription.LiveTranscriptionView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.presentation.UpdateUsernameView;
import com.zendevia.shopping.view.ShoppingOverlay;

public final class FwLivestreamPlayerFragmentLiveBinding implements ViewBinding {
  /**
   * The same object that bind received, cast to ConstraintLayout. It stays private and is reached
   * only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AnnouncementView announcement;

  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final LinearLayout bottomButtonsContainer;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final EnterLivestreamView btnEnterLivestream;

  @NonNull
  public final ChatInputView chatInput;

  /**
   * A child found by the id container. It is a separate view from the root, which has no id lookup
   * of its own.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EmojisView emojisView;

  @NonNull
  public final Guideline guideline50PercentHeight;

  @NonNull
  public final Guideline guideline50PercentWidth;

  @NonNull
  public final Guideline guideline70PercentHeight;

  @NonNull
  public final HeartView heart;

  @NonNull
  public final HighlightProductsView highlightProducts;

  /**
   * Typed as a plain View, so any view class may carry this id without causing a cast failure in
   * bind.
   */
  @NonNull
  public final View keyboardTouchCatcher;

  @NonNull
  public final LiveTranscriptionView liveTranscriptionView;

  @NonNull
  public final LivestreamPlayerView livestreamPlayerView;

  @NonNull
  public final ChatMessagesView messageListView;

  @NonNull
  public final PausedView pausedView;

  @NonNull
  public final PinMessageView pinnedMessage;

  @NonNull
  public final PipAwareConstraintLayout pipAwareContainer;

  @NonNull
  public final PollView pollView;

  /**
   * A nested binding rather than a view. Its own child views are resolved when bind wraps the view
   * found under previous_next_video_layout.
   */
  @NonNull
  public final FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout;

  @NonNull
  public final QuestionView questionView;

  @NonNull
  public final ShoppingBagView shoppingBag;

  @NonNull
  public final ShoppingOverlay shoppingOverlay;

  @NonNull
  public final ShowroomGatewayView showroomGatewayView;

  /**
   * Uses this module's title bar binding, not the common player one that the trailer binding uses,
   * so the two screens can differ in title bar contents.
   */
  @NonNull
  public final FwLivestreamPlayerLayoutTitleBarBinding titleBar;

  @NonNull
  public final UpdateUsernameView updateUsername;

  /**
   * Private, so bind is the only way to build an instance. bind calls it only after every lookup
   * has succeeded, which keeps all the non-null fields truly non-null.
   */
  private FwLivestreamPlayerFragmentLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull AnnouncementView announcement, @NonNull Barrier bottomBarrier,
      @NonNull LinearLayout bottomButtonsContainer, @NonNull LinearLayout bottomContainer,
      @NonNull EnterLivestreamView btnEnterLivestream, @NonNull ChatInputView chatInput,
      @NonNull ConstraintLayout container, @NonNull EmojisView emojisView,
      @NonNull Guideline guideline50PercentHeight, @NonNull Guideline guideline50PercentWidth,
      @NonNull Guideline guideline70PercentHeight, @NonNull HeartView heart,
      @NonNull HighlightProductsView highlightProducts, @NonNull View keyboardTouchCatcher,
      @NonNull LiveTranscriptionView liveTranscriptionView,
      @NonNull LivestreamPlayerView livestreamPlayerView, @NonNull ChatMessagesView messageListView,
      @NonNull PausedView pausedView, @NonNull PinMessageView pinnedMessage,
      @NonNull PipAwareConstraintLayout pipAwareContainer, @NonNull PollView pollView,
      @NonNull FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout,
      @NonNull QuestionView questionView, @NonNull ShoppingBagView shoppingBag,
      @NonNull ShoppingOverlay shoppingOverlay, @NonNull ShowroomGatewayView showroomGatewayView,
      @NonNull FwLivestreamPlayerLayoutTitleBarBinding titleBar,
      @NonNull UpdateUsernameView updateUsername) {
    this.rootView = rootView;
    this.announcement = announcement;
    this.bottomBarrier = bottomBarrier;
    this.bottomButtonsContainer = bottomButtonsContainer;
    this.bottomContainer = bottomContainer;
    this.btnEnterLivestream = btnEnterLivestream;
    this.chatInput = chatInput;
    this.container = container;
    this.emojisView = emojisView;
    this.guideline50PercentHeight = guideline50PercentHeight;
    this.guideline50PercentWidth = guideline50PercentWidth;
    this.guideline70PercentHeight = guideline70PercentHeight;
    this.heart = heart;
    this.highlightProducts = highlightProducts;
    this.keyboardTouchCatcher = keyboardTouchCatcher;
    this.liveTranscriptionView = liveTranscriptionView;
    this.livestreamPlayerView = livestreamPlayerView;
    this.messageListView = messageListView;
    this.pausedView = pausedView;
    this.pinnedMessage = pinnedMessage;
    this.pipAwareContainer = pipAwareContainer;
    this.pollView = pollView;
    this.previousNextVideoLayout = previousNextVideoLayout;
    this.questionView = questionView;
    this.shoppingBag = shoppingBag;
    this.shoppingOverlay = shoppingOverlay;
    this.showroomGatewayView = showroomGatewayView;
    this.titleBar = titleBar;
    this.updateUsername = updateUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root itself, not a copy, so adding it to a hierarchy or changing it
    // affects the views that the fields point to.
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerFragmentLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no parent from which to build layout params for
    // the root. The caller must set them or let the eventual parent supply defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLivestreamPlayerFragmentLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent with attach set to false, so the root still gets layout params
    // from that parent. Attaching is then done by hand below, which means bind always receives the
    // layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.fw_livestream_player__fragment_live, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; a null parent throws
      // NullPointerException here before any binding happens.
      parent.addView(root);
    }
    // Binding runs after the optional attach, so a failed lookup still throws even though the root
    // is already in the parent.
    return bind(root);
  }

  @NonNull
  public static FwLivestreamPlayerFragmentLiveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each lookup stores its id in id before searching, so when a break leaves this block, id
    // still names the view that was not found. The only normal exit is the return at the end of
    // the block.
    missingId: {
      id = R.id.announcement;
      // ViewBindings.findChildViewById searches under rootView and casts the result to the
      // declared type. A view with this id but the wrong class fails with ClassCastException
      // rather than taking the missing-view path.
      AnnouncementView announcement = ViewBindings.findChildViewById(rootView, id);
      if (announcement == null) {
        // Breaking out skips every later lookup. The views found so far are local variables and
        // are discarded.
        break missingId;
      }

      id = R.id.bottomBarrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.bottom_buttons_container;
      LinearLayout bottomButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsContainer == null) {
        break missingId;
      }

      id = R.id.bottomContainer;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.btn_enter_livestream;
      EnterLivestreamView btnEnterLivestream = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterLivestream == null) {
        break missingId;
      }

      id = R.id.chat_input;
      ChatInputView chatInput = ViewBindings.findChildViewById(rootView, id);
      if (chatInput == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.emojisView;
      EmojisView emojisView = ViewBindings.findChildViewById(rootView, id);
      if (emojisView == null) {
        break missingId;
      }

      id = R.id.guideline_50_percent_height;
      Guideline guideline50PercentHeight = ViewBindings.findChildViewById(rootView, id);
      if (guideline50PercentHeight == null) {
        break missingId;
      }

      id = R.id.guideline_50_percent_width;
      Guideline guideline50PercentWidth = ViewBindings.findChildViewById(rootView, id);
      if (guideline50PercentWidth == null) {
        break missingId;
      }

      id = R.id.guideline_70_percent_height;
      Guideline guideline70PercentHeight = ViewBindings.findChildViewById(rootView, id);
      if (guideline70PercentHeight == null) {
        break missingId;
      }

      id = R.id.heart;
      HeartView heart = ViewBindings.findChildViewById(rootView, id);
      if (heart == null) {
        break missingId;
      }

      id = R.id.highlight_products;
      HighlightProductsView highlightProducts = ViewBindings.findChildViewById(rootView, id);
      if (highlightProducts == null) {
        break missingId;
      }

      id = R.id.keyboardTouchCatcher;
      View keyboardTouchCatcher = ViewBindings.findChildViewById(rootView, id);
      if (keyboardTouchCatcher == null) {
        break missingId;
      }

      id = R.id.live_transcription_view;
      LiveTranscriptionView liveTranscriptionView = ViewBindings.findChildViewById(rootView, id);
      if (liveTranscriptionView == null) {
        break missingId;
      }

      id = R.id.livestream_player_view;
      LivestreamPlayerView livestreamPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (livestreamPlayerView == null) {
        break missingId;
      }

      id = R.id.message_list_view;
      ChatMessagesView messageListView = ViewBindings.findChildViewById(rootView, id);
      if (messageListView == null) {
        break missingId;
      }

      id = R.id.pausedView;
      PausedView pausedView = ViewBindings.findChildViewById(rootView, id);
      if (pausedView == null) {
        break missingId;
      }

      id = R.id.pinned_message;
      PinMessageView pinnedMessage = ViewBindings.findChildViewById(rootView, id);
      if (pinnedMessage == null) {
        break missingId;
      }

      id = R.id.pip_aware_container;
      PipAwareConstraintLayout pipAwareContainer = ViewBindings.findChildViewById(rootView, id);
      if (pipAwareContainer == null) {
        break missingId;
      }

      id = R.id.pollView;
      PollView pollView = ViewBindings.findChildViewById(rootView, id);
      if (pollView == null) {
        break missingId;
      }

      id = R.id.previous_next_video_layout;
      // Looked up as a plain View because the field holds a binding for the included layout, not
      // the view itself.
      View previousNextVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (previousNextVideoLayout == null) {
        break missingId;
      }
      // The nested bind runs as soon as the view is found. If that view lacks one of its own
      // required children, the nested binding throws from here, naming the child's id rather than
      // previous_next_video_layout.
      FwPlayerCommonNextPreviousVideoBinding binding_previousNextVideoLayout = FwPlayerCommonNextPreviousVideoBinding.bind(previousNextVideoLayout);

      id = R.id.questionView;
      QuestionView questionView = ViewBindings.findChildViewById(rootView, id);
      if (questionView == null) {
        break missingId;
      }

      id = R.id.shopping_bag;
      ShoppingBagView shoppingBag = ViewBindings.findChildViewById(rootView, id);
      if (shoppingBag == null) {
        break missingId;
      }

      id = R.id.shopping_overlay;
      ShoppingOverlay shoppingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (shoppingOverlay == null) {
        break missingId;
      }

      id = R.id.showroomGatewayView;
      ShowroomGatewayView showroomGatewayView = ViewBindings.findChildViewById(rootView, id);
      if (showroomGatewayView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Handled like previous_next_video_layout: the plain view is found first, then wrapped in
      // its own binding.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // A failure inside this nested bind happens before update_username is checked, so a layout
      // missing both would report the title bar's child first.
      FwLivestreamPlayerLayoutTitleBarBinding binding_titleBar = FwLivestreamPlayerLayoutTitleBarBinding.bind(titleBar);

      id = R.id.update_username;
      UpdateUsernameView updateUsername = ViewBindings.findChildViewById(rootView, id);
      if (updateUsername == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException even when every child is present.
      return new FwLivestreamPlayerFragmentLiveBinding((ConstraintLayout) rootView, announcement,
          bottomBarrier, bottomButtonsContainer, bottomContainer, btnEnterLivestream, chatInput,
          container, emojisView, guideline50PercentHeight, guideline50PercentWidth,
          guideline70PercentHeight, heart, highlightProducts, keyboardTouchCatcher,
          liveTranscriptionView, livestreamPlayerView, messageListView, pausedView, pinnedMessage,
          pipAwareContainer, pollView, binding_previousNextVideoLayout, questionView, shoppingBag,
          shoppingOverlay, showroomGatewayView, binding_titleBar, updateUsername);
    }
    // Reached only after a break. The numeric id is turned into its resource name for the message.
    // For example, if chat_input is absent, id holds R.id.chat_input, and announcement,
    // bottomBarrier and the other views found before it are dropped.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with NullPointerException rather than returning a partial binding, so callers never
    // see an instance with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
