package app.locale

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost

/** Builds the intents that hand text, links and images to other apps. */
object ShareIntents {
    /** Plain text (e.g. a link) to send. */
    @JvmStatic
    fun buildTextIntent(context: Context, text: String?): Intent =
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

    /** A subject and text to send; html sends the text as HTML. */
    @JvmStatic
    fun buildShareIntent(context: Context, subject: String?, text: String?, html: Boolean, nativeSharing: Boolean): Intent =
        buildTextIntent(context, text).setType(if (html) "text/html" else "text/plain").putExtra(Intent.EXTRA_SUBJECT, subject)

    /** Like [buildShareIntent], with extra app-specific intents offered in the chooser. */
    @JvmStatic
    fun buildShareIntentWithExtras(context: Context, subject: String?, text: String?, html: Boolean, nativeSharing: Boolean, extras: Array<Intent>): Intent =
        buildShareIntent(context, subject, text, html, nativeSharing).putExtra(Intent.EXTRA_INITIAL_INTENTS, extras)

    /** A message with subject and content, to the addresses given (or none) and with an optional attachment. */
    @JvmStatic
    fun buildIntent(context: Context, subject: String?, content: CharSequence?, emails: Array<String>?, attachment: Uri?): Intent {
        val intent = Intent(Intent.ACTION_SEND).setType(if (attachment != null) "image/*" else "message/rfc822")
            .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, content?.toString())
        if (emails != null) intent.putExtra(Intent.EXTRA_EMAIL, emails)
        if (attachment != null) intent.putExtra(Intent.EXTRA_STREAM, attachment).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return intent
    }

    @JvmStatic
    fun buildImageIntent(context: Context, image: Uri): Intent =
        Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, image).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    @JvmStatic
    fun createChooserIntent(intent: Intent, title: CharSequence?): Intent = Intent.createChooser(intent, title)

    /** Opens the URL in the app that views it; null when no app does. */
    @JvmStatic
    fun getIntentForUrl(context: Context, url: String?): Intent? =
        url?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }?.takeIf { context.packageManager.resolveActivity(it, 0) != null }

    /** A new mail to the addresses, with the subject and text when given. */
    @JvmStatic
    fun createEmailIntent(context: Context, subject: String?, text: String?, to: Array<String>?, cc: Array<String>?): Intent =
        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            to?.let { putExtra(Intent.EXTRA_EMAIL, it) }
            cc?.let { putExtra(Intent.EXTRA_CC, it) }
            subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
            text?.let { putExtra(Intent.EXTRA_TEXT, it) }
        }

    /** Writes a mail to the address of a mailto: link. */
    @JvmStatic
    fun mailIntent(context: Context, url: String?): Intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))

    /** Opens the link in the app installed for it; null when only a browser would take it. */
    @JvmStatic
    fun viewIntent(context: Context, url: String?): Intent? {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url ?: return null))
        val handler = context.packageManager.resolveActivity(intent, 0) ?: return null
        val browser = context.packageManager.resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://")), 0)
        return intent.takeIf { browser == null || handler.activityInfo?.packageName != browser.activityInfo?.packageName }
    }

    /** The Twitter web intent that tweets text with a link. */
    @JvmStatic
    fun getTwitterShareUrl(url: String?, text: String?): String =
        "https://twitter.com/intent/tweet?url=" + Uri.encode(url ?: "") + "&text=" + Uri.encode(text ?: "")

    /**
     * The Twitter web intent that likes, retweets or answers the tweet a post came from (the last
     * part of its link); empty for a plain share (no reaction) or a post that is not a tweet.
     */
    @JvmStatic
    fun getReactionUrl(post: DsApiPost, reactionType: DsApiEnums.ProviderReactionTypeEnum?): String {
        if (reactionType == null || post.provider != DsApiEnums.ChannelTypeEnum.Twitter.name) return ""
        val id = Uri.parse(post.permaLink ?: "").lastPathSegment ?: ""
        return when (reactionType) {
            DsApiEnums.ProviderReactionTypeEnum.Like -> "https://twitter.com/intent/like?tweet_id=$id"
            DsApiEnums.ProviderReactionTypeEnum.Share -> "https://twitter.com/intent/retweet?tweet_id=$id"
            else -> "https://twitter.com/intent/tweet?in_reply_to=$id"
        }
    }

    /** Whether the link writes a mail (mailto:) rather than opening a page. */
    @JvmStatic
    fun isMailtoUrl(url: String?): Boolean = url?.startsWith("mailto:", true) == true
}
