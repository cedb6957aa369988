// Stand-in for the analytics SDK's storage writer of one element.
package storage

import core.PayloadWriter

interface ElementWriter<T> {
    fun writeElement(writer: PayloadWriter, element: T): Boolean
}
