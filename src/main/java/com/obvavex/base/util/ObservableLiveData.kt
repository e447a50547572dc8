package com.obvavex.base.util

import androidx.lifecycle.MutableLiveData

/** A LiveData that any thread may post to and any page may observe. */
class ObservableLiveData<T> : MutableLiveData<T>()
