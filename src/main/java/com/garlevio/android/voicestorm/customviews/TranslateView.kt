/*
 * A translate control for one post that shows exactly one of four states: a see-translation
 * button, a see-original button, a spinner or an error row. bind shows the control only for
 * user-translatable posts and picks the starting state from the post's stored PostOverride. A tap
 * turns off an enabled override at once. Otherwise it calls PostOverrides.translate with a
 * callback that sets the override's flag and posts the result to the main thread. There the result
 * is dropped if the view has since been bound to another post. Every state change goes through
 * setCurrentState, which re-renders through updateView.
 */
package com.garlevio.android.voicestorm.customviews

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.customviews.TranslateView.TranslateState.Error
import com.garlevio.android.voicestorm.customviews.TranslateView.TranslateState.Loading
import com.garlevio.android.voicestorm.customviews.TranslateView.TranslateState.OriginalTranslation
import com.garlevio.android.voicestorm.customviews.TranslateView.TranslateState.SeeTranslation
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostTranslation

import overrides.PostOverride
import overrides.PostOverrides

import app.databinding.TranslateViewBinding

public class TranslateView : LinearLayout {

    /**
     * Assigned in init, which every constructor calls before any other use of the binding.
     */
    private lateinit var binding: TranslateViewBinding

    private var post: DsApiPost? = null
    private var actionListener: ActionListener? = null

    public enum class TranslateState {
        Loading,
        Error,
        SeeTranslation,
        OriginalTranslation
    }

    /**
     * The starting state, rendered once by updateView in init.
     */
    private var currentState: TranslateState = SeeTranslation

    public interface ActionListener {
        public fun onTranslationShown(post: DsApiPost)
    }

    public constructor(context: Context) : super(context) {
        init(context)
    }

    public constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    public constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        binding = TranslateViewBinding.inflate(LayoutInflater.from(context), this, true)
        bindClicks()
        updateView()
    }

    private fun bindClicks() {
        binding.translateButton.setOnClickListener(::onTranslateClick)
        // Dismissing an error only returns to SeeTranslation. It does not retry; a new tap on the
        // translate button is needed.
        binding.dismissErrorButton.setOnClickListener(::onSeeTranslationClick)
        // Falls back to 0 as the accent color when the app has none.
        binding.setAccentColor(VoiceStormApp.instance.accentColor ?: 0)
    }

    /**
     * This is the only place the state changes, so the shown views always match currentState.
     */
    private fun setCurrentState(state: TranslateState) {
        currentState = state
        updateView()
    }

    /**
     * The post and listener are stored even when the post is not translatable, but the state is
     * updated only for translatable posts. A hidden view therefore keeps whatever state it had
     * before.
     */
    public fun bind(post: DsApiPost, actionListener: ActionListener) {
        val userTranslatable = post.userTranslatable
        visibility = if (userTranslatable) View.VISIBLE else View.GONE
        this.post = post
        this.actionListener = actionListener
        if (userTranslatable) {
            val postOverride = PostOverrides.getOverride(post.postId)
            // A missing override counts as not translated, so the button offers SeeTranslation.
            val xlated = postOverride?.isEnabled ?: false
            setCurrentState(if (xlated) OriginalTranslation else SeeTranslation)
        }
    }

    private fun onSeeTranslationClick(v: View) {
        setCurrentState(SeeTranslation)
    }

    private fun onTranslateClick(v: View) {
        toggleTranslation(v)
    }

    private fun showOriginal() {
        binding.apply {
            progressBar.visibility = View.GONE
            errorLayout.visibility = View.GONE
            translateButton.visibility = View.VISIBLE
            translateButton.text = resources.getString(R.string.translate_see_original)
        }
    }

    private fun showLoading() {
        binding.apply {
            errorLayout.visibility = View.GONE
            translateButton.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
        }
    }

    private fun showSeeTranslation() {
        binding.apply {
            progressBar.visibility = View.GONE
            errorLayout.visibility = View.GONE
            translateButton.visibility = View.VISIBLE
            translateButton.text = resources.getString(R.string.see_translation)
        }
    }

    private fun showError() {
        binding.apply {
            progressBar.visibility = View.GONE
            translateButton.visibility = View.GONE
            errorLayout.visibility = View.VISIBLE
            errorText.text = resources.getString(R.string.failure_translation)
        }
    }

    private fun updateView() {
        when (currentState) {
            SeeTranslation -> showSeeTranslation()
            OriginalTranslation -> showOriginal()
            Loading -> showLoading()
            Error -> showError()
        }
    }

    /**
     * A tap before any bind does nothing. The listener is notified when translation is switched
     * off as well as when a translation arrives.
     */
    private fun toggleTranslation(v: View?) {
        val post = post ?: return
        PostOverrides.run {
            getOverride(post.postId).let { override ->
                if (override?.isEnabled == true) {
                    override.isEnabled = false
                    setCurrentState(SeeTranslation)
                    actionListener?.onTranslationShown(post)
                } else {
                    // The spinner appears only when no override exists yet. With an existing but
                    // disabled override the button stays as it is until the callback answers.
                    if (override == null) {
                        setCurrentState(Loading)
                    }

                    // translate resolves on PostOverrides through the run receiver. The callback
                    // captures the override as it was at tap time, which may be null.
                    translate(post, TranslateCallback(override, this@TranslateView, post))
                }
            }
        }
    }

    private class TranslateCallback(
            private val postOverride: PostOverride?,
            private val view: TranslateView,
            private val post: DsApiPost) : Function1<DsApiPostTranslation?, Unit> {

        override fun invoke(translation: DsApiPostTranslation?) = onTranslationResult(translation)

        private fun updateResult(translation: DsApiPostTranslation?, view: TranslateView, post: DsApiPost) {
            // Compares post ids, so a result that arrives after bind switched this view to another
            // post is ignored. A rebind to the same post still accepts it.
            if (view.post?.postId != post.postId) return
            if (translation == null) {
                view.setCurrentState(Error)
            } else {
                view.setCurrentState(OriginalTranslation)
                view.actionListener?.onTranslationShown(post)
            }
        }

        private fun onTranslationResult(translation: DsApiPostTranslation?) {
            // The flag is written on whatever thread invokes the callback, before the UI update is
            // posted. A null translation sets it to false, and a null override is skipped.
            postOverride?.isEnabled = translation != null

            // The state change is posted to the main looper because this callback may run off the
            // UI thread, while setCurrentState touches views.
            Handler(Looper.getMainLooper()).post {
                updateResult(translation, view, post)
            }
        }
    }
}
