/*
 * Base fragment for the screens of the post submit flow, which share one host activity and its
 * toolbar. Subclasses choose the back target, the title and the single visible menu item by
 * overriding getBackFragmentTag, getTitleResId and getMenuItemInfo. onCreate turns on the options
 * menu, onCreateOptionsMenu inflates submit_menu, and onPrepareOptionsMenu shows only the chosen
 * item and styles its action view. A submit action calls submitActivity.submitPost and then
 * listens to SubmitCache, whose status events invalidate the menu so onPrepareOptionsMenu runs
 * again. Moving between screens hides this fragment and shows or adds another in the same fragment
 * manager, or finishes the activity.
 */
package com.garlevio.android.voicestorm.submit.base

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.submit.SubmitFlags
import com.garlevio.android.voicestorm.submit.SubmitPostActivity
import com.garlevio.android.voicestorm.submit.cache.CacheEvents
import com.garlevio.android.voicestorm.submit.cache.SubmitCache

/**
 * Base class for the fragments of the post submit flow.
 */
public open class BaseSubmitFragment : HelperFragment() {

  /**
   * The default null makes onNavigateBack finish the activity instead of showing another fragment.
   */
  protected open fun getBackFragmentTag(): String? {
    return null
  }

  /**
   * Returning 0 means no title; resolveTitle then yields null unless titleOverride is set.
   */
  @StringRes
  protected open fun getTitleResId(): Int {
    return 0
  }

  /**
   * Looked up again on every access in the helper root view, so that root must contain
   * R.id.toolbar_title whenever the title is changed.
   */
  private val titleView: TextView
    get() = helperContext.root.findViewById(R.id.toolbar_title)

  /**
   * As written this is always null, so resolveTitle falls back to the resource title.
   */
  protected val titleOverride: String?
    get() = null

  /**
   * Throws IllegalStateException when the fragment is detached or hosted by any other activity.
   */
  public val submitActivity: SubmitPostActivity
    get() {
      val activity = activity
      if (activity !is SubmitPostActivity) {
        throw IllegalStateException()
      }
      return activity
    }

  /**
   * Default id 0 matches no item, because Android resource ids are never 0, so
   * onPrepareOptionsMenu hides every menu item.
   */
  protected open fun getMenuItemInfo(): MenuItemInfo {
    return MenuItemInfo(0, false)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    helperActivity.hideKeyboard(null)
    // Without this call the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not
    // invoked.
    setHasOptionsMenu(true)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(R.menu.submit_menu, menu)
    val menuItemInfo = getMenuItemInfo()
    applyMenuItemState(menuItemInfo)
  }

  private fun applyMenuItemState(itemInfo: MenuItemInfo) {
    // The submit item uses the app accent colour and every other item uses the activity icon
    // colour; both must be non-null here. A disabled item uses text_inactive_dark instead.
    val color = if (itemInfo.itemId == R.id.submit) VoiceStormApp.instance
      .accentColor!! else helperActivity.iconColor!!
    // The context is null while detached, and requireContext would throw there.
    if (context != null) {
      helperActivity.tintMenu(
        if (itemInfo.enabled) color else ContextCompat.getColor(
          requireContext(),
          R.color.text_inactive_dark
        )
      )
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // Both the toolbar home button and the send_back item take the same path as a back press.
      android.R.id.home, R.id.send_back -> {
        onNavigateBack()
        return true
      }

      R.id.submit, R.id.schedule, R.id.post -> {
        val activity = submitActivity
        activity.submitPost()
        // A new observer bound to this lifecycle is added on each submit tap. Any status event
        // only invalidates the menu, and the method then returns the result of super, not true.
        SubmitCache.getInstance().observeStatus(
          lifecycle
        ) { event -> this.onSubmitCacheChanged(event as CacheEvents.CacheEvent?) }
      }
    }
    return super.onOptionsItemSelected(item)
  }

  /**
   * Showing centres the title and fills it from resolveTitle; hiding also resets the gravity to
   * left.
   */
  protected fun setTitleVisible(isShow: Boolean) {
    if (isShow) {
      titleView.visibility = View.VISIBLE
      titleView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
      titleView.text = resolveTitle()
      titleView.setTextColor(helperActivity.iconColor!!)
    } else {
      titleView.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
      titleView.visibility = View.GONE
    }
  }

  /**
   * Fires when showSubmitFragment shows this fragment again after hiding it, so the returning
   * screen puts its own title back on the activity.
   */
  override fun onHiddenChanged(hidden: Boolean) {
    if (!hidden) {
      updateTitle()
    }
  }

