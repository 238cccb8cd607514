/*
 * A centred text view that draws its own three-state background (normal, pressed or focused,
 * disabled) from GradientDrawables and colours its text to match. The constructor reads XML
 * attributes and then setupDrawables. That method fills the three drawables, registers them in a
 * StateListDrawable, and applies text colours, strokes, corner radii and typeface. Pressed and
 * disabled background and stroke colours follow the normal colour unless chosen explicitly, which
 * the *Set flags record. A colour of 0 counts as not given. Public setters change one value, push
 * it into the affected drawable or colour list, and reinstall the state background.
 */
package com.dortemex.android.lib.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 类： TagView 标签控件
 */
public class TagView extends AppCompatTextView {

  private GradientDrawable pressedDrawable;
  private GradientDrawable normalDrawable;
  private GradientDrawable unableDrawable;
  private StateListDrawable stateDrawable;
  /**
   * Shared by the background StateListDrawable and the text ColorStateList, so text colour i
   * belongs to state i: 0 pressed, 1 focused, 2 enabled, 3 disabled.
   */
  private int[][] stateSets = new int[4][];

  private Context context;

  /**
   * In pixels.
   */
  private int strokeWidth = 0;

  private int strokeColor, strokeColorPressed, strokeColorUnable;

  private int tagTextColor, pressedTextColor, textColorUnable;

  private int backgroundNormalColor, backgroundColorPressed, backgroundColorUnable;

  /**
   * A cornerRadius of 0 or more means one radius for all corners; a negative value (default -1)
   * selects the four per-corner values.
   */
  private float topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius,
    cornerRadius;
  /**
   * Asset path. It is null until setTypeface(String), so the constructor's applyTypeface loads
   * nothing.
   */
  private String typefacePath;
  /**
   * Holds an x,y pair per corner, in the order top-left, top-right, bottom-right, bottom-left, as
   * GradientDrawable expects.
   */
  private float[] cornerRadii = new float[8];

  /**
   * A true flag means that colour was chosen explicitly and no longer follows the normal colour.
   */
  private boolean backgroundPressedSet = false;
  private boolean backgroundUnableSet = false;
  private boolean strokePressedSet = false;
  private boolean strokeUnableSet = false;


  public TagView(Context context) {
    this(context, null);
  }

