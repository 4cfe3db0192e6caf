package pl.norririo.framework.core_database.updater.save

import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_database.databaseUtils.delete
import pl.norririo.framework.core_database.databaseUtils.insertOrThrow
import pl.norririo.framework.core_database.databaseUtils.select
import pl.norririo.framework.core_database.databaseUtils.transaction
import pl.norririo.framework.core_database.updater.models.UpdateModel

class Saver(private val controlledDatabase: ControlledDatabase) {

    internal val saveTask = TaskState("Zapisywanie danych do bazy", 0)
    fun saveData(bodyList: List<UpdateModel>,enableWrite: Boolean = false, taskReceiver: ((TaskState) -> Unit)? = null) {

        controlledDatabase.useWritableDatabase(enableWrite) {
            taskReceiver?.invoke(saveTask)
            // A failing model is logged and rethrown, so the transaction is rolled back and no
            // table is left emptied.
            transaction {
                bodyList.forEachIndexed { index, model ->
                    try {
                        // The table is emptied before inserting, so a model that fails midway
                        // rolls back the whole transaction.
                        delete(model.table)
                        val columns = select(model.table).exec { columnNames }
                        for (row in model.data) {
                            doSave(row, model, columns, this)
                        }
                        // Reports index before size, so the last model shows size-1 of size;
                        // completion comes from the final call below.
                        saveTask.setProgress(index, bodyList.size)
                        println("Saving task $saveTask")
                    } catch (t: Throwable) {
                        println("got it! $t ${model.table}")
                        throw t
                    }

                }
            }
        }
        // Only reached when every model was saved.
        taskReceiver?.invoke(saveTask.copy(progress = 100, isDone = true))
    }



    /**Inserts one data row of [body] into its table, skipping values whose column is not in [columns].*/
    internal fun doSave(
        row: Array<Any>,
        body: UpdateModel,
        columns: Array<String>,
        database: SQLiteDatabase
    ) {
        val pairs = mutableListOf<Pair<String, Any>>()

        // Values map to structure by position; a row longer than structure throws and rolls back
        // the whole save.
        row.forEachIndexed { index, _ ->
            if (columns.contains(body.structure[index])) {
                pairs.add(body.structure[index] to row[index])
            } else {
                println("Wrong schema. Skipping ${body.structure[index]}")
            }
        }

        try {
            database.insertOrThrow(body.table, *pairs.toTypedArray())
        } catch (t: SQLException) {
            println("Something weird happend!")
            throw t
        }
    }
}
