// Stand-in for the analytics SDK's event model.
package model

open class Event
