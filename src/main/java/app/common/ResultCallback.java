package app.common;

/**
 * Callback returning a result.
 */
public interface ResultCallback<T> {

    /**
     * 返回的数据
     */
    void onResult(T data);

}
