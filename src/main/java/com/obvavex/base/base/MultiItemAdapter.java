package com.obvavex.base.base;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Adapter with several row types: each type added with addItemType gets its own layout and its
 * own BaseHolder, which binds the rows of that type.
 */
public abstract class MultiItemAdapter<T, VH extends BaseViewHolder> extends BaseRecyclerAdapter<T, VH> {
  private final SparseIntArray layouts = new SparseIntArray();
  private final SparseArray<BaseHolder<?, VH, T>> holders = new SparseArray<>();

  public MultiItemAdapter(RecyclerView recyclerView, List<T> data) {
    super(recyclerView, 0, data);
  }

  /** A key naming the item's kind. */
  protected abstract String getItemKey(T item);

  /** The row type of the item, one of those added with addItemType. */
  protected abstract int getItemType(T item);

  @SuppressWarnings("unchecked")
  public void addItemType(int type, int layoutResId, Class<? extends BaseHolder> holderClass) {
    layouts.put(type, layoutResId);
    try {
      for (Constructor<?> constructor : holderClass.getConstructors()) {
        Class<?>[] params = constructor.getParameterTypes();
        if (params.length == 1 && params[0].isInstance(this)) {
          holders.put(type, (BaseHolder<?, VH, T>) constructor.newInstance(this));
          return;
        }
      }
    } catch (Exception e) {
      throw new IllegalArgumentException("Cannot create " + holderClass.getName(), e);
    }
    throw new IllegalArgumentException(holderClass.getName() + " has no constructor taking the adapter");
  }

  @Override
  protected int getDataItemViewType(int dataPosition) {
    return getItemType(getItem(dataPosition));
  }

  @Override
  protected int getLayoutId(int viewType) {
    return layouts.get(viewType);
  }

  @Override
  public void convert(VH holder, T item, int position, boolean isScrolling) {
    BaseHolder<?, VH, T> itemHolder = holders.get(getItemType(item));
    if (itemHolder != null) {
      itemHolder.convert(holder, item, position, isScrolling);
    }
  }
}
