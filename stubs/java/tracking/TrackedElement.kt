// Stand-in for the analytics SDK's tracked element (what its writers store).
package tracking

open class TrackedElement
