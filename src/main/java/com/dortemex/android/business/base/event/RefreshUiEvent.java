package com.dortemex.android.business.base.event;

/**
 * Posted to re-evaluate the state of the form being edited.
 */
public class RefreshUiEvent {
}
