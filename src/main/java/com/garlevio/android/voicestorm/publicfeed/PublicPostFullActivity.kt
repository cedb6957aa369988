/*
 * Shows one public post full screen. onCreate reads the post id and display flags from the intent
 * extras and builds its own PublicFeedViewModel. It then observes the post, unless a restored
 * fragment already fills the content area. Each emission picks a fragment for
 * R.id.contentFragment: an error text, a web view, an image gallery or the full post fragment.
 */
package com.garlevio.android.voicestorm.publicfeed

import android.os.Bundle
import android.text.TextUtils
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.activity.TextViewFragment
import com.garlevio.android.voicestorm.viewpost.ViewPostImageGalleryFragment
import com.garlevio.android.voicestorm.viewpost.ViewPostWebFragment
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import app.feed.PublicFeedRepository
import app.api.Result
import app.core.DsError

class PublicPostFullActivity : HelperActivity() {
    private lateinit var factory: PublicFeedViewModel.PublicFeedViewModelFactory
    private lateinit var publicFeedViewModel: PublicFeedViewModel
    private lateinit var postId: String
    private var extras: Bundle? = null
    private var isPostImageGallery = false
    private var sphereId: Long = 0

    override fun getTitleResId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the activity delegate reports a redirect, the extras are not read and no post is
        // observed.
        if (activityDelegate.isRedirecting) return
        extras = this.intent.extras
        if (extras != null) {
            // A missing post id string turns into the text "null" through toString. An absent
            // sphere id defaults to 0, and an absent gallery flag defaults to false.
            postId = extras!!.getString("com.garlevio.android.voicestorm.PostId").toString()
            sphereId = extras!!.getLong("com.garlevio.android.voicestorm.SphereId")
            isPostImageGallery = extras!!.getBoolean("BUNDLE_POST_IMAGE_GALLERY")
        }

        factory = PublicFeedViewModel.PublicFeedViewModelFactory(VoiceStormApp.instance, publicFeedRepository = PublicFeedRepository.DEFAULT)
        // Calling create directly gives this activity a fresh view model on each onCreate.
        publicFeedViewModel = factory.create(PublicFeedViewModel::class.java)

        // On recreation the fragment manager restores the fragment already shown, so the post is
        // observed only when no fragment was restored.
        savedInstanceState?.let {
            if (supportFragmentManager.findFragmentById(R.id.contentFragment) != null) return
        }
        observePost(postId)
    }

    private fun observePost(postId: String) {
        publicFeedViewModel.observePost(postId).observe(this) { result ->
            when (result) {
                is Result.Failure -> {
                    with(result.failure as DsError) {
                        // Only the API error inside the failure's response goes to the shared
                        // error handler. When that handler does not handle it, a generic feed
                        // error is shown instead.
                        val errorHandled = handleDsApiErrors(false, null, null, dsApiResponse?.error)
                        if (!errorHandled) {
                            // commitAllowingStateLoss lets a result that arrives after state is
                            // saved still swap the fragment, though that swap may not be restored.
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.contentFragment, TextViewFragment.newInstanceFromResId(R.string.feed_error))
                                .commitAllowingStateLoss()
                        }
                    }
                }
                is Result.Success -> showPost(result.value as DsApiPost)
            }
        }
    }

    private fun showPost(post: DsApiPost) {
        val manager = supportFragmentManager
        // An externally opened post with an empty permalink falls through to the gallery or full
        // post branch. The gallery flag matters only when this web branch is not taken.
        if (post.displayMode === DsApiEnums.DisplayModeEnum.OpenExternally && !TextUtils.isEmpty(post.cleanPermaLink)) {
            manager.beginTransaction()
                .replace(R.id.contentFragment, ViewPostWebFragment.newInstance(postId, post.cleanPermaLink, null, true))
                .commitAllowingStateLoss()
        } else if (isPostImageGallery) {
            manager.beginTransaction()
                .replace(R.id.contentFragment, ViewPostImageGalleryFragment.newInstance(postId))
                .commitAllowingStateLoss()
        } else {
            // Only this branch sets a tag, so the full post fragment can be found by
            // PublicPostFullFragment.fragmentTag.
            manager.beginTransaction()
                .replace(R.id.contentFragment, PublicPostFullFragment.newInstance(postId), PublicPostFullFragment.fragmentTag)
                .commitAllowingStateLoss()
        }
    }
}
