/*
 * getView caches each id's view in a SparseArray on its first lookup, and every setter goes
 * through getView and returns the holder, so calls chain. RecyclerView reuses the holder across
 * rows, so the cached views serve each row bound to it.
 */
package com.obvavex.base.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseRecyclerAdapter and MultiItemAdapter: looks views up by id once and keeps
 * them, with setters for the common row updates.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
  private final SparseArray<View> views = new SparseArray<>();

  public BaseViewHolder(@NonNull View itemView) {
    super(itemView);
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T getView(int viewId) {
    // When findViewById finds nothing, null is stored; get then returns null again, so the lookup
    // repeats on the next call.
    View view = views.get(viewId);
    if (view == null) {
      view = itemView.findViewById(viewId);
      views.put(viewId, view);
    }
    // The cast is unchecked, so asking for the wrong view type throws ClassCastException at the
    // caller's assignment, not here.
    return (T) view;
  }

  public <T extends View> T findViewById(int viewId) {
    return getView(viewId);
  }

  public BaseViewHolder setText(int viewId, CharSequence text) {
    // A missing id yields a null view, and the setters do not check for it before use.
    TextView view = getView(viewId);
    view.setText(text);
    return this;
  }

  public BaseViewHolder setText(int viewId, int strId) {
    TextView view = getView(viewId);
    // strId is read as a string resource id, not as a number to display.
    view.setText(strId);
    return this;
  }

  public BaseViewHolder setTextColor(int viewId, int color) {
    TextView view = getView(viewId);
    view.setTextColor(color);
    return this;
  }

  /** Shows the view, or hides it without keeping its space. */
  public BaseViewHolder setVisible(int viewId, boolean visible) {
    getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    return this;
  }

  public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
    getView(viewId).setBackgroundResource(backgroundRes);
    return this;
  }

  public BaseViewHolder setImageResource(int viewId, int imageResId) {
    ImageView view = getView(viewId);
    view.setImageResource(imageResId);
    return this;
  }

  public BaseViewHolder setSelected(int viewId, boolean selected) {
    getView(viewId).setSelected(selected);
    return this;
  }

  public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
    getView(viewId).setOnClickListener(listener);
    return this;
  }
}
