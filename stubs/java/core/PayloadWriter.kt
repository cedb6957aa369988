// Stand-in for the analytics SDK's batch writer: takes one serialized event and its metadata.
package core

interface PayloadWriter {
    fun write(data: ByteArray, metadata: ByteArray?): Boolean
}
