/*
 * Goal row for a constraint solver in which each variable carries nine strength values, indices 0
 * to 8, where a higher index is compared first. pickPivot scans the goal's variables for the one
 * to pivot on. updateFromRow substitutes another row's definition into the goal. addVariable and
 * removeVariable keep the variables array, size and each variable's inGoal flag in step.
 * variableCursor is shared scratch state that every method points at the variable it is working
 * on; the constructor sets it with the arrays.
 */
package unnamed;

import java.util.Arrays;

public final class PriorityGoalRow extends SolverRow {
    /**
     * Only the first size entries are live, and entries beyond them are stale.
     */
    public SolverVariable[] variables;
    public SolverVariable[] tempVariables;
    public int size;
    public SolverCursor variableCursor;

    public PriorityGoalRow(SolverSystem solverSystem) {
        super(solverSystem);
        this.variables = new SolverVariable[128];
        this.tempVariables = new SolverVariable[128];
        this.variableCursor = new SolverCursor(this);
    }

    @Override
    public final SolverVariable pickPivot(boolean[] excluded) {
        int i = -1;
        for (int i2 = 0; i2 < this.size; i2++) {
            SolverVariable solverVariable = this.variables[i2];
            // Variables whose id is marked in excluded are never candidates.
            if (!excluded[solverVariable.id]) {
                SolverCursor solverCursor = this.variableCursor;
                solverCursor.variable = solverVariable;
                // The comparison starts at index 8, the highest strength, and moves down to 0.
                int i3 = 8;
                if (i != -1) {
                    // Picks the candidate that is smaller at the first differing strength
                    SolverVariable solverVariable2 = this.variables[i];
                    while (true) {
                        if (i3 < 0) {
                            break;
                        }
                        // For example, if the best so far has values[8] = -1 and this one has -3,
                        // this one wins. If both have -1, index 7 decides, and a full tie keeps
                        // the earlier variable.
                        float f = solverVariable2.values[i3];
                        float f2 = ((SolverVariable) solverCursor.variable).values[i3];
                        if (f2 == f) {
                            i3--;
                        } else {
                            if (f2 < f) {
                                i = i2;
                            }
                            break;
                        }
                    }
                } else {
                    // Picks the candidate whose highest non-zero strength is negative
                    while (i3 >= 0) {
                        float f3 = ((SolverVariable) solverCursor.variable).values[i3];
                        // A leading positive strength, or all nine being zero, means this variable
                        // cannot become the first candidate.
                        if (f3 > 0.0f) {
                            break;
                        } else if (f3 < 0.0f) {
                            i = i2;
                            break;
                        }
                        i3--;
                    }
                }
            }
        }
        // Null means no non-excluded variable qualified, including when the goal is empty.
        if (i == -1) {
            return null;
        }
        return this.variables[i];
    }

    @Override
    public final boolean isEmpty() {
        return this.size == 0;
    }

