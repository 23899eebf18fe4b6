/*
 * Keeps the text and icon for the left, title and right header views of a CamHeaderBaseActivity
 * and writes them into the activity's bound views. Each setter stores its value and, if the view
 * is bound, applies it. It then recomputes visibility from both stored values, so a view shows
 * when it has text or an icon. The setters return the helper for chaining.
 */
package com.nortetia.roav.sdk.calverel.base.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class HeaderViewHelper {
  private String leftText;
  private int leftIcon;
  private String rightText;
  private int rightIcon;
  private String titleText;
  private int titleIcon;
  private CamHeaderBaseActivity activity;


  public HeaderViewHelper(CamHeaderBaseActivity activity) {
    this.activity = activity;
    // The stored values are still null and 0 here, so refresh clears all three bound views and
    // hides them until something is set.
    refresh();
  }

  private void refresh() {
    setLeftText(leftText);
    setLeftIcon(leftIcon);
    setTitle(titleText);
    setTitleIcon(titleIcon);
    setRightText(rightText);
    setRightIcon(rightIcon);
  }

  // Hides the view when it has neither text nor icon
  private void updateVisibility(View view, String text, int res) {
    int currentState = view.getVisibility();
    // Example: leftText null with leftIcon a drawable id gives VISIBLE; setting the icon back to 0
    // while the text is still null gives GONE.
    int expectedState = (TextUtils.isEmpty(text) && res == 0) ? View.GONE : View.VISIBLE;
    if (currentState != expectedState) {
      view.setVisibility(expectedState);
    }
  }

  /**
   * Unlike the setters, this method does not check that the container is bound.
   */
  public void setBackgroundRes(int res) {
    activity.vHeaderContainer.setBackgroundResource(res);
  }

  public HeaderViewHelper setTitleIcon(int res) {
    this.titleIcon = res;
    if (activity.tvHeaderTitle != null) {
      // The icon is drawn left of the text, and a res of 0 removes any drawable.
      activity.tvHeaderTitle.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
      updateVisibility(activity.tvHeaderTitle, titleText, titleIcon);
    }
    return this;
  }

  public HeaderViewHelper setTitle(String text) {
    this.titleText = text;
    // Null text is stored and shown, so the view clears any old text.
    if (activity.tvHeaderTitle != null) {
      activity.tvHeaderTitle.setText(text);
      updateVisibility(activity.tvHeaderTitle, titleText, titleIcon);
    }
    return this;
  }

  public void setViewClickable(View view, boolean clickable) {
    view.setClickable(clickable);
  }

  public HeaderViewHelper setLeftIcon(int res) {
    this.leftIcon = res;
    if (activity.tvHeaderLeft != null) {
      activity.tvHeaderLeft.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
      updateVisibility(activity.tvHeaderLeft, leftText, leftIcon);
    }
    return this;
  }

  public HeaderViewHelper setLeftText(String text) {
    this.leftText = text;
    if (activity.tvHeaderLeft != null) {
      activity.tvHeaderLeft.setText(text);
      updateVisibility(activity.tvHeaderLeft, leftText, leftIcon);
    }
    return this;
  }

  public HeaderViewHelper setRightIcon(int res) {
    this.rightIcon = res;
    if (activity.tvHeaderRight != null) {
      activity.tvHeaderRight.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
      updateVisibility(activity.tvHeaderRight, rightText, rightIcon);
    }
    return this;
  }

  public HeaderViewHelper setRightText(String text) {
    this.rightText = text;
    if (activity.tvHeaderRight != null) {
      activity.tvHeaderRight.setText(text);
      updateVisibility(activity.tvHeaderRight, rightText, rightIcon);
    }
    return this;
  }

  /**
   * There is no bound-view check here, so the title view must be bound.
   */
  public void setTitleClickable(boolean clickable) {
    setViewClickable(activity.tvHeaderTitle, clickable);
  }

  /**
   * The logo is the title's icon.
   */
  public HeaderViewHelper setLogo(int res) {
    return setTitleIcon(res);
  }

  /**
   * Shows or hides the title text only, so a logo set as the title icon stays.
   */
  public void setTitleVisible(boolean visible) {
    if (activity.tvHeaderTitle != null) {
      // Neither titleText nor visibility changes, so the next setTitle writes text into the view
      // again.
      activity.tvHeaderTitle.setText(visible ? titleText : null);
    }
  }

  public HeaderViewHelper setLeftImage(int res) {
    return setLeftIcon(res);
  }

  public void setRightVisible(boolean visible) {
    if (activity.tvHeaderRight != null) {
      // Visibility is set directly, so the next setRightText or setRightIcon recomputes it from
      // the stored values and can undo this call.
      activity.tvHeaderRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }
}
