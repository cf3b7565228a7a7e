/*
 * Copies a collection's elements into an array by iterating it. The code does not rely only on the
 * size reported up front: if the iterator yields more elements, the array grows by about 1.5
 * times. If it yields fewer, the result is trimmed, or null is written after the last element. The
 * second overload reuses the caller's array when it is large enough, and otherwise allocates one
 * of the same component type.
 */
package collections

import java.util.Arrays

@JvmField
val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any>(0)

/**
 * Returns the shared EMPTY_ARRAY for an empty collection, so callers must not write into that
 * result.
 */
fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    val empty = EMPTY_ARRAY
    if (size == 0) {
        return empty
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        return empty
    }
    // next is the count stored so far; growing only triggers when it reaches the current length.
    var result = arrayOfNulls<Any>(size)
    var index = 0
    while (true) {
        val next = index + 1
        result[index] = iterator.next()
        if (next >= result.size) {
            if (!iterator.hasNext()) {
                return result
            }
            // 按约 1.5 倍扩容，上限 2147483645
            var newSize = ((next * 3) + 1) ushr 1
            if (newSize <= next) {
                if (next >= 2147483645) {
                    throw OutOfMemoryError()
                }
                newSize = 2147483645
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!iterator.hasNext()) {
            // Iterator ended early: trim to the count actually stored, e.g. size 5 but 3 elements
            // gives length 3.
            result = Arrays.copyOf(result, next)
            return result
        }
        index = next
    }
}

@Suppress("UNCHECKED_CAST")
fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        if (array.size > 0) {
            array[0] = null
        }
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) {
            array[0] = null
        }
        return array
    }
    var result: Array<Any?>
    if (size <= array.size) {
        result = array
    } else {
        // Allocating by componentType keeps the runtime array type of the caller's array.
        val newInstance = java.lang.reflect.Array.newInstance(array.javaClass.componentType, size)
        result = newInstance as Array<Any?>
    }
    var index = 0
    while (true) {
        val next = index + 1
        result[index] = iterator.next()
        if (next >= result.size) {
            if (!iterator.hasNext()) {
                return result
            }
            // 按约 1.5 倍扩容，上限 2147483645
            var newSize = ((next * 3) + 1) ushr 1
            if (newSize <= next) {
                if (next >= 2147483645) {
                    throw OutOfMemoryError()
                }
                newSize = 2147483645
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!iterator.hasNext()) {
            // A grown or newly allocated array is trimmed to exact length instead of receiving a
            // trailing null.
            if (result !== array) {
                return Arrays.copyOf(result, next)
            }
            // 传入数组有富余时，在末尾写入 null 作为结束标记
            array[next] = null
            return array
        }
        index = next
    }
}
