package card

/** One card a script produced: adaptive-card JSON, or a stock quote. */
class CardItem(
    private val cardType: CardType = CardType.ADAPTIVECARD,
    private val cardJson: String? = null,
    private val stockInfo: StockInfo? = null,
    private val errorMessage: String? = null,
) {
    enum class CardType { ADAPTIVECARD, STOCK }

    fun getCardType(): CardType = cardType
    fun getCardJson(): String? = cardJson
    fun getStockInfo(): StockInfo? = stockInfo
    fun getErrorMessage(): String? = errorMessage
}
