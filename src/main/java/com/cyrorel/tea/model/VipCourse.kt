package com.cyrorel.tea.model

import android.os.Parcel
import android.os.Parcelable
import com.cyrorel.java.libs.BaseExpandableRecyclerViewAdapter

/**
 * One class serves as both group and child row: a group holds its children in CoursesList, and a
 * child has an empty list.
 */
data class VipCourse(
    var CourseId: String? = ""
    , var CourseName: String?
    , var week: String?
    , var DayName: String?
    , var Day: String?
    , var MaxCount: String?
    , var HasOrderCount: String?
    , var ValidityStart: String?
    , var ValidityEnd: String?
    , var HasOrder: String?
    , var CoursesList: MutableList<VipCourse>
    , var Title: String) : Parcelable,BaseExpandableRecyclerViewAdapter.BaseGroupBean<VipCourse>{


    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later value. The nested list is read with
     * VipCourse's class loader so its elements unparcel as VipCourse.
     */
    constructor(source: Parcel) : this(
        source.readString() as String?,
        source.readString() as String?,
        source.readString() as String?,
        source.readString() as String?,
        source.readString() as String?,
        source.readString() as String?,
        source.readString() as String?,
        source.readString() as String?,
        source.readString() as String?,
        source.readString() as String?,
        ArrayList<VipCourse>().apply { source.readList(this, VipCourse::class.java.classLoader) },
        source.readString()
    )

    companion object {
        /**
         * 父类课程
         */
        const val TYPE_COURSE_PARENT = 1
        /**
         * 子课程，即具体可以报名的课程
         */
        const val TYPE_COURSE_CHILD = 2
        @JvmField
        val CREATOR: Parcelable.Creator<VipCourse> = object : Parcelable.Creator<VipCourse> {
            override fun createFromParcel(source: Parcel): VipCourse {
                return VipCourse(source)
            }

            override fun newArray(size: Int): Array<VipCourse?> {
                return arrayOfNulls(size)
            }
        }
    }
    override fun getChildCount(): Int {
        return CoursesList.size
    }

    /**
     * Returns null instead of throwing when the index is past the end, e.g. index 3 on a list of
     * 3.
     */
    override fun getChildAt(childIndex: Int): VipCourse? {
        return if (CoursesList.size > childIndex) CoursesList[childIndex] else null
    }

    /**
     * A course with no children cannot be expanded.
     */
    override fun isExpandable(): Boolean {
        return getChildCount() > 0
    }

    override fun describeContents(): Int =0

    /**
     * Write order must match the Parcel constructor: ten strings, the child list, then Title.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(CourseId)
        writeString(CourseName)
        writeString(week)
        writeString(DayName)
        writeString(Day)
        writeString(MaxCount)
        writeString(HasOrderCount)
        writeString(ValidityStart)
        writeString(ValidityEnd)
        writeString(HasOrder)
        // writeList parcels each child VipCourse recursively, so nested children travel with their
        // parent.
        writeList(CoursesList)
        writeString(Title)
    }
}
