/*
 * Binds the seven child views of one inflated layout to typed public fields. The inflate overloads
 * inflate R.layout.bjy_show_fragment_recharge and pass the root to bind. bind finds each child by
 * id, throws on the first one that is absent, and otherwise builds the binding through the private
 * constructor. The root must be a ConstraintLayout, because bind casts it to that class.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveshow.ui.toolbox.reward.MoneyRelativeLayout;

import view2.ChildViewFinder;
import view2.RootViewHolder;

/**
 * Every public field is non-null after bind returns, so callers can use them without checks for as
 * long as they keep this instance.
 */
public final class BjyShowFragmentRechargeBinding implements RootViewHolder {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RadioButton rbWepay;

    @NonNull
    public final RadioGroup rgPayMethod;

    /**
     * Typed as MoneyRelativeLayout, so the layout must place a view of that class under
     * rl_recharge_amount for the binding to be built.
     */
    @NonNull
    public final MoneyRelativeLayout rlRechargeAmount;

    @NonNull
    public final TextView tvAllBalance;

    @NonNull
    public final TextView tvPayConfirm;

    @NonNull
    public final TextView tvPayMethod;

    @NonNull
    public final TextView tvRechargeTips;

    /**
     * Reachable only from bind, after all seven lookups have succeeded.
     */
    private BjyShowFragmentRechargeBinding(@NonNull ConstraintLayout rootView,
            @NonNull RadioButton rbWepay, @NonNull RadioGroup rgPayMethod,
            @NonNull MoneyRelativeLayout rlRechargeAmount, @NonNull TextView tvAllBalance,
            @NonNull TextView tvPayConfirm, @NonNull TextView tvPayMethod,
            @NonNull TextView tvRechargeTips) {
        this.rootView = rootView;
        this.rbWepay = rbWepay;
        this.rgPayMethod = rgPayMethod;
        this.rlRechargeAmount = rlRechargeAmount;
        this.tvAllBalance = tvAllBalance;
        this.tvPayConfirm = tvPayConfirm;
        this.tvPayMethod = tvPayMethod;
        this.tvRechargeTips = tvRechargeTips;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyShowFragmentRechargeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyShowFragmentRechargeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout parameters here; attaching happens below, so the value
        // returned is the layout's own root, and a true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.bjy_show_fragment_recharge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyShowFragmentRechargeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run top to bottom and the first miss exits with id still set to it; for example,
        // if tv_pay_confirm is missing, the four lookups before it succeed and the exception names
        // tv_pay_confirm, while tv_pay_method and tv_recharge_tips are never checked.
        missingId: {
            id = R.id.rb_wepay;
            RadioButton rbWepay = ChildViewFinder.findChildViewById(rootView, id);
            if (rbWepay == null) {
                break missingId;
            }

            id = R.id.rg_pay_method;
            RadioGroup rgPayMethod = ChildViewFinder.findChildViewById(rootView, id);
            if (rgPayMethod == null) {
                break missingId;
            }

            id = R.id.rl_recharge_amount;
            MoneyRelativeLayout rlRechargeAmount = ChildViewFinder.findChildViewById(rootView, id);
            if (rlRechargeAmount == null) {
                break missingId;
            }

            id = R.id.tv_all_balance;
            TextView tvAllBalance = ChildViewFinder.findChildViewById(rootView, id);
            if (tvAllBalance == null) {
                break missingId;
            }

            id = R.id.tv_pay_confirm;
            TextView tvPayConfirm = ChildViewFinder.findChildViewById(rootView, id);
            if (tvPayConfirm == null) {
                break missingId;
            }

            id = R.id.tv_pay_method;
            TextView tvPayMethod = ChildViewFinder.findChildViewById(rootView, id);
            if (tvPayMethod == null) {
                break missingId;
            }

            id = R.id.tv_recharge_tips;
            TextView tvRechargeTips = ChildViewFinder.findChildViewById(rootView, id);
            if (tvRechargeTips == null) {
                break missingId;
            }

            // The cast to ConstraintLayout throws ClassCastException if the layout's root is of
            // another class, even though every child was found.
            return new BjyShowFragmentRechargeBinding((ConstraintLayout) rootView, rbWepay,
                    rgPayMethod, rlRechargeAmount, tvAllBalance, tvPayConfirm, tvPayMethod,
                    tvRechargeTips);
        }
        // The exception carries the full resource name of the first absent id, which identifies
        // the missing view by name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
