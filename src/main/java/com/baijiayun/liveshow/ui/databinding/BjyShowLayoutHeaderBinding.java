/*
 * Binds the nineteen children of the bjy_show_layout_header layout to typed final fields. These
 * cover the presenter area, a card, an announcement panel, three user avatars, two user-count
 * texts and a pager. Both inflate overloads inflate that layout and pass the root to bind. bind
 * looks up every child in a fixed order and constructs the binding only when all are present.
 * Callers therefore never see a partly filled binding. They either receive every reference, or a
 * NullPointerException naming the first ID that was missing.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.baijiayun.livebase.widgets.view.RoundImageView;
import com.baijiayun.liveshow.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

/**
 * Provides direct reference to each view in a particular layout and will
 * automatically handle casting for you in an efficient way without
 * the need to call {@link View#findViewById(int)}
 */
public final class BjyShowLayoutHeaderBinding implements RootViewHolder {
  /**
   * Root of the layout, returned by getRoot. bind casts it to ConstraintLayout, so the layout's
   * top element must be that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout anchorLayout;

  /**
   * The announcement text sits inside this scroll view, so long announcements scroll here rather
   * than growing the header.
   */
  @NonNull
  public final ScrollView announcementScroll;

  @NonNull
  public final ConstraintLayout cardCl;

  @NonNull
  public final TextView cardNameTv;

  @NonNull
  public final AppCompatImageView cardThumbnailIv;

  @NonNull
  public final AppCompatImageView closeIv;

  @NonNull
  public final ConstraintLayout headerAnnouncementContainer;

  @NonNull
  public final AppCompatImageView icAnnouncement;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final TextView tvAnnouncementContent;

  @NonNull
  public final TextView tvAnnouncementTitle;

  /**
   * tvPresenterName, tvUserCount and userCountTv are separate views with different IDs. Two of
   * them show a user count, so choose the field that matches the area being updated.
   */
  @NonNull
  public final TextView tvPresenterName;

  @NonNull
  public final TextView tvUserCount;

  /**
   * user1Iv, user2Iv and user3Iv are three fixed avatar slots, each a required child. Showing
   * fewer users means hiding slots, not omitting them from the layout.
   */
  @NonNull
  public final RoundImageView user1Iv;

  @NonNull
  public final RoundImageView user2Iv;

  @NonNull
  public final RoundImageView user3Iv;

  @NonNull
  public final TextView userCountTv;

