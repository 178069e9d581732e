/* Stand-in for Play services' API call metadata: the calling package, written into a parcel. */
package com.google.android.gms.common.api

import android.os.Parcel
import android.os.Parcelable

class ApiMetadata(@JvmField val packageName: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(packageName)
}
