package app.core

/** A media item by its URI. */
class MediaInfo(@JvmField val uri: String?)