    @Override
    public final void updateFromRow(SolverRecorder solverRecorder, SolverRow solverRow, boolean clearDefinition) {
        // A row without a defining variable contributes nothing. Otherwise the defining variable's
        // strengths are scaled by each entry's amount and merged into the goal.
        SolverVariable solverVariable = solverRow.variable;
        if (solverVariable == null) {
            return;
        }
        float[] rowValues = solverVariable.values;
        RowVariableList rowVariableList = solverRow.variableList;
        int size = rowVariableList.size();
        for (int i = 0; i < size; i++) {
            SolverVariable variableAt = rowVariableList.variableAt(i);
            float amountAt = rowVariableList.amountAt(i);
            SolverCursor solverCursor = this.variableCursor;
            solverCursor.variable = variableAt;
            boolean inGoal = variableAt.inGoal;
            // For a variable already in the goal, rowValues times the amount is added to each
            // strength. For example, rowValues[8] = 2 with amount -0.5 subtracts 1.
            if (inGoal) {
                boolean allZero = true;
                for (int i2 = 0; i2 < 9; i2++) {
                    float[] values = ((SolverVariable) solverCursor.variable).values;
                    float f = values[i2] + (rowValues[i2] * amountAt);
                    values[i2] = f;
                    // Results smaller than 1e-4 in magnitude are snapped to zero so rounding noise
                    // does not keep a variable alive.
                    if (Math.abs(f) < 1.0E-4f) {
                        ((SolverVariable) solverCursor.variable).values[i2] = 0.0f;
                    } else {
                        allZero = false;
                    }
                }
                // A variable whose nine strengths all became zero leaves the goal through the
                // cursor's row.
                if (allZero) {
                    ((PriorityGoalRow) solverCursor.row).removeVariable((SolverVariable) solverCursor.variable);
                }
            } else {
                // A variable new to the goal takes rowValues times the amount as its strengths,
                // with tiny products snapped to zero, and is then added.
                for (int i3 = 0; i3 < 9; i3++) {
                    float f2 = rowValues[i3];
                    if (f2 != 0.0f) {
                        float f3 = f2 * amountAt;
                        if (Math.abs(f3) < 1.0E-4f) {
                            f3 = 0.0f;
                        }
                        ((SolverVariable) solverCursor.variable).values[i3] = f3;
                    } else {
                        ((SolverVariable) solverCursor.variable).values[i3] = 0.0f;
                    }
                }
                addVariable(variableAt);
            }
            // The goal constant gains the row constant times this entry's amount, once for every
            // entry.
            this.constant = (solverRow.constant * amountAt) + this.constant;
        }
        // The substituted variable is taken out last, since its definition has now been spread
        // over the row's other variables.
        removeVariable(solverVariable);
    }

    /**
     * Appends the variable and marks it as in the goal; it does not check for an existing entry,
     * and updateFromRow calls it only when inGoal is false.
     */
    public final void addVariable(SolverVariable solverVariable) {
        int i = this.size + 1;
        SolverVariable[] solverVariableArr = this.variables;
        if (i > solverVariableArr.length) {
            // Growth doubles the array, so a full array of 8 becomes 16. tempVariables is then
            // sized at twice the new length, 32.
            SolverVariable[] copyOf = Arrays.copyOf(solverVariableArr, solverVariableArr.length << 1);
            this.variables = copyOf;
            this.tempVariables = Arrays.copyOf(copyOf, copyOf.length << 1);
        }
        SolverVariable[] solverVariableArr2 = this.variables;
        int i2 = this.size;
        solverVariableArr2[i2] = solverVariable;
        int i3 = i2 + 1;
        this.size = i3;
        if (i3 > 1 && solverVariableArr2[i2].id > solverVariable.id) {
            for (int i4 = 0; i4 < this.size; i4++) {
                this.tempVariables[i4] = this.variables[i4];
            }
            Arrays.sort(this.tempVariables, 0, this.size, new OrderComparator((byte) 24));
            for (int i5 = 0; i5 < this.size; i5++) {
                this.variables[i5] = this.tempVariables[i5];
            }
        }
        solverVariable.inGoal = true;
        solverVariable.addToGoal(this);
    }

    /**
     * Finds the first entry identical to the argument and shifts the later entries left one place.
     * For example, [a, b, c] minus b leaves [a, c] as the live part. If the variable is absent,
     * nothing changes and its inGoal flag stays as it was.
     */
    public final void removeVariable(SolverVariable solverVariable) {
        for (int i = 0; i < this.size; i++) {
            if (this.variables[i] == solverVariable) {
                int i2 = i;
                while (true) {
                    int i3 = this.size;
                    if (i2 < i3 - 1) {
                        SolverVariable[] solverVariableArr = this.variables;
                        int i4 = i2 + 1;
                        solverVariableArr[i2] = solverVariableArr[i4];
                        i2 = i4;
                    } else {
                        this.size = i3 - 1;
                        solverVariable.inGoal = false;
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final String toString() {
        // Printing points the shared cursor at each variable in turn, so the cursor is left on the
        // last one.
        SolverCursor solverCursor = this.variableCursor;
        String str = " goal -> (" + this.constant + ") : ";
        for (int i = 0; i < this.size; i++) {
            solverCursor.variable = this.variables[i];
            str = new StringBuilder(String.valueOf(str)).append(solverCursor).append(" ").toString();
        }
        return str;
    }
}
