package app.common

/**
 * 泛型标记接口
 */
interface Marker<T>
