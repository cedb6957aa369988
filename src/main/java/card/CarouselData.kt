package card

import com.garlevio.android.voicestorm.R
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost

/** A carousel module: its kind, title and posts. */
class CarouselData {
    @JvmField var type: DsApiEnums.CarouselTypeEnum? = null
    @JvmField var items: List<DsApiPost> = emptyList()
    @JvmField var trendingType: DsApiEnums.TrendingTypeEnum? = null
    private var title: String? = null
    private var categoryId: Long = 0

    fun getTitle(): String? = title
    fun getCategoryId(): Long = categoryId

    /** The heading for carousels that are not a category's. */
    fun getTitleResId(): Int =
        if (type == DsApiEnums.CarouselTypeEnum.RecommendedPost) R.string.carousel_recommended_title else R.string.carousel_trending_title
}
