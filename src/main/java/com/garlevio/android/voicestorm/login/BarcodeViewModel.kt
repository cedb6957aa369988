/*
 * Reads a scanned barcode as a URL and accepts it only when its host falls under a known
 * environment's base domain. It returns either the host or a numeric link id taken out by a regex.
 * Both methods first test the user's current environment and otherwise scan every listed
 * environment, switching to and saving a match. Clearing, account search and lookup by id are
 * passed on to a private LoginViewModel.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.VoiceStormApp
import com.google.mlkit.vision.barcode.common.Barcode
import app.core.CommunityRepository
import common.ActionLogger
import common.LogTagProvider
import links.LinkPatterns
import debug.DebugViewModel

class BarcodeViewModel : ViewModel() {

    private val logger = ActionLogger("javaClass", tagProvider = LogTagProvider())
    /**
     * Built directly rather than through a provider, so its lifetime follows this object, and
     * onCleared below passes clearing on to it.
     */
    private val viewModel = LoginViewModel(
        VoiceStormApp.instance,
        Bundle(),
        CommunityRepository.instance,
        LoginRepository.getInstance()
    )

    /**
     * Returns null when the barcode has no raw value, the URL has no host, or no environment's
     * domain covers the host.
     */
    fun handleBarcode(barcode: Barcode) : String? {
        val rawValue = barcode.rawValue ?: return null // the URL

        val uri = rawValue.toUri()
        val host = uri.host ?: return null
        val authority = uri.authority
        val scheme = uri.scheme
        val path = uri.path

        logger.log { "bar code: $rawValue\nhost = $host\nauthority = $authority\nscheme = $scheme\npath = $path" }

        // the host must end with the current environment's base domain
        val debugViewModel = DebugViewModel()

        var validDomain = isHostInDomain(host, debugViewModel.usersEnvironmentSettings.baseDomain)
        if (!validDomain) {
            // the host may belong to another known environment, so check all of them and switch to a match.
            for (environment in debugViewModel.environments) {
                // The loop does not stop at a match, so if several environments cover the host,
                // each is switched to and saved in turn and the last one stays active.
                if (isHostInDomain(host, environment.baseDomain)) {
                    logger.logEvent { "Switching environment to ${environment.name}." }
                    debugViewModel.switchTo(environment)
                    debugViewModel.save()
                    validDomain = true
                }
            }
        }

        if (validDomain) {
            return host
        }

        return null
    }

    /**
     * Parses the id before checking the domain: the regex must find a match and its group 1 must
     * read as a Long, else null is returned. The domain check then works as in handleBarcode.
     */
    fun parseLinkId(barcode: Barcode) : Long? {
        val rawValue = barcode.rawValue ?: return null // the URL

        val uri = rawValue.toUri()
        val host = uri.host ?: return null
        val authority = uri.authority
        val scheme = uri.scheme
        val path = uri.path

        val regex = LinkPatterns.BARCODE_URL_REGEX
        val matcher = regex.matcher(rawValue)
        if (!matcher.find()) {
            return null
        }
        val id = matcher.group(1)?.toLongOrNull()
        if (id == null) {
            return null
        }

        logger.log { "bar code: $rawValue\nhost = $host\nauthority = $authority\nscheme = $scheme\npath = $path" +
                "index = ${path?.indexOf("Link/")} - ${path?.indexOf("/member")}"}

        // the host must end with the current environment's base domain
        val debugViewModel = DebugViewModel()

        var validDomain = isHostInDomain(host, debugViewModel.usersEnvironmentSettings.baseDomain)
        if (!validDomain) {
            // the host may belong to another known environment, so check all of them and switch to a match.
            for (environment in debugViewModel.environments) {
                if (isHostInDomain(host, environment.baseDomain)) {
                    logger.logEvent { "Switching environment to ${environment.name}." }
                    debugViewModel.switchTo(environment)
                    debugViewModel.save()
                    validDomain = true
                }
            }
        }

        if (validDomain) {
            return id
        }

        return null
    }

    override fun onCleared() = viewModel.onCleared()

    fun search(query: CharSequence) = viewModel.searchAccounts(query)

    fun loadById(id: Long) = viewModel.observeSphereById(id)

    /**
     * With a leading dot any suffix match counts: base ".a.test" accepts "x.a.test" but not
     * "a.test". Without one, "a.test" accepts "a.test" and "x.a.test" but rejects "xa.test",
     * because a dot must come before the suffix.
     */
    private fun isHostInDomain(host: String, baseDomain: String): Boolean {
        if (baseDomain.startsWith(".")) {
            return host.endsWith(baseDomain)
        }
        return host == baseDomain || host.endsWith(".$baseDomain")
    }
}
