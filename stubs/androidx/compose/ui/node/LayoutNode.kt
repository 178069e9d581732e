/* Stand-in for Compose UI's layout node (not served as a JAR): T is its factory, as composables pass it to createNode. */
package androidx.compose.ui.node

class LayoutNode {
    companion object {
        @JvmField
        val T: () -> LayoutNode = ::LayoutNode
    }
}
