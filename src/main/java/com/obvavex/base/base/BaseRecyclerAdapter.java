package com.obvavex.base.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over one row layout: the subclass fills each row in convert(). It follows the
 * RecyclerView's scroll state (passed to convert as isScrolling), asks its OnLoadMore for the
 * next page once the last row shows, and can show header views above the rows. Callers use several
 * names for the same list and paging calls; each is kept as a plain synonym.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder>
    extends RecyclerView.Adapter<BaseViewHolder> {

  /** Asked for the next page when the last row comes into view. */
  public interface OnLoadMore {
    void onLoadMore();
  }

  protected final RecyclerView recyclerView;
  protected final int layoutResId;
  /** The caller's own list when it is an ArrayList (callers add to it and then notify), else a copy. */
  protected final List<T> mData;
  private final List<View> headers = new ArrayList<>();
  private static final int HEADER_TYPE = Integer.MIN_VALUE / 2;
  protected boolean isScrolling;
  private OnLoadMore onLoadMore;
  private boolean loadingMore;
  private boolean loadMoreEnd;

  public BaseRecyclerAdapter(RecyclerView recyclerView, int layoutResId, Collection<T> data) {
    this.recyclerView = recyclerView;
    this.layoutResId = layoutResId;
    this.mData = data instanceof ArrayList ? (ArrayList<T>) data : new ArrayList<>();
    if (data != null && data != mData) {
      this.mData.addAll(data);
    }
    if (recyclerView != null) {
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
          isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
        }
      });
    }
  }

  /** Fills one row. */
  public abstract void convert(VH holder, T item, int position, boolean isScrolling);

  @NonNull
  @Override
  public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
      return new BaseViewHolder(headers.get(viewType - HEADER_TYPE));
    }
    View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
    return new BaseViewHolder(view);
  }

  /** The row layout for a view type; one layout for all rows here. */
  protected int getLayoutId(int viewType) {
    return layoutResId;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    if (position < headers.size()) {
      return;
    }
    position -= headers.size();
    convert((VH) holder, getItem(position), position, isScrolling);
    if (onLoadMore != null && !loadingMore && !loadMoreEnd && position == mData.size() - 1) {
      loadingMore = true;
      onLoadMore.onLoadMore();
    }
  }

  @Override
  public int getItemCount() {
    return headers.size() + mData.size();
  }

  @Override
  public int getItemViewType(int position) {
    if (position < headers.size()) {
      return HEADER_TYPE + position;
    }
    return getDataItemViewType(position - headers.size());
  }

  /** The view type of a row, by its index in the data; one type here. */
  protected int getDataItemViewType(int dataPosition) {
    return 0;
  }

  /** Shows a view above the rows. */
  public void addHeaderView(View header) {
    headers.add(header);
    notifyDataSetChanged();
  }

  public T getItem(int position) {
    return position >= 0 && position < mData.size() ? mData.get(position) : null;
  }

  public List<T> getData() {
    return mData;
  }

  public void setData(List<T> list) {
    setData((Collection<T>) list);
  }

  /** Replaces the rows. */
  public void setData(Collection<T> list) {
    // Copied first, so passing the adapter's own list keeps its rows.
    List<T> rows = list == null ? null : new ArrayList<>(list);
    mData.clear();
    if (rows != null) {
      mData.addAll(rows);
    }
    loadMoreEnd = false;
    notifyDataSetChanged();
  }

  public void refresh(Collection<T> list) {
    setData(list);
  }

  public void setNewData(Collection<T> list) {
    setData(list);
  }

  /** Removes all rows. */
  public void clear() {
    setData(null);
  }

  public void clearData() {
    clear();
  }

  /** Appends rows. */
  public void addData(Collection<T> list) {
    if (list == null || list.isEmpty()) {
      return;
    }
    int start = mData.size();
    mData.addAll(list);
    notifyItemRangeInserted(headers.size() + start, list.size());
  }

  public void addAll(Collection<T> list) {
    addData(list);
  }

  public void appendData(Collection<T> list) {
    addData(list);
  }

  public OnLoadMore getOnLoadMore() {
    return onLoadMore;
  }

  public void setOnLoadMore(OnLoadMore onLoadMore) {
    this.onLoadMore = onLoadMore;
  }

  public void setOnLoadMoreListener(OnLoadMore onLoadMore) {
    setOnLoadMore(onLoadMore);
  }

  public boolean isLoadingMore() {
    return loadingMore;
  }

  /** The page asked for has come; the next one may be asked for. */
  public void loadMoreComplete() {
    loadingMore = false;
  }

  /** No more pages: stop asking (until the rows are replaced). */
  public void loadMoreEnd(boolean end) {
    loadingMore = false;
    loadMoreEnd = end;
  }

  public boolean isLoading() {
    return isLoadingMore();
  }

  public boolean isLoadMoreVisible() {
    return isLoadingMore();
  }

  public void loadComplete() {
    loadMoreComplete();
  }

  public void finishLoading() {
    loadMoreComplete();
  }

  public void showNoMore(boolean noMore) {
    loadMoreEnd(noMore);
  }

  public void setLoadMoreEnabled(boolean enable) {
    setEnableLoadMore(enable);
  }

  public void stopLoading() {
    loadMoreComplete();
  }

  public void hideLoadMore() {
    loadMoreComplete();
  }

  public void setLoadEnd(boolean end) {
    loadMoreEnd(end);
  }

  public void setNoMoreData(boolean noMore) {
    loadMoreEnd(noMore);
  }

  /** Asking for more pages on or off. */
  public void setEnableLoadMore(boolean enable) {
    loadMoreEnd = !enable;
  }
}