  protected fun updateTitle() {
    helperActivity.title = resolveTitle()
  }

  /**
   * For example, getTitleResId returning 0 with no override gives null, and the activity title is
   * cleared.
   */
  private fun resolveTitle(): String? {
    val titleResId = getTitleResId()
    val baseTitle = if (titleResId != 0) getString(titleResId) else null
    return if (titleOverride != null) titleOverride else baseTitle
  }

  override fun onPrepareOptionsMenu(menu: Menu) {
    super.onPrepareOptionsMenu(menu)
    val menuItemInfo = getMenuItemInfo()
    applyMenuItemState(menuItemInfo)
    // Each item is visible only if its id equals menuItemInfo.itemId, while the enabled flag is
    // applied to every item alike.
    val count = menu.size()
    for (i in 0 until count) {
      val item = menu.getItem(i)
      item.isVisible = item.itemId == menuItemInfo.itemId
      item.isEnabled = menuItemInfo.enabled
      val actionView = item.actionView
      when (actionView) {
        is TextView -> {
          actionView.text = item.title
        }

        is ImageView -> {
          var iconTint: Drawable? = item.icon
          // mutate gives this item its own drawable state, so the tint does not spill onto other
          // users of the same icon.
          iconTint = iconTint?.mutate()
          if (iconTint != null) {
            // disabled icons are drawn in half-transparent white
            iconTint.setTint(if (menuItemInfo.enabled) -0x1 else -0x7f000001)
          }
          actionView.setImageDrawable(iconTint)
        }

        is ProgressBar -> {
          // The progress uses the same colour constant as an enabled icon, drawn over an
          // accent-coloured background.
          actionView.progressTintList = ColorStateList.valueOf(-0x1)
          actionView.progressBackgroundTintList = ColorStateList.valueOf(
            VoiceStormApp.instance.accentColor!!
          )
        }

        else -> {
          Log.w(
            "BaseSubmitFragment",
            "onPrepareOptionsMenu: menu item $i action view is wrong class: $actionView"
          )
        }
      }
      actionView?.isEnabled = menuItemInfo.enabled
      // A menu item with an action view does not reach onOptionsItemSelected on its own, so taps
      // on the view are routed there.
      actionView?.setOnClickListener { view: View -> onMenuActionClicked(item, view) }
    }
  }

  private fun onMenuActionClicked(item: MenuItem, view: View) {
    onOptionsItemSelected(item)
  }

  /**
   * A non-empty tag shows that fragment with no factory, so it must already exist in the fragment
   * manager; otherwise showSubmitFragment only logs an error.
   */
  public open fun onNavigateBack() {
    val backFragmentTag = getBackFragmentTag()
    if (!backFragmentTag.isNullOrEmpty()) {
      showSubmitFragment(backFragmentTag, null)
    } else {
      requireActivity().finish()
    }
  }

  /**
   * The event itself is not read; any status change just makes onPrepareOptionsMenu run again with
   * fresh getMenuItemInfo.
   */
  private fun onSubmitCacheChanged(cacheEvent: CacheEvents.CacheEvent?) {
    invalidateMenu()
  }

  protected fun invalidateMenu() {
    activity?.invalidateOptionsMenu()
  }

  /**
   * A BaseSubmitFragment already registered under the tag is shown and this one hidden, not
   * removed, so both keep their state. Otherwise the factory must return a non-null
   * BaseSubmitFragment, which is added to activity_container_fragment. Nothing happens while
   * detached.
   */
  protected fun showSubmitFragment(
    fragmentTag: String,
    fragmentFactory: SubmitFlags.ValueSupplier<Fragment?>?
  ) {
    val fragmentManager = fragmentManager
    if (fragmentManager != null) {
      val fragment = fragmentManager.findFragmentByTag(fragmentTag)
      if (fragment is BaseSubmitFragment) {
        fragmentManager.beginTransaction().hide(this).show(fragment).commit()
      } else if (fragmentFactory != null) {
        val newFragment = fragmentFactory.get() as BaseSubmitFragment?
        fragmentManager.beginTransaction().hide(this)
          .add(R.id.activity_container_fragment, newFragment!!, fragmentTag).commit()
      } else {
        Log.e(
          javaClass.simpleName,
          "showSubmitFragment: can't find or create fragment tag: $fragmentTag"
        )
      }
    }
  }

  /**
   * itemId picks the one visible menu item and enabled applies to all items and their action
   * views.
   */
  public class MenuItemInfo(public val itemId: Int, public val enabled: Boolean)
}
