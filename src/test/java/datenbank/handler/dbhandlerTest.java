/*
 * Checks that dbhandler drops tables: after two sheets are imported, the schema APP holds a table
 * for each sheet and SUPER. Dropping one sheet's table leaves the other two, and clearing all
 * leaves none.
 */
package datenbank.handler;

import static data.toCSV.CutDataFromSheetListTest.column;
import static data.toCSV.CutDataFromSheetListTest.day;
import static data.toCSV.CutDataFromSheetListTest.sheet;
import static org.junit.jupiter.api.Assertions.assertEquals;

import data.toCSV.CutDataFromSheetList;

import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.Test;

public class dbhandlerTest {
	private static List<String> tables(Connection con) throws Exception {
		// Asks only for the type TABLE, so views and Derby's system tables are left out; JDBC
		// orders the result by name.
		return column(con.getMetaData().getTables(null, "APP", null, new String[] {"TABLE"}), "TABLE_NAME");
	}

	@Test
	void clearTableDropsOneTableAndClearAllTablesDropsEvery() throws Exception {
		dbhandler handler = new dbhandler();
		Connection con = handler.getCon();
		handler.clearAllTables(con);
		new CutDataFromSheetList(List.of(
				sheet("March", day("2021.03.15 Monday"), new Object[] {null, "TIME", "ab", 1, 30, "Acme", "Dev", "T-1", "Call"}),
				sheet("April", day("2021.04.01 Thursday"), new Object[] {null, "TIME", "cd", 0, 45, "Beta", "Dev", "T-2", "Fix"})));
		assertEquals(List.of("APRI_2021", "MARC_2021", "SUPER"), tables(con));
		// The mixed-case name is expected to drop MARC_2021 while SUPER, which also holds its
		// rows, stays.
		handler.clearTable("Marc_2021", con);
		assertEquals(List.of("APRI_2021", "SUPER"), tables(con));
		handler.clearAllTables(con);
		assertEquals(List.of(), tables(con));
	}
}
