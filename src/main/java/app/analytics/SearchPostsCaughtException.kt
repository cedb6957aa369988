package app.analytics

/** Highlighting a search match in a post's text failed: the text, its length and the match range. */
class SearchPostsCaughtException(val text: String, val length: Int, val start: Int, val matchLength: Int) : AnalyticsEvent()
