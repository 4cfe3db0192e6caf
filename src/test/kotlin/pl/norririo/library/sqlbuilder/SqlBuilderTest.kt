/*
 * Tests SqlBuilder against an in-memory SQLite database. PlaceSqlBuilder adds joins, columns,
 * filters and sorts to the builder's shared lists and creators. buildSql returns RawSql, whose sql
 * and args the helpers run through rawQuery. The tests cover joins, filters, sorting and limits
 * together, removal of repeated parts, binding values as arguments, emptying the builder after a
 * build, where clauses on joins, and filters on date parts.
 */
package pl.norririo.library.sqlbuilder

import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.filter.Options.equal
import pl.norririo.library.sqlbuilder.filter.Options.equalTo
import pl.norririo.library.sqlbuilder.filter.Options.isEqualTo
import pl.norririo.library.sqlbuilder.filter.Options.isIn
import pl.norririo.library.sqlbuilder.filter.Options.isPlace
import pl.norririo.library.sqlbuilder.filter.Options.isTrip
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sorter.ascending
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

@RunWith(RobolectricTestRunner::class)
class SqlBuilderTest {

    /** Written like the app's builders: every call adds to the shared lists and returns this. */
    private class PlaceSqlBuilder : SqlBuilder() {
        /**
         * The language is bound as the argument of the join's where, which is why "pl" comes first
         * in the args.
         */
        override var language = "pl"
        override fun getTableName() = "place"
        /**
         * idColumn is the first selected column, which ids reads at index 0.
         */
        override fun idColumn() = "place.id"

        /**
         * Adds place_translation to tables as well as to joins; the expected SQL below shows it
         * only in the join, not in FROM.
         */
        fun withName() = this.also {
            tables.add("place_translation")
            joins.add(InnerJoin("place_translation", "place.id", "place_translation.place_id", Where.SimpleWhere("place_translation.lang = ?", language)))
            columns.add("place_translation.name")
        }

        /**
         * A left outer join keeps places with no tag, with a NULL tag column.
         */
        fun withTag() = this.also {
            joins.add(LeftOuterJoin("place_tag", "place.id", "place_tag.place_id"))
            columns.add("place_tag.tag")
        }

        fun filterByType(func: (String) -> FilterOption) = this.also { filterCreator.addToFilter("place.type", func) }
        fun sortByRank(func: (String) -> SortOption) = this.also { sortCreator.addToSorter("place.rank", func) }
    }

