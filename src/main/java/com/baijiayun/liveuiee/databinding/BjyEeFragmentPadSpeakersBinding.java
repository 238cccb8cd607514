/*
 * Gives typed access to the speaker area of the pad layout: a FlexboxLayout container and two
 * ImageViews beneath a ConstraintLayout root. inflate builds the layout and passes its root to
 * bind, which resolves the children by id in order and throws NullPointerException naming the
 * first id it cannot find. The speakContainer field is not looked up by id but is the root view
 * itself, so it and getRoot return the same object.
 */
package com.baijiayun.liveuiee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveuiee.R;
import com.google.android.flexbox.FlexboxLayout;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyEeFragmentPadSpeakersBinding implements RootViewHolder {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlexboxLayout fragmentSpeakersContainer;

  @NonNull
  public final ConstraintLayout speakContainer;

  @NonNull
  public final ImageView speaksSwitchIvClose;

  @NonNull
  public final ImageView speaksSwitchIvOpen;

  private BjyEeFragmentPadSpeakersBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlexboxLayout fragmentSpeakersContainer, @NonNull ConstraintLayout speakContainer,
      @NonNull ImageView speaksSwitchIvClose, @NonNull ImageView speaksSwitchIvOpen) {
    this.rootView = rootView;
    this.fragmentSpeakersContainer = fragmentSpeakersContainer;
    this.speakContainer = speakContainer;
    this.speaksSwitchIvClose = speaksSwitchIvClose;
    this.speaksSwitchIvOpen = speaksSwitchIvOpen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyEeFragmentPadSpeakersBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyEeFragmentPadSpeakersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.bjy_ee_fragment_pad_speakers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyEeFragmentPadSpeakersBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported below.
    int id;
    // Breaking out of this block with id still set to the failed id is the only way to reach the
    // throw below; the return ends every successful call.
    missingId: {
      id = R.id.fragment_speakers_container;
      FlexboxLayout fragmentSpeakersContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (fragmentSpeakersContainer == null) {
        break missingId;
      }

      // Needs no lookup and cannot be missing, but the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      ConstraintLayout speakContainer = (ConstraintLayout) rootView;

      id = R.id.speaks_switch_iv_close;
      ImageView speaksSwitchIvClose = ChildViewFinder.findChildViewById(rootView, id);
      if (speaksSwitchIvClose == null) {
        break missingId;
      }

      id = R.id.speaks_switch_iv_open;
      ImageView speaksSwitchIvOpen = ChildViewFinder.findChildViewById(rootView, id);
      if (speaksSwitchIvOpen == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as speakContainer.
      return new BjyEeFragmentPadSpeakersBinding((ConstraintLayout) rootView,
          fragmentSpeakersContainer, speakContainer, speaksSwitchIvClose, speaksSwitchIvOpen);
    }
    // The message carries the resource name of the first id in lookup order that was not found,
    // e.g. speaks_switch_iv_close if the container was present but that icon was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
