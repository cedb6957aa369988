/*
 * Builds request descriptors for fetching a document by id and for uploading raw document bytes
 * under a post path.
 */
package api.requests

import com.garlevio.dsapi.v1.type.DsApiDocument
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo
import network.ApiRequest

object DocumentApi {
    fun getDocument(
        id: String,
        activitySource: String?
    ): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        if (activitySource != null) {
            params["activitySource"] = activitySource
        }
        return ApiRequest.ApiRequestBuilder(DsApiDocument::class, "GET", "documents/$id", false)
            .params(params)
            .build()
    }

    fun uploadDocument(
        id: String,
        fileName: String,
        documentData: ByteArray,
        contentType: String
    ): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        // fileName is required and always set, while the file bytes go in the body instead of the
        // map.
        params["fileName"] = fileName
        // contentType is passed together with the bytes in the same body call, and the path uses
        // the post prefix with the given id.
        return ApiRequest.ApiRequestBuilder(DsApiDocumentInfo::class, "PUT", "post/$id/documents", false)
            .params(params)
            .body(documentData, contentType)
            .build()
    }
}
