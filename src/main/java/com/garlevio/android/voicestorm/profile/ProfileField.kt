/*
 * Turns one user-details record from the DS API into a named, displayable profile entry holding
 * one or more string values. The companion `create` switches on the record's type, sets `name`,
 * appends each value through `addValue`, and for manager and report records also collects matching
 * user ids. Values live in `originalValues`, which subclasses may read, and `getValues`,
 * `getFirstValue` and `joinValues` expose them. After the switch, an entry without an explicit
 * `id` gets one derived from its name.
 */
package com.garlevio.android.voicestorm.profile

import android.content.Context
import android.util.Log
import com.garlevio.android.voicestorm.R
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiIUserDetails
import java.util.ArrayList

open class ProfileField {

    /**
     * Stays 0 unless `create` sets it from a resource id or the record's own id; 0 triggers the
     * name-hash fallback at the end of `create`.
     */
    var id: Long = 0
    var name: String? = null
    /**
     * Starts as an empty list; `setOriginalValues` can swap in a caller's list, which `addValue`
     * then mutates in place.
     */
    protected var originalValues: MutableList<String> = ArrayList()
        private set
    /**
     * Returns the backing list itself rather than a copy.
     */
    open fun getValues(): List<String> = originalValues
    /**
     * Filled only for manager and report records, in the same order as the values, so `userIds[i]`
     * belongs to `getValues()[i]` there.
     */
    val userIds = ArrayList<Long>()

    constructor()
    constructor(name: String, vararg value: String) {
        this.name = name
        this.originalValues.addAll(listOf(*value))
    }

    open fun addValue(value: String) {
        originalValues.add(value)
    }

    /**
     * Requires at least one value.
     */
    open fun getFirstValue(): String {
        return originalValues[0]
    }

    /**
     * Returns null when there are no values; otherwise joins them with ", ", e.g. ["Sales",
     * "EMEA"] gives "Sales, EMEA".
     */
    open fun joinValues(): String? {
        return when {
            originalValues.size < 1 -> null
            else -> {
                var retval = originalValues[0]
                for (i in 1 until originalValues.size) {
                    retval += ", " + originalValues[i]
                }
                retval
            }
        }
    }

    /**
     * Stores the given list by reference, replacing the current one.
     */
    open fun setOriginalValues(values: MutableList<String>) {
        this.originalValues = values
    }

    override fun toString(): String {
        return "ProfileField(id=$id, name=$name, originalValues=$originalValues, userIds=$userIds)"
    }

    companion object {
        /**
         * Returns null when the record has no type; an unhandled type yields a field with no name
         * and no values after logging.
         */
        fun create(context: Context, details: DsApiIUserDetails): ProfileField? {
            return if (details.type == null) {
                null
            } else {
                ProfileField().apply {
                    when (details.getType()) {
                        DsApiEnums.UserDetailsTypeEnum.Attribute -> {
                            name = details.name
                            // Prefixes the value with the attribute's name, e.g. name "Team" and
                            // value "Blue" give "Team: Blue".
                            addValue("${details.name}: ${details.value!!}")
                        }
                        DsApiEnums.UserDetailsTypeEnum.Division -> {
                            name = context.getString(R.string.division)
                            val divisions = details.divisions!!
                            addValue(divisions[0])
                            for (i in 1 until divisions.size) {
                                addValue(divisions[i])
                            }
                        }
                        DsApiEnums.UserDetailsTypeEnum.Email -> {
                            name = context.getString(R.string.email)
                            addValue(details.email!!)
                            // Uses the email string resource id as the field id, so email entries
                            // share a fixed id.
                            id = R.string.email.toLong()
                        }
                        DsApiEnums.UserDetailsTypeEnum.Identifier -> {
                            name = context.getString(R.string.identifier)
                            addValue("${details.name}: ${details.id}")
                        }
                        DsApiEnums.UserDetailsTypeEnum.OrganizationalManager -> {
                            name = context.getString(R.string.manager)
                            addValue(details.displayName!!)
                            userIds.add(details.userId)
                        }
                        DsApiEnums.UserDetailsTypeEnum.OrganizationalReports -> {
                            name = context.getString(R.string.reports)
                            val reports = details.reports!!
                            // Adds each report's display name and user id together so both lists
                            // stay aligned by index.
                            addValue(reports[0].displayName!!)
                            userIds.add(reports[0].userId)
                            for (i in 1 until reports.size) {
                                addValue(reports[i].displayName!!)
                                userIds.add(reports[i].userId)
                            }
                        }
                        DsApiEnums.UserDetailsTypeEnum.PhoneNumber -> {
                            name = context.getString(R.string.phone)
                            val phoneNumbers = details.phoneNumbers!!
                            addValue(phoneNumbers[0])
                            for (i in 1 until phoneNumbers.size) {
                                addValue(phoneNumbers[i])
                            }
                        }
                        DsApiEnums.UserDetailsTypeEnum.ProfileQuestion -> {
                            name = details.name
                            val answers = details.answers!!
                            addValue(answers[0])
                            for (i in 1 until answers.size) {
                                addValue(answers[i])
                            }
                            // Question and target fields keep the record's own id; if that id is
                            // 0, the name-hash fallback below still applies.
                            id = details.id
                        }
                        DsApiEnums.UserDetailsTypeEnum.Tags -> {
                            name = context.getString(R.string.tags)
                            val tags = details.tags!!
                            addValue(tags[0])
                            for (i in 1 until tags.size) {
                                addValue(tags[i])
                            }
                        }
                        DsApiEnums.UserDetailsTypeEnum.Target -> {
                            name = details.name
                            val values = details.values!!
                            addValue(values[0])
                            for (i in 1 until values.size) {
                                addValue(values[i])
                            }
                            id = details.id
                        }
                        DsApiEnums.UserDetailsTypeEnum.TimeZone -> {
                            name = context.getString(R.string.timezone)
                            addValue(details.timeZone!!)
                        }
                        else -> Log.d("ProfileField", "UserDetailsTypeEnum value not handled: ${details.type}")
                    }

                    // Derives an id from the name's hash when no case set one, e.g. a tags field
                    // gets the hash of its localized label; a null name gives 0.
                    if (id == 0L) {
                        id = (name?.hashCode() ?: 0).toLong()
                    }
                }
            }
        }
    }
}
