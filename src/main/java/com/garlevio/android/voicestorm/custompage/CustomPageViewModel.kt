package com.garlevio.android.voicestorm.custompage

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import api.ApiRequestor
import api.requests.CommunityApi
import api.requests.ScriptApi
import app.api.ContentCache
import card.CardModule
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections
import com.garlevio.dsapi.v1.type.DsApiScriptRun
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Collections

/**
 * Loads custom pages (a page's sections become its modules, by module id) and runs the scripts and
 * forms of their cards. A loaded page is kept in ContentCache's post metadata under the page id
 * until it is marked stale.
 */
class CustomPageViewModel : ViewModel() {
    /** Hears how loads and scripts went; called on the main thread. */
    interface Listener {
        fun onPageLoaded(moduleData: Map<*, *>)
        fun onPageError(response: DsApiResponse<*>?)
        fun onScriptResult(scriptResult: Map<*, *>, statusCode: Int)
    }

    private val main = Handler(Looper.getMainLooper())
    private val stale = HashSet<String>()
    private val cardsByTag = Collections.synchronizedMap(HashMap<String, List<String>>())
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** A page loads again when it was never loaded or is marked stale. */
    fun needsRefresh(pageId: String?): Boolean = pageId == null || pageId in stale || getModules(pageId) == null

    fun setStale(pageId: String?, isStale: Boolean) {
        if (pageId == null) return
        if (isStale) stale.add(pageId) else stale.remove(pageId)
    }

    @Suppress("UNCHECKED_CAST")
    fun getModules(pageId: String?): Map<String, CardModule>? = ContentCache.getPostMetadata(pageId) as Map<String, CardModule>?

    /** Fetches the page unless it is loaded and fresh (then the loaded one is handed on); the listener hears the outcome. */
    fun loadPage(pageId: String?) {
        if (pageId == null) return
        // Sections loaded ahead for this page (the feed's showcase) are taken up by this load.
        if (ContentCache.hasCustomPageSection(pageId)) ContentCache.setCustomPageSections(null)
        if (!needsRefresh(pageId)) {
            main.post { getModules(pageId)?.let { listener?.onPageLoaded(it) } }
            return
        }
        Thread {
            val response = ApiRequestor.execute(CommunityApi.getPageSections(pageId))
            val sections = response.result as? DsApiCustomPageSections
            if (sections == null || !DsApiUtilities.isSuccess(response)) {
                main.post { listener?.onPageError(response) }
                return@Thread
            }
            ContentCache.setScriptExecutionToken(sections.scriptExecutionToken)
            val modules = toModules(sections)
            main.post {
                ContentCache.putPostMetadata(pageId, modules)
                stale.remove(pageId)
                listener?.onPageLoaded(modules)
            }
        }.start()
    }

    private fun toModules(sections: DsApiCustomPageSections): Map<String, CardModule> {
        val gson = Gson()
        val modules = LinkedHashMap<String, CardModule>()
        sections.sections.orEmpty().forEachIndexed { index, section ->
            val module = gson.fromJson(gson.toJsonTree(section), CardModule::class.java)
            modules[module.getTag() ?: index.toString()] = module
            module.getScriptCards()?.mapNotNull { it.getCardJson() }?.let { cards -> module.getTag()?.let { cardsByTag[it] = cards } }
        }
        return modules
    }

    /** Sends a card's form to the script of the module; the listener hears the result. */
    fun submitForm(data: Map<String, String>, cardModuleId: String) {
        Thread {
            val run = runScript(cardModuleId, Gson().toJson(data))
            @Suppress("UNCHECKED_CAST")
            val result = (run?.data as? Map<*, *>) ?: emptyMap<String, Any>()
            main.post { listener?.onScriptResult(result, if (run != null) 200 else 0) }
        }.start()
    }

    /** Runs a script with data (JSON text) on the calling thread; null when it failed. */
    fun runScript(scriptId: String?, data: String?): DsApiScriptRun? {
        val json = data?.let { JsonParser.parseString(it) as? JsonObject }
        val response = ApiRequestor.execute(ScriptApi.runScript(scriptId.orEmpty(), json, ContentCache.getScriptExecutionTokenValue()))
        return if (DsApiUtilities.isSuccess(response)) response.result as? DsApiScriptRun else null
    }

    /** The card JSON of the module whose views carry tag. */
    fun getCardsForTag(tag: String?): List<String>? = cardsByTag[tag]
}
