/*
 * Holds a typed reference to the LinearLayout fragment_speakers_container inside the
 * RelativeLayout root of fragment_pad_speakers. inflate builds the tree and calls bind. bind
 * returns a holder only when that container is found and otherwise throws NullPointerException
 * carrying the container's resource name.
 */
package com.baijiayun.live.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.live.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class FragmentPadSpeakersBinding implements RootViewHolder {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout fragmentSpeakersContainer;

  private FragmentPadSpeakersBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout fragmentSpeakersContainer) {
    this.rootView = rootView;
    this.fragmentSpeakersContainer = fragmentSpeakersContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPadSpeakersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPadSpeakersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching. The root is added to parent below only when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_pad_speakers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPadSpeakersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.fragment_speakers_container;
      LinearLayout fragmentSpeakersContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (fragmentSpeakersContainer == null) {
        break missingId;
      }

      // The RelativeLayout cast runs after the lookup, so a wrong root type surfaces as
      // ClassCastException only once the container has been found.
      return new FragmentPadSpeakersBinding((RelativeLayout) rootView, fragmentSpeakersContainer);
    }
    // With a single lookup in the block, id here is always fragment_speakers_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
