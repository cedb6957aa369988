package card

import com.garlevio.dsapi.v1.type.DsApiDocumentInfo
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiImageInfo
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostMedia

/** One module of a custom page, as its section arrives from the server. */
class CardModule(
    private val id: String? = null,
    private val type: Type? = null,
    private val fullWidth: Boolean = false,
    private val data: Data = Data(),
    private val scriptCards: List<CardItem>? = null,
    private val urls: List<String>? = null,
    private val carousel: CarouselData? = null,
    val section: Section? = null,
    val posts: List<DsApiPost> = emptyList(),
) {
    enum class Type { StaticCard, ScriptCard, UrlModule, DocumentModule, Content, Carousel, Video, PostList }

    /** The module's content; which fields are set depends on its type. */
    class Data {
        @JvmField var categoryName: String? = null
        @JvmField var data: List<Any>? = null
        @JvmField var cards: List<String>? = null
        @JvmField var documents: List<DsApiDocumentInfo>? = null
        @JvmField var content: String? = null
        @JvmField var images: Map<String, DsApiImageInfo>? = null
        @JvmField var media: List<DsApiPostMedia> = emptyList()
    }

    /** A post list's settings. */
    class Section(val trendingType: DsApiEnums.TrendingTypeEnum? = null)

    fun getType(): Type? = type
    fun getData(): Data = data
    fun getScriptCards(): List<CardItem>? = scriptCards
    /** The module's id, carried by the views it renders. */
    fun getTag(): String? = id
    fun getUrls(): List<String>? = urls
    fun isFullWidth(): Boolean = fullWidth
    fun getCarousel(): CarouselData = carousel ?: CarouselData()
    fun getTopPost(): DsApiPost? = posts.firstOrNull()
    fun getTopPostModule(): Section? = section
}
