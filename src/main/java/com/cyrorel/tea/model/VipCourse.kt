/*
 * Describes a course row for an expandable list and carries it through a Parcel. The adapter
 * interface methods answer from coursesList alone, so whether a row acts as a group or a child
 * follows from whether that list has items. writeToParcel and the Parcel constructor, which
 * CREATOR calls, move the same twelve fields. The child list is written and read recursively, so
 * each nested course is parcelled the same way.
 */
package com.cyrorel.tea.model

import android.os.Parcel
import android.os.Parcelable
import com.cyrorel.java.libs.BaseExpandableRecyclerViewAdapter

/**
 * One class serves as both group and child row: a group holds its children in coursesList, and a
 * child has an empty list.
 */
data class VipCourse(
    var courseId: String? = ""
    , var courseName: String?
    , var week: String?
    , var dayName: String?
    , var Day: String?
    , var maxCount: String?
    , var hasOrderCount: String?
    , var validityStart: String?
    , var validityEnd: String?
    , var hasOrder: String?
    , var coursesList: MutableList<VipCourse>
    , var title: String) : Parcelable,BaseExpandableRecyclerViewAdapter.BaseGroupBean<VipCourse>{


    /**
     * Children are read into a new ArrayList using this class's loader, which lets readList find
     * CREATOR for every nested VipCourse.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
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
        // JvmField exposes CREATOR as a plain static field, which is where the Parcelable
        // machinery looks for it.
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
        return coursesList.size
    }

    override fun getChildAt(childIndex: Int): VipCourse? {
        // Any index at or past the size returns null, so with three children index 3 gives null
        // rather than throwing.
        return if (coursesList.size > childIndex) coursesList[childIndex] else null
    }

    override fun isExpandable(): Boolean {
        // A child row has an empty list, so it always reports false here.
        return getChildCount() > 0
    }

    override fun describeContents(): Int =0

    /**
     * Write order must match the Parcel constructor: ten strings, the child list, then title.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(courseId)
        writeString(courseName)
        writeString(week)
        writeString(dayName)
        writeString(Day)
        writeString(maxCount)
        writeString(hasOrderCount)
        writeString(validityStart)
        writeString(validityEnd)
        writeString(hasOrder)
        // Each child is written as a Parcelable value, and its own coursesList goes with it.
        writeList(coursesList)
        writeString(title)
    }
}
