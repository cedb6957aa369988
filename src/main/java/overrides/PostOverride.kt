package overrides

import com.garlevio.dsapi.v1.type.DsApiPostTranslation

/** Text shown instead of a post's own (e.g. its translation), while enabled. */
class PostOverride(val values: DsApiPostTranslation) {
    var isEnabled = true
}
