/* Stand-in for WorkManager's database (the AAR is not served): its work spec store, by name. */
package androidx.work.impl

class WorkSpecDao {
    @JvmField
    val database = HashMap<String, List<String>>()
}

class WorkDatabase {
    private val dao = WorkSpecDao()

    fun v() = dao
}
