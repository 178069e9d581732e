/*
 * The constraint solver's types around PriorityGoalRow: a variable with nine strengths, a row
 * (a defining variable, its entries with their amounts and a constant), and the cursor the goal
 * row points at the variable it works on.
 */
package unnamed

/** The solver; also the loader a steering tracker loads with, until released. */
class SolverSystem {
    @JvmField var released = false

    fun release(callback: Any?) {
        released = true
    }

    companion object {
        /** A loader's decision never to retry. */
        @JvmField val NO_RETRY = LoadErrorAction(false, 0L)
    }
}

/** Records the solver's steps; the goal row receives one but does not use it. */
interface SolverRecorder

class SolverVariable(@JvmField val id: Int) {
    /** Strengths 0 to 8; the highest index is compared first. */
    @JvmField
    val values = FloatArray(9)

    @JvmField
    var inGoal = false

    /** The rows this variable has been added to. */
    @JvmField
    val rows = ArrayList<SolverRow>()

    fun addToGoal(row: SolverRow) {
        if (row !in rows) rows.add(row)
    }

    override fun toString() = "[$id = ${values.contentToString()}]"
}

/** A row's entries: each variable with its amount, in the order they were put. */
class RowVariableList {
    private val variables = ArrayList<SolverVariable>()
    private val amounts = ArrayList<Float>()

    fun put(variable: SolverVariable, amount: Float) {
        variables.add(variable)
        amounts.add(amount)
    }

    fun size() = variables.size

    fun variableAt(index: Int) = variables[index]

    fun amountAt(index: Int) = amounts[index]
}

abstract class SolverRow(@JvmField val system: SolverSystem) {
    @JvmField
    var variable: SolverVariable? = null

    @JvmField
    var variableList = RowVariableList()

    @JvmField
    var constant = 0f

    abstract fun pickPivot(excluded: BooleanArray): SolverVariable?

    abstract fun isEmpty(): Boolean

    abstract fun updateFromRow(recorder: SolverRecorder?, row: SolverRow, clearDefinition: Boolean)
}

/** The goal row's pointer at the variable it works on. */
class SolverCursor(@JvmField val row: Any?) {
    @JvmField
    var variable: Any? = null

    /** The purchase manager's use: the measurement function it holds, and the pending purchase. */
    @JvmField
    val function: Any? = row

    @JvmField
    var pending: Any? = null

    override fun toString() = variable.toString()
}

/** Orders solver variables by id (the goal row sorts with kind 24). */
class OrderComparator(private val kind: Byte) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?) = (first as SolverVariable).id - (second as SolverVariable).id
}