  /**
   * A ViewPager2 needs an adapter before it shows pages; the binding only supplies the reference.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Reached only from bind, after every argument has been checked non-null. It stores the
   * references in the same order as the parameter list.
   */
  private BjyShowLayoutHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout anchorLayout, @NonNull ScrollView announcementScroll,
      @NonNull ConstraintLayout cardCl, @NonNull TextView cardNameTv,
      @NonNull AppCompatImageView cardThumbnailIv, @NonNull AppCompatImageView closeIv,
      @NonNull ConstraintLayout headerAnnouncementContainer,
      @NonNull AppCompatImageView icAnnouncement, @NonNull AppCompatImageView ivArrow,
      @NonNull AppCompatImageView ivAvatar, @NonNull TextView tvAnnouncementContent,
      @NonNull TextView tvAnnouncementTitle, @NonNull TextView tvPresenterName,
      @NonNull TextView tvUserCount, @NonNull RoundImageView user1Iv,
      @NonNull RoundImageView user2Iv, @NonNull RoundImageView user3Iv,
      @NonNull TextView userCountTv, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.anchorLayout = anchorLayout;
    this.announcementScroll = announcementScroll;
    this.cardCl = cardCl;
    this.cardNameTv = cardNameTv;
    this.cardThumbnailIv = cardThumbnailIv;
    this.closeIv = closeIv;
    this.headerAnnouncementContainer = headerAnnouncementContainer;
    this.icAnnouncement = icAnnouncement;
    this.ivArrow = ivArrow;
    this.ivAvatar = ivAvatar;
    this.tvAnnouncementContent = tvAnnouncementContent;
    this.tvAnnouncementTitle = tvAnnouncementTitle;
    this.tvPresenterName = tvPresenterName;
    this.tvUserCount = tvUserCount;
    this.user1Iv = user1Iv;
    this.user2Iv = user2Iv;
    this.user3Iv = user3Iv;
    this.userCountTv = userCountTv;
    this.viewPager = viewPager;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowLayoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The root has no parent-derived layout params
    // until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyShowLayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. parent is still passed, so its layout params apply, and
    // the root is added afterwards only if attachToParent is true. That case needs a non-null
    // parent, or addView throws.
    View root = inflater.inflate(R.layout.bjy_show_layout_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyShowLayoutHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the next ID in id before looking it up. A null result breaks out with id
    // naming that view, so the throw below always reports the first missing child, even if several
    // later ones are absent too. For example, with ivArrow and viewPager both gone, the message
    // names ivArrow, because the search stops there.
    missingId: {
      id = R.id.anchor_layout;
      ConstraintLayout anchorLayout = ChildViewFinder.findChildViewById(rootView, id);
      if (anchorLayout == null) {
        break missingId;
      }

      id = R.id.announcementScroll;
      ScrollView announcementScroll = ChildViewFinder.findChildViewById(rootView, id);
      if (announcementScroll == null) {
        break missingId;
      }

      id = R.id.card_cl;
      ConstraintLayout cardCl = ChildViewFinder.findChildViewById(rootView, id);
      if (cardCl == null) {
        break missingId;
      }

      id = R.id.card_name_tv;
      TextView cardNameTv = ChildViewFinder.findChildViewById(rootView, id);
      if (cardNameTv == null) {
        break missingId;
      }

      id = R.id.card_thumbnail_iv;
      AppCompatImageView cardThumbnailIv = ChildViewFinder.findChildViewById(rootView, id);
      if (cardThumbnailIv == null) {
        break missingId;
      }

      // Lookups follow a fixed sequence. Adding a view to the layout means adding a step here, a
      // field, and a constructor parameter in matching position.
      id = R.id.closeIv;
      AppCompatImageView closeIv = ChildViewFinder.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.headerAnnouncementContainer;
      ConstraintLayout headerAnnouncementContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (headerAnnouncementContainer == null) {
        break missingId;
      }

      id = R.id.ic_announcement;
      AppCompatImageView icAnnouncement = ChildViewFinder.findChildViewById(rootView, id);
      if (icAnnouncement == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      AppCompatImageView ivArrow = ChildViewFinder.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ChildViewFinder.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvAnnouncementContent;
      TextView tvAnnouncementContent = ChildViewFinder.findChildViewById(rootView, id);
      if (tvAnnouncementContent == null) {
        break missingId;
      }

      id = R.id.tvAnnouncementTitle;
      TextView tvAnnouncementTitle = ChildViewFinder.findChildViewById(rootView, id);
      if (tvAnnouncementTitle == null) {
        break missingId;
      }

      id = R.id.tvPresenterName;
      TextView tvPresenterName = ChildViewFinder.findChildViewById(rootView, id);
      if (tvPresenterName == null) {
        break missingId;
      }

      id = R.id.tvUserCount;
      TextView tvUserCount = ChildViewFinder.findChildViewById(rootView, id);
      if (tvUserCount == null) {
        break missingId;
      }

      id = R.id.user1_iv;
      RoundImageView user1Iv = ChildViewFinder.findChildViewById(rootView, id);
      if (user1Iv == null) {
        break missingId;
      }

      id = R.id.user2_iv;
      RoundImageView user2Iv = ChildViewFinder.findChildViewById(rootView, id);
      if (user2Iv == null) {
        break missingId;
      }

      id = R.id.user3_iv;
      RoundImageView user3Iv = ChildViewFinder.findChildViewById(rootView, id);
      if (user3Iv == null) {
        break missingId;
      }

      id = R.id.user_count_tv;
      TextView userCountTv = ChildViewFinder.findChildViewById(rootView, id);
      if (userCountTv == null) {
        break missingId;
      }

      // Last lookup. Passing it means all nineteen children exist under rootView.
      id = R.id.viewPager;
      ViewPager2 viewPager = ChildViewFinder.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Several neighbouring
      // parameters share a type, such as TextView or AppCompatImageView, so a swap would still
      // compile but bind the wrong views.
      return new BjyShowLayoutHeaderBinding((ConstraintLayout) rootView, anchorLayout,
          announcementScroll, cardCl, cardNameTv, cardThumbnailIv, closeIv, headerAnnouncementContainer,
          icAnnouncement, ivArrow, ivAvatar, tvAnnouncementContent, tvAnnouncementTitle,
          tvPresenterName, tvUserCount, user1Iv, user2Iv, user3Iv, userCountTv, viewPager);
    }
    // Resolves the numeric ID to its resource name, so the exception reads as the missing view's
    // name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
