/*
 * Stand-in for the ad SDK's AdCOM placement messages (an ad service, not rebuilt): the native
 * asset formats with the fields the app sets, built through their builders.
 */
package com.explorestack.protobuf.adcom

enum class NativeDataAssetType { NATIVE_DATA_ASSET_TYPE_RATING }

class Placement {
    class DisplayPlacement {
        class NativeFormat {
            /**
             * An unset data or title stays null in this stub, unlike generated protobuf messages,
             * which give the field's default instance rather than null.
             */
            class AssetFormat(@JvmField val id: Int, @JvmField val req: Boolean, @JvmField val data: DataAssetFormat?, @JvmField val title: TitleAssetFormat?) {
                class Builder {
                    private var id = 0
                    private var req = false
                    private var data: DataAssetFormat? = null
                    private var title: TitleAssetFormat? = null

                    fun setId(value: Int) = apply { id = value }
                    fun setReq(value: Boolean) = apply { req = value }
                    fun setData(value: DataAssetFormat) = apply { data = value }
                    fun setTitle(value: TitleAssetFormat) = apply { title = value }
                    fun build() = AssetFormat(id, req, data, title)
                }

                class DataAssetFormat(@JvmField val type: NativeDataAssetType?) {
                    class Builder {
                        private var type: NativeDataAssetType? = null

                        fun setType(value: NativeDataAssetType) = apply { type = value }
                        fun build() = DataAssetFormat(type)
                    }

                    companion object {
                        @JvmStatic
                        fun newBuilder() = Builder()
                    }
                }

                class TitleAssetFormat(@JvmField val len: Int) {
                    class Builder {
                        private var len = 0

                        fun setLen(value: Int) = apply { len = value }
                        fun build() = TitleAssetFormat(len)
                    }

                    companion object {
                        @JvmStatic
                        fun newBuilder() = Builder()
                    }
                }

                companion object {
                    @JvmStatic
                    fun newBuilder() = Builder()
                }
            }
        }
    }
}
