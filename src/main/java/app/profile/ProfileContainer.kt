package app.profile

import com.garlevio.dsapi.v1.type.DsApiProfile

/** One member's loaded profile as the profile screen shows it; hiddenLeaderboards are left out of its ranking. */
data class ProfileContainer(val userId: Long, val profile: DsApiProfile, val hiddenLeaderboards: Set<Long>)
