package viewmodel

import androidx.lifecycle.ViewModel
import com.garlevio.dsapi.v1.type.DsApiUserAward
import repository.ProfileRepository

/** A member's award, read from the profile the profile screen loaded. */
class AwardViewModel : ViewModel() {
    /** The award at memberAwardIndex of the member's loaded profile; null when there is none. */
    fun loadAward(userId: Long, memberAwardIndex: Int): DsApiUserAward? =
        ProfileRepository.profileCache[userId]?.awards?.getOrNull(memberAwardIndex)
}
