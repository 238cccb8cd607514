/*
 * Builds StateListDrawables in two ways. build maps the optional pressed, disabled, selected and
 * checked drawables, plus a fallback normal drawable, to their states. multiBuild adds
 * caller-supplied state arrays and drawables pairwise, in order. The two paths keep separate
 * fields, so values set for one do not affect the other.
 */
package com.baijiayun.bjyutils.drawable

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet

class StateListDrawableBuilder {

    private var pressed: Drawable? = null

    private var disabled: Drawable? = null

    private var checked: Drawable? = null

    private var selected: Drawable? = null

    /**
     * Transparent by default, so the list that build returns always has a match for any state.
     */
    private var normal: Drawable = ColorDrawable(Color.TRANSPARENT)

    private var stateDrawables: Array<Drawable>? = null
    private var states: Array<IntArray>? = null

    fun pressed(pressed: Drawable?): StateListDrawableBuilder {
        this.pressed = pressed
        return this
    }

    fun disabled(disabled: Drawable?): StateListDrawableBuilder {
        this.disabled = disabled
        return this
    }

    fun checked(checked: Drawable?): StateListDrawableBuilder {
        this.checked = checked
        return this
    }

    fun selected(selected: Drawable?): StateListDrawableBuilder {
        this.selected = selected
        return this
    }

    fun normal(normal: Drawable): StateListDrawableBuilder {
        this.normal = normal
        return this
    }

    private fun setupStateListDrawable(drawable: StateListDrawable) {
        //添加顺序决定匹配优先级，先添加的State优先匹配
        pressed?.let {
            drawable.addState(
                intArrayOf(android.R.attr.state_pressed),
                it
            )
        }
        // The negative attribute matches when the view is not enabled; it comes after pressed, so
        // the pressed drawable wins if both states apply.
        disabled?.let {
            drawable.addState(
                intArrayOf(-android.R.attr.state_enabled),
                it
            )
        }
        selected?.let {
            drawable.addState(
                intArrayOf(android.R.attr.state_selected),
                it
            )
        }
        checked?.let {
            drawable.addState(
                intArrayOf(android.R.attr.state_checked),
                it
            )
        }

        // Added last because WILD_CARD matches every state and would hide any entry added after
        // it.
        drawable.addState(StateSet.WILD_CARD, normal)
    }

    fun build(): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        setupStateListDrawable(stateListDrawable)
        return stateListDrawable
    }

    fun multiState(states: Array<IntArray>, drawables: Array<Drawable>): StateListDrawableBuilder {
        // Arrays of different lengths are ignored, and any earlier pair stays in place.
        if (states.size == drawables.size) {
            this.states = states
            this.stateDrawables = drawables
        }
        return this
    }

    fun multiBuild(): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        // 先后addState
        states?.also { statesArray ->
            for (i in statesArray.indices) {
                // Each states[i] pairs with drawables[i]; when several entries match, the earlier
                // one wins.
                stateListDrawable.addState(
                    statesArray[i],
                    stateDrawables?.get(i)
                )
            }
        }

        return stateListDrawable

    }

}
