/*
 * Keeps nodes in a binary min-heap backed by a growable array, and each node records its current
 * slot in index so a caller can remove it directly. add appends at the end and sifts up. removeAt
 * swaps the target with the last node, restores order up or down, then detaches and clears the
 * freed slot. swap is the only step that writes index while reordering, which keeps each slot and
 * its node's index in step.
 */
package util.heap

import nodes.HeapContainer
import nodes.HeapNode

/** Binary min-heap whose nodes keep track of their own position in the backing array. */
open class IndexedMinHeap{
    @Volatile private var size: Int = 0
    @JvmField var elements: Array<HeapNode?>? = null

    fun add(node: HeapNode) {
        // The cast requires the runtime object to also be a HeapContainer, and it throws before
        // anything is stored if it is not.
        node.setHeap(this as HeapContainer)

        var elems = elements

        if (elems == null) {
            elems = arrayOfNulls(4)
            elements = elems
        } else if (size >= elems.size) {
            // Capacity doubles when the array is full, so 4 slots become 8 on the fifth add.
            val grownArray = elems.copyOf(size * 2)
            elems = grownArray
            elements = grownArray
        }

        elems[size] = node

        node.index = size
        siftUp(size++)
    }

    fun removeAt(index: Int): HeapNode {
        val elems = elements!!
        // After the decrement, size is the slot of the last node. With 5 nodes, removeAt(1) swaps
        // slots 1 and 4, reorders from slot 1, then clears slot 4.
        size--
        var idx = index

        if (idx < size) {
            swap(idx, size)

            val parent = (idx - 1) / 2

            // The node moved in from the end rises if it is smaller than its parent. Otherwise it
            // sinks below its smaller child until neither child is smaller.
            if (idx > 0 && elems[idx]!! < elems[parent]!!) {
                swap(idx, parent)
                siftUp(parent)
            } else {
                while (true) {
                    var child = idx * 2 + 1
                    val right = child + 1

                    if (child >= size) break

                    // Descend towards the smaller of the two children
                    if (right < size && elems[right]!! < elems[child]!!) {
                        child = right
                    }

                    if (elems[idx]!! <= elems[child]!!) {
                        break
                    }

                    swap(idx, child)
                    idx = child
                }
            }
        }

        // This slot now holds the removed node, which is detached from the heap and marked with
        // index -1.
        val last = elems[size]!!

        last.setHeap(null)
        last.index = -1

        elems[size] = null

        return last
    }

    fun siftUp(index: Int) {
        var current = index

        while (current > 0) {
            val parent = (current - 1) / 2
            // Comparing with <= stops at equal keys, so ties are never swapped.
            if (elements!![parent]!! <= elements!![current]!!) {
                break
            }
            swap(current, parent)
            current = parent
        }
    }

    fun swap(i: Int, j: Int) {
        val a = elements!!
        val node = a[j]!!
        val temp = a[i]!!
        a[i] = node
        a[j] = temp
        node.index = i
        temp.index = j
    }
}
