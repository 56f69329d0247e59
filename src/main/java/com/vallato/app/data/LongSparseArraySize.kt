package com.vallato.app.data

import androidx.collection.LongSparseArray

/**
 * VallaToDao_Impl reads the map's size as a property; androidx.collection 1.5 keeps that property
 * internal and offers size().
 */
internal val <E> LongSparseArray<E>.size: Int
    get() = size()
