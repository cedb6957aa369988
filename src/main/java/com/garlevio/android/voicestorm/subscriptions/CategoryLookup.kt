/*
 * Linear lookups of a category by id in a list. indexOfCategory returns the first matching
 * position or -1. findCategory returns the first match, or null for a null list or when nothing
 * matches. Its list must not contain null elements, since `!!` throws on them.
 */
package com.garlevio.android.voicestorm.subscriptions

import com.garlevio.dsapi.v1.type.DsApiCategory

public abstract class CategoryLookup {

  companion object {
    fun indexOfCategory(categories: List<DsApiCategory>, categoryId: Long): Int {
      var i = 0
      val size = categories.size
      while (i < size) {
        if (categoryId == categories[i].id) {
          return i
        }
        i++
      }
      return -1
    }

    fun findCategory(
      categoryList: List<DsApiCategory?>?,
      categoryId: Long
    ): DsApiCategory? {
      if (categoryList != null) {
        for (dsApiCategory in categoryList) {
          if (dsApiCategory!!.id == categoryId) {
            return dsApiCategory
          }
        }
      }
      return null
    }
  }
}