    /**
     * create(null) opens an in-memory database. Place 5 has a NULL closed value, and places 4, 5
     * and 6 have no opened date.
     */
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE place(id INTEGER PRIMARY KEY, type TEXT, category_id INT, rank INT, closed INT, opened TEXT)")
        execSQL("CREATE TABLE place_translation(place_id INT, lang TEXT, name TEXT)")
        execSQL("CREATE TABLE place_tag(place_id INT, tag TEXT)")
        execSQL("INSERT INTO place VALUES (1,'PLACE',10,5,0,'2021-07-14 10:00:00'), (2,'PLACE',11,4,1,'2021-08-01 10:00:00'), (3,'TRIP',10,3,0,'2020-07-02 10:00:00'), (4,'PLACE',12,2,0,NULL), (5,'PLACE',10,1,NULL,NULL), (6,'PLACE',10,3,0,NULL)")
        execSQL("INSERT INTO place_translation VALUES (1,'pl','Zoo'), (1,'en','Zoo EN'), (2,'pl','Park'), (3,'pl','Trasa'), (4,'pl','Muzeum'), (5,'pl','O''Neil; --'), (6,'pl','Planetarium')")
        execSQL("INSERT INTO place_tag VALUES (1,'zoo'), (1,'animals'), (2,'park'), (6,'sky')")
    }

    /**
     * Reads every column as a string, with null for SQL NULL; generateSequence stops when
     * moveToNext fails, and use closes the cursor.
     */
    private fun rows(sql: RawSql): List<List<String?>> = db.rawQuery(sql.sql, sql.array).use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList()
    }

    /**
     * Takes the first column, which must not be NULL.
     */
    private fun ids(sql: RawSql) = rows(sql).map { it[0]!! }

    @Test
    fun joinsFiltersSortAndLimitGiveTheMatchingRowsWithBoundArgs() {
        val sql = PlaceSqlBuilder().withName().withTag()
            .filterByType { it.isPlace }
            .apply { addFilterOption(FilterOption.EQ("place.category_id", 10).addOr(FilterOption.ISNULL("place_tag.tag"))) }
            .apply { addFilterOption(FilterOption.NEQ("place.closed", true)) }
            .sortByRank { SortOption.DESC(it) }
            .apply { sortCreator.addToSorter("place_tag.tag") { it.ascending() } }
            .apply { withLimitAndOffset(3, 1) }
            .buildSql()

        // PLACE, category 10 or untagged, not closed (NULL fails !=): 1 animals, 1 zoo, 6, 4; offset 1.
        assertEquals(listOf(listOf("1", "Zoo", "zoo"), listOf("6", "Planetarium", "sky"), listOf("4", "Muzeum", null)), rows(sql))
        // The args follow the order of the SQL: join language "pl", type "PLACE", category 10,
        // closed true bound as "1", then limit 3 and offset 1.
        assertEquals(listOf("pl", "PLACE", "10", "1", "3", "1"), sql.args)
        // No filter value appears in the SQL text; each is bound through a placeholder.
        assertEquals(false, sql.sql.contains("PLACE") || sql.sql.contains("10"))
    }

    @Test
    fun repeatedPartsAreUsedOnceAndJoinedTablesStayOutOfFrom() {
        // withName twice and place.type twice still give one join and one place.type column.
        val builder = PlaceSqlBuilder().withName().withName().apply { columns.add("place.type"); columns.add("place.type") }
        assertEquals(
            "SELECT place.id, place_translation.name, place.type FROM place INNER JOIN place_translation ON place.id = place_translation.place_id AND (place_translation.lang = ?)",
            builder.buildSql().sql
        )
        // Two tags give two equal rows of place 1 until distinct or grouping collapses them.
        val tagged = { PlaceSqlBuilder().apply { joins.add(InnerJoin("place_tag", "place.id", "place_tag.place_id")) } }
        // Place 1 has two tags and appears twice; places 3, 4 and 5 have no tag, and the inner
        // join drops them.
        assertEquals(listOf("1", "1", "2", "6"), ids(tagged().buildSql()).sorted())
        assertEquals(listOf("1", "2", "6"), ids(tagged().addDistinct().buildSql()).sorted())
        assertEquals(listOf("1", "2", "6"), ids(tagged().apply { groupCreator.addToGroup("place.id") }.buildSql()).sorted())
    }

    @Test
    fun buildSqlEmptiesTheBuilderUnlessToldToKeepIt() {
        val builder = PlaceSqlBuilder().withName()
        // buildSql(false) keeps the filter, so the next build still includes TRIP.
        assertEquals(listOf("3"), ids(builder.filterByType { it.isTrip }.buildSql(false)))
        // Kept filters add up.
        assertEquals(emptyList<String>(), ids(builder.filterById { it.isEqualTo(1) }.buildSql(false)))
        // Removes both filters but keeps the join and the name column, as the next result shows.
        builder.clearFilters()
        assertEquals(listOf(listOf("1", "Zoo")), rows(builder.filterById { it.equalTo(1) }.buildSql()))
        // The plain buildSql() before this emptied the builder, so this build has no join or
        // filter and returns all six ids.
        assertEquals(listOf(listOf("1"), listOf("2"), listOf("3"), listOf("4"), listOf("5"), listOf("6")), rows(builder.buildSql()))
    }

    @Test
    fun valuesAreBoundAsArgs() {
        // The name holds a quote and an SQL comment marker; bound as an argument, it matches place
        // 5 as plain text.
        val byName = PlaceSqlBuilder().withName().apply { filterCreator.addToFilter("place_translation.name") { it.equal("O'Neil; --") } }
        assertEquals(listOf("5"), ids(byName.buildSql()))
        // true matches closed = 1, which is only place 2; 0 and NULL do not match.
        assertEquals(listOf("2"), ids(PlaceSqlBuilder().apply { filterCreator.addToFilter("place.closed") { it.equal(true) } }.buildSql()))
        assertEquals(listOf("1", "3"), ids(PlaceSqlBuilder().filterById { it.isIn(listOf(1, 3)) }.buildSql()))
        // An empty list matches no row.
        assertEquals(emptyList<String>(), ids(PlaceSqlBuilder().filterById { it.isIn(emptyList()) }.buildSql()))
        // Category 10, closed 0 and PLACE leave place 1 (rank 5) and place 6 (rank 3); place 5
        // fails on its NULL closed. Ascending rank gives 6, 1 and reversed gives 1, 6. Kind.PLACE
        // matches the stored text 'PLACE'.
        assertEquals(listOf("1", "6"), ids(PlaceSqlBuilder().sortByRank { it.ascending() }.filterByType { FilterOption.EQ(it, Kind.PLACE) }.apply {
            filterCreator.addToFilter(FilterOption.EQ("place.category_id", 10).addAnd(FilterOption.EQ("place.closed", 0)))
        }.buildSql()).reversed())
        // A where of a join narrows the joined rows only: the left outer join keeps every place.
        val english = PlaceSqlBuilder().apply {
            // toWhere turns the filter into the join's ON condition, so non-English rows are
            // dropped from the join only and every place is still returned.
            joins.add(LeftOuterJoin("place_translation", "place.id", "place_translation.place_id", FilterOption.EQ("place_translation.lang", "en").toWhere()))
            columns.add("place_translation.name")
        }
        assertEquals(listOf("Zoo EN", null, null, null, null, null), rows(english.buildSql()).map { it[1] })
    }

    @Test
    fun datePartsAreComparedAsNumbers() {
        // Builds a new builder and applies the given filter calls to its filterCreator.
        fun date(add: SqlBuilder.FilterCreator.() -> Unit) = ids(PlaceSqlBuilder().apply { filterCreator.add() }.buildSql())
        // Month 7 matches "07" in 2021-07-14 and 2020-07-02, places 1 and 3; NULL dates match
        // nothing.
        assertEquals(listOf("1", "3"), date { addToFilterMonth("place.opened") { it.equal(7) } })
        assertEquals(listOf("1"), date { addToFilterDay("place.opened") { it.equal(14) } })
        // Year 2021 matches places 1 and 2; place 3 is from 2020.
        assertEquals(listOf("1", "2"), date { addToFilterYear("place.opened") { it.equal(2021) } })
    }

    private enum class Kind { PLACE }
}
