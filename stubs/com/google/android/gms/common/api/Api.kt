/*
 * Stand-in for Play services' API descriptor (the AAR is not served): its name.
 */
package com.google.android.gms.common.api

class Api(@JvmField val name: String)
