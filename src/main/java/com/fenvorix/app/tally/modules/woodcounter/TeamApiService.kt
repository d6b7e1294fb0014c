/*
 * Retrofit declaration of a GET to /api/company that sends the token as a query parameter.
 */
package com.fenvorix.app.tally.modules.woodcounter

import com.fenvorix.app.tally.models.ApiResWrapper
import com.fenvorix.app.tally.models.TeamRes
import retrofit2.http.GET
import retrofit2.http.Query

interface TeamApiService {
    @GET("/api/company")
    suspend fun   getTeamInfo( @Query("token") token: String?): ApiResWrapper<TeamRes>
}
