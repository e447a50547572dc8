package com.obvavex.base.base;

/**
 * Binds the rows of one view type of a MultiItemAdapter. A subclass has a public constructor
 * taking the adapter, through which MultiItemAdapter creates it.
 */
public abstract class BaseHolder<A, VH extends BaseViewHolder, T> {
  public final A adapter;

  public BaseHolder(A adapter) {
    this.adapter = adapter;
  }

  public A getAdapter() {
    return adapter;
  }

  public abstract void convert(VH holder, T bean, int position, boolean isRefresh);
}
