/*
 * Runs the divisions request through DsApiUtilities.execute, labelled with this object's and this
 * method's names, and casts the untyped response to the divisions type.
 */
package repository

import api.requests.DivisionApi
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiDivisions

/** The community's divisions, fetched on the caller's (background) thread. */
object DivisionRepository {
    @Suppress("UNCHECKED_CAST")
    fun getDivisions(): DsApiResponse<DsApiDivisions> =
        DsApiUtilities.execute("DivisionRepository", "getDivisions", DivisionApi.getDivisions()) as DsApiResponse<DsApiDivisions>
}