  public TagView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    setGravity(Gravity.CENTER);
    readAttributes(attrs);
  }

  private void readAttributes(AttributeSet attrs) {
    // Every attribute falls back to its default when absent, including when attrs is null from the
    // one-argument constructor.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagView);
    strokeWidth =
      a.getDimensionPixelOffset(R.styleable.TagView_tagStrokeWidth, 0);
    strokeColor = a.getColor(R.styleable.TagView_tagStrokeColor, 0x00000000);
    strokeColorPressed = a.getColor(R.styleable.TagView_tagSelectStrokeColor, 0x00000000);
    strokeColorUnable = a.getColor(R.styleable.TagView_tagUnableStrokeColor, 0x00000000);
    tagTextColor = a.getColor(R.styleable.TagView_tagTextColor, 0x00000000);
    pressedTextColor = a.getColor(R.styleable.TagView_tagTextPressedColor, 0x00000000);
    textColorUnable = a.getColor(R.styleable.TagView_tagTextUnableColor, 0x00000000);
    backgroundNormalColor = a.getColor(R.styleable.TagView_backgroundNormalColor, 0x00000000);
    backgroundColorPressed = a.getColor(R.styleable.TagView_backgroundPressedColor, 0x00000000);
    backgroundColorUnable = a.getColor(R.styleable.TagView_backgroundUnableColor, 0x00000000);
    // -1 marks "no uniform radius", so the per-corner attributes take effect.
    cornerRadius = a.getDimensionPixelOffset(R.styleable.TagView_roundRadius, -1);
    topLeftRadius = a.getDimensionPixelOffset(R.styleable.TagView_topLeftRadius, 0x00000000);
    topRightRadius = a.getDimensionPixelOffset(R.styleable.TagView_topRightRadius, 0x00000000);
    bottomLeftRadius = a.getDimensionPixelOffset(R.styleable.TagView_bottomLeftRadius, 0x00000000);
    bottomRightRadius = a.getDimensionPixelOffset(R.styleable.TagView_bottomRightRadius, 0x00000000);

    // Zero is fully transparent; such an XML value is treated as unset and replaced by the normal
    // colour.
    backgroundPressedSet = backgroundColorPressed != 0;
    backgroundUnableSet = backgroundColorUnable != 0;
    strokePressedSet = strokeColorPressed != 0;
    strokeUnableSet = strokeColorUnable != 0;

    // Text colours use the same zero-means-unset rule.
    if (pressedTextColor == 0) {
      pressedTextColor = tagTextColor;
    }
    if (textColorUnable == 0) {
      textColorUnable = tagTextColor;
    }

    setupDrawables();
    a.recycle();

  }

  private void setupDrawables() {
    normalDrawable = new GradientDrawable();
    pressedDrawable = new GradientDrawable();
    unableDrawable = new GradientDrawable();

    // Whatever background the superclass constructor installed from XML.
    final Drawable background = getBackground();

    // An existing StateListDrawable is reused. Its own states come first, and StateListDrawable
    // picks the first match, so those states win over the ones added below.
    if (background instanceof StateListDrawable) {
      stateDrawable = (StateListDrawable) background;
    } else {
      stateDrawable = new StateListDrawable();
    }

    if (!backgroundPressedSet) {
      backgroundColorPressed = backgroundNormalColor;
    }

    if (!backgroundUnableSet) {
      backgroundColorUnable = backgroundNormalColor;
    }

    normalDrawable.setColor(backgroundNormalColor);
    pressedDrawable.setColor(backgroundColorPressed);
    unableDrawable.setColor(backgroundColorUnable);

    // Insertion order matters because the first match wins: pressed and focused must precede plain
    // enabled. Disabled is matched by the negated state.
    stateSets[0] = new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed};
    stateSets[1] = new int[] {android.R.attr.state_enabled, android.R.attr.state_focused};
    stateSets[3] = new int[] {-android.R.attr.state_enabled};
    stateSets[2] = new int[] {android.R.attr.state_enabled};

    stateDrawable.addState(stateSets[0], pressedDrawable);
    stateDrawable.addState(stateSets[1], pressedDrawable);
    stateDrawable.addState(stateSets[3], unableDrawable);
    stateDrawable.addState(stateSets[2], normalDrawable);

    if (!strokePressedSet) {
      strokeColorPressed = strokeColor;
    }

    if (!strokeUnableSet) {
      strokeColorUnable = strokeColor;
    }

    // When all three background colours are 0, a plain ColorDrawable background from XML has its
    // colour copied into all three state drawables. The apply calls that follow each reinstall
    // stateDrawable, so it ends up as the background in both branches.
    if (backgroundNormalColor == 0 && backgroundColorUnable == 0 && backgroundColorPressed == 0) {
      setBackgroundState(true);
    } else {
      setBackgroundState(false);
    }

    applyTextColors();
    applyStrokes();
    updateCornerRadii();
    applyTypeface();
  }

  private void updateCornerRadii() {
    // Example: a radius of 8 fills all eight entries with 8.
    if (cornerRadius >= 0) {
      cornerRadii[0] = cornerRadius;
      cornerRadii[1] = cornerRadius;
      cornerRadii[2] = cornerRadius;
      cornerRadii[3] = cornerRadius;
      cornerRadii[4] = cornerRadius;
      cornerRadii[5] = cornerRadius;
      cornerRadii[6] = cornerRadius;
      cornerRadii[7] = cornerRadius;
    } else {
      // Each corner gets equal x and y radii.
      cornerRadii[1] = cornerRadii[0] = topLeftRadius;
      cornerRadii[3] = cornerRadii[2] = topRightRadius;
      cornerRadii[5] = cornerRadii[4] = bottomRightRadius;
      cornerRadii[7] = cornerRadii[6] = bottomLeftRadius;
    }

    applyCornerRadii();
  }

  private void applyCornerRadii() {
    normalDrawable.setCornerRadii(cornerRadii);
    pressedDrawable.setCornerRadii(cornerRadii);
    unableDrawable.setCornerRadii(cornerRadii);
    // Reinstalls stateDrawable as the view's background.
    setBackgroundState(false);
  }

  private void applyStrokes() {
    normalDrawable.setStroke(strokeWidth, strokeColor);
    pressedDrawable.setStroke(strokeWidth, strokeColorPressed);
    unableDrawable.setStroke(strokeWidth, strokeColorUnable);
    setBackgroundState(false);
  }

  private void applyNormalStroke() {
    normalDrawable.setStroke(strokeWidth, strokeColor);
    setBackgroundState(false);
  }

  private void applyPressedStroke() {
    pressedDrawable.setStroke(strokeWidth, strokeColorPressed);
    setBackgroundState(false);
  }

  private void applyUnableStroke() {
    unableDrawable.setStroke(strokeWidth, strokeColorUnable);
    setBackgroundState(false);
  }

  private void applyTextColors() {
    // Ordered to match stateSets, so pressed and focused share the pressed text colour.
    int[] colors = new int[] {pressedTextColor, pressedTextColor, tagTextColor, textColorUnable};
    setTextColor(new ColorStateList(stateSets, colors));
  }

  private void applyTypeface() {
    if (!TextUtils.isEmpty(typefacePath)) {
      // Loads the font from the app's assets; Typeface.createFromAsset throws a RuntimeException
      // if the font asset is not found.
      setTypeface(Typeface.createFromAsset(context.getAssets(), typefacePath));
    }
  }

  /**
   * With true, keeps the current background and copies a plain colour into the state drawables.
   * With false, installs stateDrawable.
   */
  private void setBackgroundState(boolean isSolid) {

    final Drawable drawable = getBackground();

    if (isSolid && drawable instanceof ColorDrawable) {
      final int color = ((ColorDrawable) drawable).getColor();
      setStateBackgroundColor(color, color, color);
    }

    setBackground(isSolid ? drawable : stateDrawable);
  }

  public int getBackgroundColorPressed() {
    return backgroundColorPressed;
  }

  public int getBackgroundColorUnable() {
    return backgroundColorUnable;
  }


  public int getBackgroundNormalColor() {
    return backgroundNormalColor;
  }


  public int getPressedTextColor() {
    return pressedTextColor;
  }

  public int getStrokeColorPressed() {
    return strokeColorPressed;
  }

  public int getStrokeColorUnable() {
    return strokeColorUnable;
  }

  public int getTagStrokeColor() {
    return strokeColor;
  }

  public int getTagTextColor() {
    return tagTextColor;
  }

  public int getTextColorUnable() {
    return textColorUnable;
  }

  /**
   * Marks pressed as explicit, so later setBackgroundNormalColor calls leave it alone. Returns
   * this for chaining.
   */
  public TagView setBackgroundColorPressed(int backgroundColorPressed) {

    this.backgroundColorPressed = backgroundColorPressed;
    this.backgroundPressedSet = true;
    pressedDrawable.setColor(backgroundColorPressed);
    setBackgroundState(false);

    return this;
  }



  public TagView setBackgroundColorUnable(int backgroundColorUnable) {

    this.backgroundColorUnable = backgroundColorUnable;
    this.backgroundUnableSet = true;
    unableDrawable.setColor(backgroundColorUnable);
    setBackgroundState(false);
    return this;
  }

  /**
   * Only states not set explicitly follow the new normal colour.
   */
  public void setBackgroundNormalColor(int backgroundNormalColor) {
    this.backgroundNormalColor = backgroundNormalColor;

    if (!backgroundPressedSet) {
      this.backgroundColorPressed = backgroundNormalColor;
      pressedDrawable.setColor(this.backgroundColorPressed);
    }
    if (!backgroundUnableSet) {
      this.backgroundColorUnable = this.backgroundNormalColor;
      unableDrawable.setColor(this.backgroundColorUnable);
    }

    normalDrawable.setColor(this.backgroundNormalColor);
    setBackgroundState(false);

  }

  /**
   * A negative value switches to the per-corner radii.
   */
  public void setCornerRadius(float cornerRadius) {

    this.cornerRadius = cornerRadius;
    updateCornerRadii();
  }

  /**
   * Each single-corner setter clears the uniform radius; the other corners keep their stored
   * values, 0 if never set.
   */
  public TagView setCornerRadiusBottomLeft(float bottomLeftRadius) {

    this.cornerRadius = -1;
    this.bottomLeftRadius = bottomLeftRadius;
    updateCornerRadii();
    return this;
  }

  public TagView setCornerRadiusBottomRight(float bottomRightRadius) {

    this.cornerRadius = -1;
    this.bottomRightRadius = bottomRightRadius;
    updateCornerRadii();
    return this;
  }

  /**
   * Arguments follow the cornerRadii order: top-left, top-right, bottom-right, bottom-left.
   */
  public void setCornerRadius(float topLeftRadius, float topRightRadius, float bottomRightRadius,
      float bottomLeftRadius) {

    this.cornerRadius = -1;
    this.topLeftRadius = topLeftRadius;
    this.topRightRadius = topRightRadius;
    this.bottomRightRadius = bottomRightRadius;
    this.bottomLeftRadius = bottomLeftRadius;
    updateCornerRadii();
  }

  public TagView setCornerRadiusTopLeft(float topLeftRadius) {

    this.cornerRadius = -1;
    this.topLeftRadius = topLeftRadius;
    updateCornerRadii();
    return this;
  }

  public TagView setCornerRadiusTopRight(float topRightRadius) {

    this.cornerRadius = -1;
    this.topRightRadius = topRightRadius;
    updateCornerRadii();
    return this;
  }

  public TagView setPressedTextColor(int pressedTextColor) {

    this.pressedTextColor = pressedTextColor;
    applyTextColors();
    return this;
  }

  /**
   * Pins both pressed and disabled colours, so later normal-colour changes no longer propagate to
   * them.
   */
  public TagView setStateBackgroundColor(int normalColor, int pressedColor, int unableColor) {

    this.backgroundNormalColor = normalColor;
    this.backgroundColorPressed = pressedColor;
    this.backgroundColorUnable = unableColor;

    this.backgroundPressedSet = true;
    this.backgroundUnableSet = true;

    normalDrawable.setColor(normalColor);
    pressedDrawable.setColor(this.backgroundColorPressed);
    unableDrawable.setColor(this.backgroundColorUnable);

    setBackgroundState(false);

    return this;
  }

  /**
   * Marks pressed and disabled strokes explicit, then restrokes all three drawables.
   */
  public void setStrokeColor(int normalColor, int pressedColor, int unableColor) {
    this.strokeColor = normalColor;
    this.strokeColorPressed = pressedColor;
    this.strokeColorUnable = unableColor;

    this.strokePressedSet = true;
    this.strokeUnableSet = true;

    applyStrokes();
  }

  public TagView setStrokeColorPressed(int strokeColorPressed) {
    this.strokeColorPressed = strokeColorPressed;
    this.strokePressedSet = true;
    applyPressedStroke();
    return this;
  }

  public TagView setStrokeColorUnable(int strokeColorUnable) {
    this.strokeColorUnable = strokeColorUnable;
    this.strokeUnableSet = true;
    applyUnableStroke();
    return this;
  }

  /**
   * Restrokes only the normal drawable. The pressed and disabled drawables take the new width when
   * their own stroke is next applied.
   */
  public TagView setStrokeWidth(int strokeWidth) {
    this.strokeWidth = strokeWidth;
    applyNormalStroke();
    return this;
  }

  /**
   * Unflagged pressed and disabled strokes follow the new colour.
   */
  public void setTagStrokeColor(int normalColor) {

    this.strokeColor = normalColor;

    if (!strokePressedSet) {
      this.strokeColorPressed = strokeColor;
      applyPressedStroke();
    }
    if (!strokeUnableSet) {
      this.strokeColorUnable = this.strokeColor;
      applyUnableStroke();
    }
    applyNormalStroke();

  }


  /**
   * The fallback tests for 0 rather than a flag. Example: with no pressed colour in XML and red
   * text, pressed becomes red, and a later setTagTextColor(blue) leaves pressed red.
   */
  public void setTagTextColor(int tagTextColor) {

    this.tagTextColor = tagTextColor;

    if (pressedTextColor == 0) {
      pressedTextColor = tagTextColor;
    }
    if (textColorUnable == 0) {
      textColorUnable = tagTextColor;
    }
    applyTextColors();

  }

  /**
   * Sets all three text colours at once; no fallback applies.
   */
  public void setTextColor(int normalColor, int pressedColor, int unableColor) {
    this.tagTextColor = normalColor;
    this.pressedTextColor = pressedColor;
    this.textColorUnable = unableColor;

    applyTextColors();
  }

  public TagView setTextColorUnable(int textColorUnable) {
    this.textColorUnable = textColorUnable;
    applyTextColors();
    return this;
  }

  /**
   * Loads the font from assets immediately.
   */
  public TagView setTypeface(String typeface) {

    this.typefacePath = typeface;
    applyTypeface();
    return this;
  }

}
